/*
 * Holds one advice item and passes it between screens as a Parcelable of one int then three
 * strings.
 */
package com.ralrerio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A football advice item: id, title, picture and description.
 */
public class TuVan implements Parcelable
{
	private int id;
	private String name;
	private String img;
	private String mota;
	public TuVan(int Id, String Name, String Picture, String Description)
	{
		this.id=Id;
		this.name=Name;
		this.img=Picture;
		this.mota=Description;
	}
	public int getId()
	{
		return this.id;
	}
	public String getName()
	{
		return this.name;
	}
	public String getImg()
	{
		return this.img;
	}
	public String getMota()
	{
		return this.mota;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<TuVan> CREATOR=new Parcelable.Creator<TuVan>()
	{
		@Override
		public TuVan createFromParcel(Parcel source)
		{
			return new TuVan(source);
		}

		@Override
		public TuVan[] newArray(int size)
		{
			return new TuVan[size];
		}
	};

	/**
	 * The order id, name, img, mota mirrors writeToParcel; any mismatch shifts strings into the
	 * wrong fields without an error.
	 */
	public TuVan(Parcel source)
	{
		id = source.readInt();
		name = source.readString();
		img = source.readString();
		mota = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(img);
		dest.writeString(mota);
	}
}
