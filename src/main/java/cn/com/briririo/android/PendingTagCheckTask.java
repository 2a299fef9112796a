/*
 * A timer job that posts message 1 to ReadTagService's handler only while tagHistory holds at
 * least one entry.
 */
package cn.com.briririo.android;

import android.os.Message;

import java.util.TimerTask;

class PendingTagCheckTask extends TimerTask {

	final ReadTagService service;
	
	PendingTagCheckTask(ReadTagService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (this.service.tagHistory.size() > 0) {
			Message message = new Message();
			message.what = 1;
			this.service.messageHandler.sendMessage(message);
		}
	}
}
