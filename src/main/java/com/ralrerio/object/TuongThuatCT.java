/*
 * Mutable holder of three strings. The constructor sets them in the order ThoiGian, TySo, NoiDung,
 * and each has a matching setter.
 */
package com.ralrerio.object;

public class TuongThuatCT
{
	private String thoigian;
	private String tyso;
	private String noidung;
	public TuongThuatCT(String ThoiGian,String TySo,String NoiDung)
	{
		this.thoigian=ThoiGian;
		this.tyso=TySo;
		this.noidung=NoiDung;
	}
	public void setThoiGian(String ThoiGian)
	{
		this.thoigian=ThoiGian;
	}
	public void setTySo(String TySo)
	{
		this.tyso=TySo;
	}
	public void setNoiDung(String NoiDung)
	{
		this.noidung=NoiDung;
	}
	public String getThoiGian()
	{
		return this.thoigian;
	}
	public String getTySo()
	{
		return this.tyso;
	}
	public String getNoiDung()
	{
		return this.noidung;
	}
}
