/*
 * Holds one video's fields and moves them between screens through a Parcel as an int, two strings,
 * two ints and two strings, written and read in the same order.
 */
package com.ralrerio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video clip. SourcePath is the stream and download link.
 */
public class Video implements Parcelable
{
	private int id;
	private String name;
	private String img;
	private int giatai;
	private int giatang;
	private String ngaynhap;
	private String link;
	public Video(int Id, String Name, String Picture, int PriceDownload, int PriceGift, String CreatedOnUtc, String SourcePath)
	{
		this.id=Id;
		this.name=Name;
		this.img=Picture;
		this.giatai=PriceDownload;
		this.giatang=PriceGift;
		this.ngaynhap=CreatedOnUtc;
		this.link=SourcePath;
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
	/**
	 * Returns the CreatedOnUtc string as received, unparsed.
	 */
	public String getNgayNhap()
	{
		return this.ngaynhap;
	}
	public String getLink()
	{
		return this.link;
	}
	public int getGiaTang()
	{
		return this.giatang;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<Video> CREATOR=new Parcelable.Creator<Video>()
	{
		@Override
		public Video createFromParcel(Parcel source)
		{
			return new Video(source);
		}

		@Override
		public Video[] newArray(int size)
		{
			return new Video[size];
		}
	};

	/**
	 * giatai is read even though no getter returns it, because skipping it would misalign every
	 * later read.
	 */
	public Video(Parcel source)
	{
		id = source.readInt();
		name = source.readString();
		img = source.readString();
		giatai = source.readInt();
		giatang = source.readInt();
		ngaynhap = source.readString();
		link = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(img);
		dest.writeInt(giatai);
		dest.writeInt(giatang);
		dest.writeString(ngaynhap);
		dest.writeString(link);
	}
}
