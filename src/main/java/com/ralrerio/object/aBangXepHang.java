/*
 * Immutable list row holding ten string values that are set once by the constructor and exposed
 * through getters; no value is parsed or checked here.
 */
package com.ralrerio.object;

public class aBangXepHang
  implements Interface
{
  private String Diem;
  private String Group;
  private String HeSo;
  private String SoTT;
  private String SoTran;
  private String TenDoi;
  private String TranHoa;
  private String TranThang;
  private String TranThua;
  private String img;
  
  /**
   * The argument order is soTT, tenDoi, soTran, tranThang, tranHoa, tranThua, heSo, diem, group,
   * img. This differs from the field declaration order, and because every argument is a String,
   * the compiler cannot catch a swap.
   */
  public aBangXepHang(String soTT, String tenDoi, String soTran, String tranThang, String tranHoa, String tranThua, String heSo, String diem, String group, String img)
  {
    this.SoTT = soTT;
    this.TenDoi = tenDoi;
    this.SoTran = soTran;
    this.TranThang = tranThang;
    this.TranHoa = tranHoa;
    this.TranThua = tranThua;
    this.HeSo = heSo;
    this.Diem = diem;
    this.Group = group;
    this.img = img;
  }
  
  public String getDiem()
  {
    return this.Diem;
  }
  
  public String getGroup()
  {
    return this.Group;
  }
  
  public String getHeSo()
  {
    return this.HeSo;
  }
  
  public String getImg()
  {
    return this.img;
  }
  
  /**
   * Returns 2, which sets these rows apart from aTenBXH (1) and aTieuDeBXH (0) when a list of
   * Interface items is shown.
   */
  @Override
  public int isSection()
  {
    return 2;
  }
  
  public String getSoTT()
  {
    return this.SoTT;
  }
  
  public String getSoTran()
  {
    return this.SoTran;
  }
  
  public String getTenDoi()
  {
    return this.TenDoi;
  }
  
  public String getTranHoa()
  {
    return this.TranHoa;
  }
  
  public String getTranThang()
  {
    return this.TranThang;
  }
  
  public String getTranThua()
  {
    return this.TranThua;
  }
}
