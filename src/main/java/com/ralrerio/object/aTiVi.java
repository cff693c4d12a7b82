package com.ralrerio.object;

/**
 * Fields are package-private, so classes in com.ralrerio.object can read and write them directly
 * as well as through the accessors.
 */
public class aTiVi
{
  String anh;
  String gio;
  String id;
  String link;
  String ten;
  
  public aTiVi(String id, String ten, String gio, String anh, String link)
  {
    this.id = id;
    this.ten = ten;
    this.gio = gio;
    this.anh = anh;
    this.link = link;
  }
  
  public String getAnh()
  {
    return this.anh;
  }
  
  public String getGio()
  {
    return this.gio;
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public String getLink()
  {
    return this.link;
  }
  
  public String getTen()
  {
    return this.ten;
  }
  
  public void setAnh(String anh)
  {
    this.anh = anh;
  }
  
  public void setGio(String gio)
  {
    this.gio = gio;
  }

  public void setId(String id)
  {
    this.id = id;
  }
  
  public void setLink(String link)
  {
    this.link = link;
  }
  
  public void setTen(String ten)
  {
    this.ten = ten;
  }
}
