/*
 * Holds two ints, an id and an image value, and always reports row kind 2.
 */
package com.ralrerio.object;

public class ItemMenu2 implements Interface
{
	private int img;
	private int id;
	public ItemMenu2(int ID, int Img)
	{
		this.img=Img;
		this.id=ID;
	}
	public int getId()
	{
		return this.id;
	}
	public int getImg()
	{
		return this.img;
	}
	@Override
	public int isSection()
	{
		return 2;
	}
	
}
