/*
 * Immutable record pairing two sides, each with a logo, a name and a score, plus six more strings.
 * All values are stored exactly as given and exposed through getters whose names do not always
 * match the fields.
 */
package com.ralrerio.object;

public class aDuDoan
{
  private String ngaydudoan;
  private String logodoi1;
  private String logodoi2;
  private String loaidudoan;
  private String muccuoc;
  private String nhanduoc;
  private String tendoi1;
  private String tendoi2;
  private String trangthaidudoan;
  private String tysodoi1;
  private String tysodoi2;
  private String tylecuoc;
  
  /**
   * Takes twelve String arguments in a fixed order: logo and name of side 1, logo and name of side
   * 2, both scores, then ngaydudoan, loaidudoan, trangthaidudoan, tylecuoc, muccuoc and nhanduoc.
   * A swapped pair still compiles.
   */
  public aDuDoan(String logodoi1, String tendoi1, String logodoi2, String tendoi2, String tysodoi1, String tysodoi2, String ngaydudoan, String loaidudoan, String trangthaidudoan, String tylecuoc, String muccuoc, String nhanduoc)
  {
    this.logodoi1 = logodoi1;
    this.logodoi2 = logodoi2;
    this.tendoi1 = tendoi1;
    this.tendoi2 = tendoi2;
    this.tysodoi1 = tysodoi1;
    this.tysodoi2 = tysodoi2;
    this.ngaydudoan = ngaydudoan;
    this.loaidudoan = loaidudoan;
    this.trangthaidudoan = trangthaidudoan;
    this.tylecuoc = tylecuoc;
    this.muccuoc = muccuoc;
    this.nhanduoc = nhanduoc;
  }
  
  public String getLogo1()
  {
    return this.logodoi1;
  }
  
  public String getLogo2()
  {
    return this.logodoi2;
  }
  
  /**
   * Getter names differ from the fields: getLoaiCuoc returns loaidudoan, getNgayCuoc returns
   * ngaydudoan, and getTrangThaiCuoc returns trangthaidudoan.
   */
  public String getLoaiCuoc()
  {
    return this.loaidudoan;
  }
  
  public String getMucCuoc()
  {
    return this.muccuoc;
  }
  
  public String getNgayCuoc()
  {
    return this.ngaydudoan;
  }
  
  public String getNhanDuoc()
  {
    return this.nhanduoc;
  }
  
  public String getTenDoi1()
  {
    return this.tendoi1;
  }
  
  public String getTenDoi2()
  {
    return this.tendoi2;
  }
  
  public String getTrangThaiCuoc()
  {
    return this.trangthaidudoan;
  }
  
  public String getTyLeCuoc()
  {
    return this.tylecuoc;
  }
  
  public String getTySo1()
  {
    return this.tysodoi1;
  }
  
  public String getTySo2()
  {
    return this.tysodoi2;
  }
}
