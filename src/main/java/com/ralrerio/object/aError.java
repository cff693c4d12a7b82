package com.ralrerio.object;

/**
 * A row of ErrorAdapter: a message and an icon resource.
 */
public class aError
{
	private String txt;
	private int img;
	public aError(String txt, int img)
	{
		this.txt=txt;
		this.img=img;
	}
	public String gettxt()
	{
		return this.txt;
	}
	public int getImg()
	{
		return this.img;
	}
}
