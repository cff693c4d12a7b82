package com.ralrerio.object;

public class QuangCao 
{
	private String link;
	private String pic;
	private int time;
	private String id;
	/**
	 * Name is stored as pic, created_date as link and views as time. The getters return those
	 * fields.
	 */
	public QuangCao(String ID,String Name,String created_date,int views)
	{
		this.pic=Name;
		this.link=created_date;
		this.time=views;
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
