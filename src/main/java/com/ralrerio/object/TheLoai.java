package com.ralrerio.object;

/**
 * A content category (news, video or picture) with its id and name.
 */
public class TheLoai
{
	private String id;
	private String ten;
	public TheLoai(String Id, String Name)
	{
		this.id=Id;
		this.ten=Name;
	}
	public String getId()
	{
		return this.id;
	}
	public String getTen()
	{
		return this.ten;
	}
}
