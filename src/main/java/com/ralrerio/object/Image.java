/*
 * Holds one picture's fields and carries them between screens through a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so a new field must
 * go in at the same place in both.
 */
package com.ralrerio.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture. Picture is the thumbnail; DownloadLink is the full image shown in the viewers and
 * downloaded.
 */
public class Image implements Parcelable
{
	private int id;
	private String name;
	private String img;
	private int giatai;
	private int giatang;
	private String ngaynhap;
	private String link;
	private String linktai;
	/**
	 * Arguments map to fields in order: PriceDownload to giatai, PriceGift to giatang, SourcePath
	 * to link, DownloadLink to linktai.
	 */
	public Image(int Id, String Name, String Picture, int PriceDownload, int PriceGift, String CreatedOnUtc, String SourcePath, String DownloadLink)
	{
		this.id=Id;
		this.name=Name;
		this.img=Picture;
		this.giatai=PriceDownload;
		this.giatang=PriceGift;
		this.ngaynhap=CreatedOnUtc;
		this.link=SourcePath;
		this.linktai=DownloadLink;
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
	public String getLinkTai()
	{
		return this.linktai;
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

	/**
	 * Android finds this field by name to rebuild Image objects, so it must stay public static
	 * final and named CREATOR.
	 */
	public static final Parcelable.Creator<Image> CREATOR=new Parcelable.Creator<Image>()
	{
		@Override
		public Image createFromParcel(Parcel source)
		{
			return new Image(source);
		}

		@Override
		public Image[] newArray(int size)
		{
			return new Image[size];
		}
	};

	/**
	 * Reads int, two strings, two ints, three strings, as written; swapping two reads of the same
	 * type would swap values silently, without an error.
	 */
	public Image(Parcel source)
	{
		id = source.readInt();
		name = source.readString();
		img = source.readString();
		giatai = source.readInt();
		giatang = source.readInt();
		ngaynhap = source.readString();
		link = source.readString();
		linktai = source.readString();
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
		dest.writeString(linktai);
	}
}
