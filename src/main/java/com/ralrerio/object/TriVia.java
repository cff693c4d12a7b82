/*
 * Holds two strings and a string array. getDSCauHoi returns the stored array itself, so callers
 * share it and can change it.
 */
package com.ralrerio.object;

public class TriVia
{
	String cauhoi;
	String dapan;
	String []cacdapan;
	public TriVia(String Cauhoi,String dapan,String[] CacDapAn)
	{
		this.cauhoi=Cauhoi;
		this.dapan=dapan;
		this.cacdapan=CacDapAn;
	}
	public String getCauHoi()
	{
		return this.cauhoi;
	}
	public String getDapAn()
	{
		return this.dapan;
	}
	public String[] getDSCauHoi()
	{
		return this.cacdapan;
	}
}
