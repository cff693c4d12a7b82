/*
 * Holds three strings and an int state, and acts as a plain row under the Interface contract.
 */
package com.ralrerio.object;

public class DSButton implements Interface 
{
	private String btn1;
	private String btn2;
	private String btn3;
	private int trangthai;
	public DSButton(String BTN1,String BTN2,String BTN3,int TrangThai)
	{
		this.btn1= BTN1;
		this.btn2=BTN2;
		this.btn3=BTN3;
		this.trangthai=TrangThai;
	}
	public String getBTN1()
	{
		return this.btn1;
	}
	public String getBTN2()
	{
		return this.btn2;
	}
	public String getBTN3()
	{
		return this.btn3;
	}
	public int getTrangthai()
	{
		return this.trangthai;
	}
	

	@Override
	public int isSection() 
	{
		// Always returns 0, the same value GiaiDau returns, whatever trangthai holds.
		return 0;
	}
	
	
}
