/*
 * Holds one betting rate entry as five strings and two ints, and implements Parcelable so it can
 * be carried in an Intent or Bundle. The Parcel constructor must read the fields in the same order
 * that writeToParcel writes them.
 */
package com.ralrerio.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class obRate implements Parcelable {
	public String type = "";
	public String rowline = "";
	public String odd = "";
	public String homerate = "";
	public String awayrate = "";
	public int BetType = 0;
	public int Rowline = 0;

	/**
	 * The int arguments arrive as Rowline first, then BetType, which is the reverse of the order
	 * writeToParcel stores them in.
	 */
	public obRate(String type, String rowline, String odd, String homerate,
			String awayrate, int Rowline, int BetType) {
		this.type = type;
		this.rowline = rowline;
		this.odd = odd;
		this.homerate = homerate;
		this.awayrate = awayrate;
		this.BetType = BetType;
		this.Rowline = Rowline;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the five strings, then BetType, then Rowline; if this order changes without the
	 * Parcel constructor changing too, every later field is read into the wrong member.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Log.v("TAG", "writeToParcel..." + flags);

		dest.writeString(type);
		dest.writeString(rowline);
		dest.writeString(odd);
		dest.writeString(homerate);
		dest.writeString(awayrate);
		dest.writeInt(BetType);
		dest.writeInt(Rowline);

	}

	public obRate(Parcel source) {
		/*
		 * Reconstruct from the Parcel
		 */

		Log.v("TAG", "ParcelData(Parcel source): time to put back parcel data");
		type = source.readString();
		rowline = source.readString();
		odd = source.readString();
		homerate = source.readString();
		awayrate = source.readString();
		BetType = source.readInt();
		Rowline = source.readInt();

	}

	/**
	 * Android uses this CREATOR to rebuild objects and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<obRate> CREATOR = new Parcelable.Creator<obRate>() {
		public obRate createFromParcel(Parcel in) {
			return new obRate(in);
		}

		public obRate[] newArray(int size) {
			return new obRate[size];
		}
	};

}
