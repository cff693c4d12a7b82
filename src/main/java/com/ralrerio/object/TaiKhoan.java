/*
 * Global state kept in static fields that any code can read or change. Store loads and saves most
 * of them across runs.
 */
package com.ralrerio.object;

public class TaiKhoan 
{
	public static String sdt ="";
	public static String SessionId = "";
	public static boolean isdichvu=false;
	public static String Pass="";
	public static String ngay="";
	public static boolean isdangnhap = false;
	public static int xemvideo=3;
	public static int xemimg=3;
	public static int xemtuvan=1;
	public static int xemtrivia=3;
	public static long TotalGold=0;
	

}
