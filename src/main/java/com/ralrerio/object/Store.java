/*
 * Copies most static fields of TaiKhoan to and from a private SharedPreferences file named
 * MyPrefs. LoadData fills TaiKhoan from the stored values and SaveData writes them back. One
 * Editor, created in the constructor, is reused for every save.
 */
package com.ralrerio.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lint is silenced because the editor is made here but committed later, in SaveData.
 */
@SuppressLint("CommitPrefEdits")
public class Store 
{
	public static final String PREFS_FILE = "MyPrefs";
	SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	public Store(Activity activity) 
	{
		prefs = activity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		editor=prefs.edit();
	}
	
	public void LoadData()
	{
		TaiKhoan.isdangnhap=prefs.getBoolean("isdangnhap", false);
		TaiKhoan.Pass=prefs.getString("pass", "");
		TaiKhoan.ngay=prefs.getString("ngay", "");
		// The defaults 3, 3, 3 and 1 match TaiKhoan's initial values, so a first run with no
		// stored keys leaves those counters unchanged.
		TaiKhoan.xemimg=prefs.getInt("lanxemimg", 3);
		TaiKhoan.xemvideo = prefs.getInt("lanxemvideo", 3);
		TaiKhoan.xemtrivia=prefs.getInt("lanxemtrivia", 3);
		TaiKhoan.xemtuvan=prefs.getInt("lanxemtuvan", 1);
		TaiKhoan.sdt=prefs.getString("sdt", "");
	} 
	public void SaveData()
	{
		editor.putBoolean("isdangnhap", TaiKhoan.isdangnhap);
		editor.putString("pass", TaiKhoan.Pass);
		editor.putInt("lanxemvideo", TaiKhoan.xemvideo);
		editor.putInt("lanxemimg", TaiKhoan.xemimg);
		editor.putInt("lanxemtrivia", TaiKhoan.xemtrivia);
		editor.putInt("lanxemtuvan", TaiKhoan.xemtuvan);
		editor.putString("ngay", TaiKhoan.ngay);
		editor.putString("sdt", TaiKhoan.sdt);
		// commit writes synchronously before returning. SessionId, isdichvu and TotalGold are
		// never stored.
		editor.commit();
	}
}
