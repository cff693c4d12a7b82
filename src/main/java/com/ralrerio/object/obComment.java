/*
 * Mutable holder of three strings, sodt, noidung and ngaydang, each with a getter and a setter.
 * The constructor takes them in that order and does no checking or formatting.
 */
package com.ralrerio.object;

public class obComment
{
  private String ngaydang;
  private String noidung;
  private String sodt;
  
  public obComment(String sodt, String noidung, String ngaydang)
  {
    this.sodt = sodt;
    this.noidung = noidung;
    this.ngaydang = ngaydang;
  }
  
  public String getNgayDang()
  {
    return this.ngaydang;
  }
  
  public String getNoiDung()
  {
    return this.noidung;
  }
  
  public String getSoDT()
  {
    return this.sodt;
  }
  
  public void setNgayDang(String ngaydang)
  {
    this.ngaydang = ngaydang;
  }
  
  public void setNoiDung(String noidung)
  {
    this.noidung = noidung;
  }
  
  public void setSoDT(String sodt)
  {
    this.sodt = sodt;
  }
}
