/*
 * Holds three strings given to the constructor and returns them through getters. With no setters,
 * the values stay fixed once the object is built.
 */
package com.ralrerio.object;

public class BXHtrivia
{
	private String stt;
	private String ten;
	private String diem;
	public BXHtrivia(String STT,String Ten, String Diem)
	{
		this.stt 	= STT;
		this.ten 	= Ten;
		this.diem 	= Diem;
	}
	public String getSTT()
	{
		return stt;
	}
	public String getTen()
	{
		return ten;
	}
	public String getDiem()
	{
		return diem;
	}
}
