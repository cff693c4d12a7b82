/*
 * Holds a name, an id, a logo and an int state. It serves as a list row under Interface and can be
 * passed between Android components through a Parcel. Only the logo can change after construction.
 */
package com.ralrerio.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class GiaiDau implements Interface,Parcelable
{
	private String name;
	private String id;
	private String logo;
	private int dangda;
	public GiaiDau(String Name,String ID,String Logo,int DangDa)
	{
		this.name=Name;
		this.logo=Logo;
		this.id=ID;
		this.dangda=DangDa;
	}
	public String getId()
	{
		return this.id;
	}
	public String getName()
	{
		return this.name;
	}
	public String getLogo()
	{
		return this.logo;
	}
	public void setLogo(String logo)
	{
		this.logo=logo;
	}
	public int getDangDa()
	{
		return this.dangda;
	}
	@Override
	public int isSection() 
	{
		// Always returns 0, whatever dangda holds.
		return 0;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<GiaiDau> CREATOR=new Parcelable.Creator<GiaiDau>()
	{
		@Override
		public GiaiDau createFromParcel(Parcel source)
		{
			return new GiaiDau(source);
		}

		@Override
		public GiaiDau[] newArray(int size)
		{
			return new GiaiDau[size];
		}
	};
	
	public GiaiDau(Parcel source)
	{
		// Reads follow the order of writeToParcel: name, logo, id, then the int. This is not the
		// constructor's parameter order (Name, ID, Logo), so keep the two Parcel methods in step
		// with each other.
		name = source.readString();  
		logo = source.readString();
		id = source.readString();  
		dangda = source.readInt();  
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
 
		Log.v( "TAG", "writeToParcel..."+flags );
		dest.writeString( name );  
		dest.writeString( logo );  
		dest.writeString( id );  
		dest.writeInt( dangda );  

	}
}
