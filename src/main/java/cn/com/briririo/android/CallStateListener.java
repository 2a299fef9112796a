/*
 * Keeps the lock screen in step with phone calls. When the line goes idle, it shows the lock view
 * if it is not already shown and clears inCall. Any other state sets inCall and removes a shown
 * lock view.
 */
package cn.com.briririo.android;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

	final ScreenReceiver receiver;

	CallStateListener(ScreenReceiver screenReceiver) {
		super();
		receiver = screenReceiver;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {

		case TelephonyManager.CALL_STATE_IDLE:
			if (receiver.service.lockView == null || !receiver.service.lockView.isShown()) {
				receiver.service.lockScreen();
			}
			
			receiver.inCall = false;
			
			break;

		// Non-idle states are ringing and off-hook. The inCall flag stops ScreenReceiver from
		// relocking when the screen turns off during a call.
		default:
			receiver.inCall = true;
			if (receiver.service.lockView != null && receiver.service.lockView.isShown()) {
		    	receiver.service.unlockScreen();
		    }
			
			break;
		}
	}
}
