/*
 * Any broadcast this receiver gets starts MusicMode again, using the MusicMode it was built with
 * as the context.
 */
package cn.com.briririo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicModeReceiver extends BroadcastReceiver {

	final MusicMode mode;
	
	MusicModeReceiver(MusicMode mode) {
		this.mode = mode;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(this.mode, MusicMode.class);
		this.mode.startActivity(i);
	}
}
