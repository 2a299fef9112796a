/*
 * Raw Parcelable.Creator for LockPatternView.SavedState; the interface methods delegate to typed
 * helpers that build one state from a parcel or an empty array.
 */
package com.briririo.models;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator {
	public LockPatternView.SavedState readState(Parcel in) {
		return new LockPatternView.SavedState(in);
	}

	public LockPatternView.SavedState[] newStateArray(int size) {
		return new LockPatternView.SavedState[size];
	}

	@Override
	public Object createFromParcel(Parcel arg0) {
		return readState(arg0);
	}

	@Override
	public Object[] newArray(int arg0) {
		return newStateArray(arg0);
	}
}
