/*
 * Shared lookup tables for actions: actionIcons and actionIds are parallel arrays, so position j
 * in one matches position j in the other, and there are six codes built from A and B.
 */
package com.briririo.models;

import cn.com.briririo.android.R;

public interface ActionConstants {

	public final int actionIcons[] = new int[] { R.drawable.music, R.drawable.camera, R.drawable.light,
			R.drawable.call, R.drawable.sms, R.drawable.navigation, R.drawable.wifi, R.drawable.bluetooth,
			R.drawable.mobile, R.drawable.rotato, R.drawable.send_location, R.drawable.recording, R.drawable.apps, R.drawable.tasker };

	/**
	 * The ids are not consecutive, so describe() searches this array for an id and uses the index
	 * it finds to pick a label; id 7 sits at index 5, for example.
	 */
	public final static int actionIds[] = new int[] { 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 14, 17, 16 };

	public final static String actionCodes[] = { "A", "B", "AB", "BA", "AA", "BB" };
}
