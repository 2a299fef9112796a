/*
 * When the dialog it is attached to is cancelled, cancels pending requests tagged "baiduGeo" on
 * the BririRioCN singleton.
 */
package cn.com.briririo.android;

import android.content.DialogInterface;

class SelectActionCancelListener implements DialogInterface.OnCancelListener {

	final SelectAction action;
	
	SelectActionCancelListener(SelectAction action) {
		this.action = action;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		BririRioCN.getInstance().cancelRequests("baiduGeo");
	}

}
