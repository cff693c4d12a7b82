/*
 * Holds four strings that can be sent between Android components through a Parcel. writeToParcel
 * writes the fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.ralrerio.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ChuDeFan implements Parcelable
{
	public String id;
	public String ten;
	public String sodt;
	public String ngay;
	public ChuDeFan(String id,String ten,String sodt,String ngay)
	{
		this.id=id;
		this.ten=ten;
		this.sodt=sodt;
		this.ngay=ngay;
	}
	public void setId(String ID)
	{
		this.id=ID;
	}
	public void setTen(String TEN)
	{
		this.ten=TEN;
	}
	public void setSoDT(String SODT)
	{
		this.sodt=SODT;
	}
	public void setNgay(String NGAY)
	{
		this.ngay=NGAY;
	}
	public String getId()
	{
		return this.id;
	}
	public String getTen()
	{
		return this.ten;
	}
	public String getSoDT()
	{
		return this.sodt;
	}
	public String getNgay()
	{
		return this.ngay;
	}
	
	
	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	/**
	 * Android finds this field by name when it rebuilds instances from a Parcel, so it must stay
	 * public static final.
	 */
	public static final Parcelable.Creator<ChuDeFan> CREATOR=new Parcelable.Creator<ChuDeFan>()
	{
		@Override
		public ChuDeFan createFromParcel(Parcel source)
		{
			return new ChuDeFan(source);
		}

		@Override
		public ChuDeFan[] newArray(int size)
		{
			return new ChuDeFan[size];
		}
	};
	
	public ChuDeFan(Parcel source)
	{
		Log.v( "TAG", "ParcelData(Parcel source): time to put back parcel data" );
		// Reads must follow the exact order of writeToParcel (id, ten, sodt, ngay). Swapping two
		// lines would silently put values in the wrong fields.
		id = source.readString();  
		ten = source.readString();
		sodt = source.readString();  
		ngay = source.readString(); 
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
 
		Log.v( "TAG", "writeToParcel..."+flags );
		dest.writeString( id );  
		dest.writeString( ten );  
		dest.writeString( sodt );  
		dest.writeString( ngay );  

	}
}
