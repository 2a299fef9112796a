/*
 * A timer job that posts message 100 to ReadTagService's handler on every run, with no condition.
 */
package cn.com.briririo.android;

import android.os.Message;

import java.util.TimerTask;

class ReadTagTickTask extends TimerTask {

	final ReadTagService service;
	
	ReadTagTickTask(ReadTagService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 100;
		
		this.service.messageHandler.sendMessage(message);
	}
}
