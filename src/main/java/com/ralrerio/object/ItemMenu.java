package com.ralrerio.object;

import com.ralrerio.utils.eMenu;

/**
 * A menu row with an icon and a label; isSection() is 0.
 */
public class ItemMenu implements Interface
{
	private eMenu id;
	private String name;
	private int img;
	public ItemMenu(eMenu ID, String Name, int Img)
	{
		this.id=ID;
		this.name=Name;
		this.img=Img;
	}
	public eMenu getId()
	{
		return this.id;
	}
	public String getName()
	{
		return this.name;
	}
	public int getImg()
	{
		return this.img;
	}
	@Override
	public int isSection()
	{
		return 0;
	}
}
