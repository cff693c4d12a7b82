/*
 * Holder for one entry keyed by id, with a price string, a boolean trangthai and three strings:
 * TitleSetup, ShortCode and Syntax. Only id and the price have setters.
 */
package com.ralrerio.object;

public class aDichVu
{
  /**
   * The constructor always replaces these empty-string defaults, so passing null leaves the field
   * null.
   */
  private String ShortCode = "";
  private String Syntax = "";
  private String TitleSetup = "";
  private String giadv;
  private String id;
  private boolean trangthai;
  
  public aDichVu(String id, String giadv, boolean trangthai, String titleSetup, String shortCode, String syntax)
  {
    this.id = id;
    this.giadv = giadv;
    this.trangthai = trangthai;
    this.TitleSetup = titleSetup;
    this.ShortCode = shortCode;
    this.Syntax = syntax;
  }
  
  public String getGiaDV()
  {
    return this.giadv;
  }
  
  public String getID()
  {
    return this.id;
  }
  
  public String getShortCode()
  {
    return this.ShortCode;
  }
  
  public String getSyntax()
  {
    return this.Syntax;
  }
  
  public String getTitleSetup()
  {
    return this.TitleSetup;
  }
  
  public boolean getTrangThai()
  {
    return this.trangthai;
  }
  
  public void setGiaDV(String giadv)
  {
    this.giadv = giadv;
  }
  
  public void setID(String id)
  {
    this.id = id;
  }
}
