/*
 * On each timer run, posts message code 1 to CatchPhoto's handler, so the handling runs on the
 * handler's thread rather than the timer thread.
 */
package cn.com.briririo.android;

import android.os.Message;

import java.util.TimerTask;

//拍照计时执行任务
class CatchPhotoTimerTask extends TimerTask
{
	final CatchPhoto photo;

	CatchPhotoTimerTask(CatchPhoto catchPhoto)
	{
		this.photo = catchPhoto;
	}

	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 1;
		photo.handler.sendMessage(message);
	}
}
