/*
 * Immutable holder of an id, a picture string, a link string and an int time, all fixed at
 * construction. Note that the constructor takes ID first.
 */
package com.ralrerio.object;

public class QuangCao 
{
	private String link;
	private String pic;
	private int time;
	private String id;
	public QuangCao(String ID,String Picture,String Link,int Time)
	{
		this.pic=Picture;
		this.link=Link;
		this.time=Time;
		this.id=ID;
	}
	public String getId()
	{
		return this.id;
	}
	public String getPic()
	{
		return this.pic;
	}
	public String getLink()
	{
		return this.link;
	}
	public int getTime()
	{
		return this.time;
	}
}
