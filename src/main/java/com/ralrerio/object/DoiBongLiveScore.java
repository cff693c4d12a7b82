/*
 * Holds one match row: two team names, logos and codes, a score, a time, an id, a venue name, an
 * int status and a ratio string. Only the time can change after construction. isSection maps the
 * status to a row kind for the Interface contract.
 */
package com.ralrerio.object;

public class DoiBongLiveScore implements Interface
{
	private String doi1;
	private String logodoi1;
	private String tyso;
	private String doi2;
	private String logodoi2;
	private String thoigian;
	private String id;
	private String tensan;
	private int dangda;
	private String tyle;
	private String madoi1;
	private String madoi2;
	/**
	 * The parameter order differs from the field order: both names come before both logos, so
	 * callers pass TenDoi1, TenDoi2, Logo1, Logo2 in that sequence.
	 */
	public DoiBongLiveScore(String TenDoi1, String TenDoi2,String Logo1,String Logo2, String TySo,String ThoiGian,String ID,String TenSan,int DangDa,String TyLe,String MaDoi1,String MaDoi2)
	{
		this.doi1=TenDoi1;
		this.doi2=TenDoi2;
		this.tyso=TySo;
		this.thoigian=ThoiGian;
		this.id=ID;
		this.dangda=DangDa;
		this.logodoi1=Logo1;
		this.logodoi2=Logo2;
		this.tensan=TenSan;
		this.tyle=TyLe;
		this.madoi1=MaDoi1;
		this.madoi2=MaDoi2;
	}
	public String GetDoi1()
	{
		return this.doi1;
	}
	public String GetDoi2()
	{
		return this.doi2;
	}
	public String getMaDoi1()
	{
		return this.madoi1;
	}
	public String getMaDoi2()
	{
		return this.madoi2;
	}
	public String GetTyso()
	{
		return this.tyso;
	}
	public String GetThoigian()
	{
		return this.thoigian;
	}
	public void SetThoigian(String ThoiGian)
	{
		this.thoigian=ThoiGian;
	}
	public String GetId()
	{
		return this.id;
	}
	public String getLogoDoi1()
	{
		return this.logodoi1;
	}
	public String getTyle()
	{
		return this.tyle;
	}
	public String getLogoDoi2()
	{
		return this.logodoi2;
	}
	public String getTenSan()
	{
		return this.tensan;
	}
	public int getDangDa()
	{
		return this.dangda;
	}
	@Override
	public int isSection() 
	{
		// Status 3 maps to 1 and status 1 maps to 2. Every other value, for example 0 or 2, maps
		// to 3. TuongThuat.getTrangThai uses the same mapping.
		if(dangda==3) return 1;
		else if(dangda==1) return 2;
		else return 3;
	}
}
