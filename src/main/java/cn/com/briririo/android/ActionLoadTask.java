/*
 * Loads, off the main thread, the stored actions for one id and runs each through a
 * DeviceActionHandler that posts to the given handler. It then reports back to ReadTagService on
 * the main thread. LockService.isMusicMode picks whether the music_mode or the actions table is
 * read.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.SparseArray;

import com.briririo.models.TagData;
import com.briririo.utils.DeviceActionHandler;
import com.briririo.utils.WristbandDbHelper;

class ActionLoadTask extends AsyncTask<Integer, Void, Void> {

	final ReadTagService service;
	
	private Context context;
	
	private Handler handler;
	
	public ActionLoadTask(ReadTagService service, Context context, Handler handler) {
		this.service = service;
		
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	protected Void doInBackground(Integer... params) {
		WristbandDbHelper dbHelper = new WristbandDbHelper(this.context);
		// The same isMusicMode flag chooses both the table and the filter mode passed below, so
		// the two always agree within one run.
		String table = LockService.isMusicMode ? "music_mode" : "actions";
		// Only params[0] is read, so execute must be given at least one Integer.
		SparseArray<TagData> actions = dbHelper.loadFilteredActions(table, params[0], LockService.isMusicMode);
		dbHelper.close();
		DeviceActionHandler actionHandler = new DeviceActionHandler(this.context, this.handler);
		
		// A null or empty result runs nothing but still reaches onTaskFinished.
		if (null != actions) {
			int total = actions.size();
			if (total > 0) {
				for (int index = 0; index < total; index++)
				{
					actionHandler.execute(actions.valueAt(index));
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.service.onTaskFinished();
	}
}
