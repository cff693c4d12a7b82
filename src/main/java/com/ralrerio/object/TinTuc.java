/*
 * Holds one item with an image, a name, an int id, a summary, a date, a string flag and content.
 * It can be passed between Android components through a Parcel. writeToParcel writes the seven
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.ralrerio.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class TinTuc implements Parcelable
{
	private String img;
	private String name;
	private int id;
	private String Tomtat;
	private String ngaynhap;
	private String IsHot;
	private String noidung;
	/**
	 * The parameter order (Img, Name, ID, TomTat, ngay, IsHot, NoiDung) differs from the parcel
	 * order, which starts with name.
	 */
	public TinTuc(String Img,String Name,int ID,String TomTat,String ngay,String IsHot,String NoiDung)
	{
		this.name=Name;
		this.img=Img;
		this.id=ID;
		this.Tomtat=TomTat;
		this.ngaynhap=ngay;
		// The IsHot parameter shadows the field of the same name, so the this prefix is what
		// stores it.
		this.IsHot=IsHot;
		this.noidung=NoiDung;
	}
	public int getId()
	{
		return this.id;
	}
	public void setId(int id)
	{
		this.id=id;
	}
	public String getIsHot()
	{
		return this.IsHot;
	}
	public String getName()
	{
		return this.name;
	}
	public void SetName(String name)
	{
		this.name=name;
	}
	public String getTomtat()
	{
		return this.Tomtat;
	}
	public String getNoidung()
	{
		return this.noidung;
	}
	public void SetTomtat(String Tomtat)
	{
		this.Tomtat=Tomtat;
	}
	public String getNgayNhap()
	{
		return this.ngaynhap;
	}
	public void SetNgayNhap(String ngaynhap)
	{
		this.ngaynhap=ngaynhap;
	}
	public String getImg()
	{
		return this.img;
	}
	public void setImg(String img)
	{
		this.img=img;
	}
	
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<TinTuc> CREATOR=new Parcelable.Creator<TinTuc>()
	{
		@Override
		public TinTuc createFromParcel(Parcel source)
		{
			return new TinTuc(source);
		}

		@Override
		public TinTuc[] newArray(int size)
		{
			return new TinTuc[size];
		}
	};
	
	public TinTuc(Parcel source)
	{
		name = source.readString();  
		img = source.readString();
		// id was written with writeInt, so it must be read with readInt. A type mismatch here
		// would misalign every later read, and the last four strings would get wrong values.
		id = source.readInt();  
		Tomtat = source.readString();  
		ngaynhap = source.readString(); 
		IsHot= source.readString();
		noidung = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
 
		Log.v( "TAG", "writeToParcel..."+flags );
		dest.writeString( name );  
		dest.writeString( img );  
		dest.writeInt( id );  
		dest.writeString( Tomtat );  
		dest.writeString( ngaynhap );  
		dest.writeString( IsHot );  
		dest.writeString( noidung );  

	}
	
}
