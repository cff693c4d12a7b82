/*
 * Mutable holder of three strings. The constructor sets them and the matching setters replace
 * them.
 */
package com.ralrerio.object;

public class CauThuFan
{
	/**
	 * These fields are public, so callers can also read or write them directly without the
	 * setters.
	 */
	public String name;
	public String soao;
	public String vitri;
	public CauThuFan(String Name,String SoAo,String ViTri)
	{
		this.name=Name;
		this.soao=SoAo;
		this.vitri=ViTri;
	}
	public void setName(String Name)
	{
		this.name=Name;
	}
	public void setSoAo(String SoAo)
	{
		this.soao=SoAo;
	}
	public void setViTri(String ViTri)
	{
		this.vitri=ViTri;
	}
	public String getName()
	{
		return this.name;
	}
	public String getSoAo()
	{
		return this.soao;
	}
	public String getViTri()
	{
		return this.vitri;
	}
}
