/*
 * Mutable holder for one item: an int id, a name, an image, two ints, a duration string, a date
 * string and a link. The fields are private and reached only through getters and setters.
 */
package com.ralrerio.object;

public class Radio
{
	private int id;
	private String name;
	private String img;
	private int giatai;
	private int giatang;
	private String ngaynhap;
	private String thoiluong;
	private String link;
	/**
	 * The argument order is ID, Name, Img, GiaTai, GiaTang, ThoiLuong, NgayNhap, Link. ThoiLuong
	 * comes before NgayNhap here, although the fields are declared the other way round, so two
	 * swapped string arguments would not be caught by the compiler.
	 */
	public Radio(int ID,String Name,String Img,int GiaTai,int GiaTang,String ThoiLuong,String NgayNhap,String Link)
	{
		this.id=ID;
		this.name=Name;
		this.img=Img;
		this.giatai=GiaTai;
		this.giatang=GiaTang;
		this.ngaynhap=NgayNhap;
		this.thoiluong=ThoiLuong;
		this.link=Link;
	}
	public void setId(int ID)
	{
		this.id = ID;
	}
	public void setName(String Name)
	{
		this.name=Name;
	}
	public void setImg(String Img)
	{
		this.img=Img;
	}
	public void setGiaTai(int GiaTai)
	{
		this.giatai=GiaTai;
	}
	public void setGiaTang(int GiaTang)
	{
		this.giatang=GiaTang;
	}
	public void setThoiLuong(String ThoiLuong)
	{
		this.thoiluong=ThoiLuong;
	}
	public void setNgayNhap(String NgayNhap)
	{
		this.ngaynhap=NgayNhap;
	}
	public void setLink(String Link)
	{
		this.link=Link;
	}
	public int getId()
	{
		return this.id;
	}
	public String getName()
	{
		return this.name;
	}
	public String getImg()
	{
		return this.img;
	}
	public int getGiaTai()
	{
		return this.giatai;
	}
	public int getGiaTang()
	{
		return this.giatang;
	}
	public String getThoiLuong()
	{
		return this.thoiluong;
	}
	public String getNgayNhap()
	{
		return this.ngaynhap;
	}
	public String getLink()
	{
		return this.link;
	}
}
