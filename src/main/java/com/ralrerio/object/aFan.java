/*
 * Mutable record of four strings (id, tenfan, tenhlv, logo) that implements Parcelable so it can
 * travel between Android components inside an Intent or Bundle. writeToParcel and the Parcel
 * constructor must use the same order, id, tenfan, tenhlv, logo, because a Parcel is read back by
 * position. Adding a field means changing both.
 */
package com.ralrerio.object;

import android.os.Parcel;
import android.os.Parcelable;

public class aFan implements Parcelable
{

	public void setId(String id){
		this.id = id;
	}
	public void setTenFan(String tenfan){
		this.tenfan = tenfan;
	}
	public void setTenHLV(String tenhlv){
		this.tenhlv = tenhlv;
	}
	public void setLogo(String logo){
		this.logo = logo;
	}
	public String getId()
	{
		return id;
	}
  public String getTenFan()
  {
    return this.tenfan;
  }
  public String getTenHLV()
  {
    return this.tenhlv;
  }
  public String getLogo()
  {
    return this.logo;
  }
  private String id;
  private String logo;
  private String tenfan;
  private String tenhlv;
  
  public aFan(String id,
              String tenfan,
              String tenhlv, 
              String logo)
  {
	  this.id = id;
    this.tenfan = tenfan;
    this.tenhlv = tenhlv;
    this.logo = logo;
  }
  
  /**
   * Returns 0 because no file descriptors are written to the parcel.
   */
  public int describeContents()
  {
    return 0;
  }
  
  public aFan(Parcel source)
  {
	  this.id = source.readString();
    this.tenfan = source.readString();
    this.tenhlv = source.readString();
    this.logo = source.readString();
    
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
	  dest.writeString(this.id);
    dest.writeString(this.tenfan);
    dest.writeString(this.tenhlv);
    dest.writeString(this.logo);
    
  }
  
  /**
   * CREATOR is the static field Android looks up by name to rebuild aFan objects; createFromParcel
   * delegates to the Parcel constructor.
   */
  public static final Parcelable.Creator<aFan> CREATOR = new Parcelable.Creator<aFan>()
  {
    public aFan createFromParcel(Parcel source)
    {
      return new aFan(source);
    }
    
    public aFan[] newArray(int size)
    {
      return new aFan[size];
    }
  };
}
