/*
 * Carries the settings SecondaryActivity passes to the fragment it builds, two boolean switches
 * and two strings, through a Parcel.
 */
package com.cyrevia.horserace.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What SecondaryActivity hands to the fragment it builds: share and shake switches and, for a
 * web page, its address and title.
 */
public class FragmentConstructorParams implements Parcelable {
	public boolean isShareAble;
	public boolean isShakeAble;
	public String webAddress;
	public String title;

	public FragmentConstructorParams() {
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them; changing one order without the
	 * other shifts every value read back.
	 */
	private FragmentConstructorParams(Parcel in) {
		isShareAble = in.readInt() != 0;
		isShakeAble = in.readInt() != 0;
		webAddress = in.readString();
		title = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans travel as ints, 1 for true and 0 for false, and any nonzero int reads back as
		// true.
		dest.writeInt(isShareAble ? 1 : 0);
		dest.writeInt(isShakeAble ? 1 : 0);
		dest.writeString(webAddress);
		dest.writeString(title);
	}

	public static final Parcelable.Creator<FragmentConstructorParams> CREATOR = new Parcelable.Creator<FragmentConstructorParams>() {
		@Override
		public FragmentConstructorParams createFromParcel(Parcel in) {
			return new FragmentConstructorParams(in);
		}

		@Override
		public FragmentConstructorParams[] newArray(int size) {
			return new FragmentConstructorParams[size];
		}
	};
}
