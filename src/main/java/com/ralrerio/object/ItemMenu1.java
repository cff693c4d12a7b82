package com.ralrerio.object;

/**
 * A menu section header (text only); isSection() is 1.
 */
public class ItemMenu1 implements Interface
{
	private String name;
	public ItemMenu1(String Name)
	{
		this.name=Name;
	}
	public String getName()
	{
		return this.name;
	}
	@Override
	public int isSection()
	{
		return 1;
	}
}
