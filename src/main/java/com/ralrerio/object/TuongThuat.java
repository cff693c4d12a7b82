/*
 * Holds one match detail: two team names, logos and codes, a venue, a date and time, several text
 * fields, an int status and a list of obRate entries. The codes and the list are set only by the
 * constructor; the other fields have setters. getTrangThai returns a mapped row kind, while
 * gettxttrangthai returns the raw status.
 */
package com.ralrerio.object;

import java.util.ArrayList;

public class TuongThuat
{
	private String ngaygio;
	private String ketqua;
	private String phongdo;
	private String doihinh;
	private String tyle;
	private int trangthai;
	private String tendoi1;
	private String tendoi2;
	private String logo1;
	private String logo2;
	private String tensan;
	private String madoi1;
	private String madoi2;
	/**
	 * The list passed in is stored by reference, and getRates returns that same list, so a change
	 * made through either side is seen by both.
	 */
	private ArrayList<obRate> rates;
	/**
	 * The argument order groups team 1's name and logo, then team 2's, then the venue, with the
	 * date and time sixth. It does not follow the field declaration order.
	 */
	public TuongThuat(String TenDoi1,String Logo1,String TenDoi2,String Logo2,String TenSan,String NgayGio,String KetQua,String PhongDo,String DoiHinh,String TyLe,int TrangThai,String MaDoi1,String MaDoi2,ArrayList<obRate> rates)
	{
		this.ngaygio=NgayGio;
		this.ketqua=KetQua;
		this.phongdo=PhongDo;
		this.doihinh=DoiHinh;
		this.tyle=TyLe;
		this.trangthai=TrangThai;
		this.tendoi1=TenDoi1;
		this.tendoi2=TenDoi2;
		this.logo1=Logo1;
		this.logo2=Logo2;
		this.tensan=TenSan;
		this.madoi1=MaDoi1;
		this.madoi2=MaDoi2;
		this.rates=rates;
	}
	public String getMaDoi1()
	{
		return this.madoi1;
	}
	public String getMaDoi2()
	{
		return this.madoi2;
	}
	public ArrayList<obRate> getRates()
	{
		return this.rates;
	}
	public void setNgayGio(String NgayGio)
	{
		this.ngaygio=NgayGio;
	}
	public void setKetQua(String KetQua)
	{
		this.ketqua=KetQua;
	}
	public void setPhongDo(String PhongDo)
	{
		this.phongdo=PhongDo;
	}
	public void setDoiHinh(String DoiHinh)
	{
		this.doihinh=DoiHinh;
	}
	public void setTyLe(String TyLe)
	{
		this.tyle=TyLe;
	}
	public void setTrangThai(int trangthai)
	{
		this.trangthai=trangthai;
	}
	public String getNgayGio()
	{
		return this.ngaygio;
	}
	public String getKetQua()
	{
		return this.ketqua;
	}
	public String getPhongDo()
	{
		return this.phongdo;
	}
	public String getDoiHinh()
	{
		return this.doihinh;
	}
	public String getTyLe()
	{
		return this.tyle;
	}
	public int getTrangThai()
	{
		// Maps the raw status to a row kind: 3 gives 1, 1 gives 2, and anything else, for example
		// 0, gives 3. This matches DoiBongLiveScore.isSection.
		if(this.trangthai==3) return 1;
		else if(this.trangthai==1) return 2;
		else return 3;
	}
	public int gettxttrangthai()
	{
		// Returns the unmapped status. After setTrangThai(3), gettxttrangthai() gives 3 while
		// getTrangThai() gives 1.
		return this.trangthai;
	}
	public String getDoi1()
	{
		return this.tendoi1;
	}
	public String getDoi2()
	{
		return this.tendoi2;
	}
	public String getLogo1()
	{
		return this.logo1;
	}
	public String getLogo2()
	{
		return this.logo2;
	}
	public String getSan()
	{
		return this.tensan;
	}
	public void setDoi1(String doi1)
	{
		this.tendoi1=doi1;
	}
	public void setDoi2(String doi2)
	{
		this.tendoi2=doi2;
	}
	public void setLogo1(String logo1)
	{
		this.logo1=logo1;
	}
	public void setLogo2(String logo2)
	{
		this.logo2=logo2;
	}
	public void setSan(String San)
	{
		this.tensan=San;
	}
}
