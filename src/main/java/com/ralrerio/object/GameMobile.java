/*
 * Mutable holder for one item with an int id, a name, an image string, a description, two ints
 * (giatai, giatang) and a date string.
 */
package com.ralrerio.object;

public class GameMobile
{
	/**
	 * The fields are public as well as having setters, so any caller can change them directly.
	 */
	public int id;
	public String name;
	public String img;
	public int giatai;
	public int giatang;
	public String ngaynhap;
	public String mota;
	/**
	 * MoTa is the fourth argument but is assigned last. The order ID, Name, Img, MoTa, GiaTai,
	 * GiaTang, NgayNhap differs from Radio's constructor, which has no MoTa and puts the two ints
	 * right after Img.
	 */
	public GameMobile(int ID,String Name,String Img,String MoTa,int GiaTai,int GiaTang,String NgayNhap)
	{
		this.id=ID;
		this.name=Name;
		this.img=Img;
		this.giatai=GiaTai;
		this.giatang=GiaTang;
		this.ngaynhap=NgayNhap;
		this.mota=MoTa;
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
	public void setMoTa(String MoTa)
	{
		this.mota=MoTa;
	}
	public void setGiaTai(int GiaTai)
	{
		this.giatai=GiaTai;
	}
	public void setGiaTang(int GiaTang)
	{
		this.giatang=GiaTang;
	}
	public void setNgayNhap(String NgayNhap)
	{
		this.ngaynhap=NgayNhap;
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
	public String getMoTa()
	{
		return this.mota;
	}
	public int getGiaTai()
	{
		return this.giatai;
	}
	public int getGiaTang()
	{
		return this.giatang;
	}
	public String getNgayNhap()
	{
		return this.ngaynhap;
	}
}
