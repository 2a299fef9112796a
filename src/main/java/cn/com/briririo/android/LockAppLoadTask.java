/*
 * Fills LockApp's lists off the UI thread. The background step loads launcher apps and the locked
 * apps stored in the database, removes this app's own entry, and moves locked apps to the front. A
 * non-cancelable progress dialog covers the scan; afterwards it is dismissed and the adapter
 * redraws. The raw AsyncTask overrides only forward to the typed scanApps and onScanFinished.
 */
package cn.com.briririo.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.briririo.models.Credential;
import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

//应用列表数据加载线程
class LockAppLoadTask extends AsyncTask
{
	final LockApp lockApp;
	private Context context;
	private ProgressDialog progressDialog;

	public LockAppLoadTask(LockApp app, Context context)
	{
		lockApp = app;
		this.context = context;
	}

	protected Integer scanApps(Void... params)
	{
		PackageManager pm = context.getPackageManager();
		lockApp.apps = Utils.getLauncherApps(context);
		WristbandDbHelper db = new WristbandDbHelper(context);
		lockApp.lockedApps = db.loadLockedApps();
		db.close();
		int lockedSize = lockApp.lockedApps.size();
		int appSize = lockApp.apps.size();
		Credential cred = null;
		//移除本应用
		String label;
		for (int i = 0; i < appSize; i++)
		{
			try
			{
				label = lockApp.apps.get(i).loadLabel(pm).toString();
				// Matching is by display label, and this app's label is looked up again on each
				// pass; the loop stops after the first match is removed.
				if (label.equals(pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(pm).toString()))
				{
					lockApp.apps.remove(i);
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		//已锁定的应用移到列表前面
		for (int i = lockedSize - 1; i >= 0; i--)
		{
			// Walking lockedApps backwards and inserting each match at index 0 keeps the front in
			// lockedApps order: for locked [A, B], B moves to the front first, then A, giving [A,
			// B, ...].
			cred = lockApp.lockedApps.get(i);
			for (int j = 0; j < lockApp.apps.size(); j++)
			{
				if (lockApp.apps.get(j).loadLabel(pm).toString().equals(cred.getName()))
				{
					lockApp.apps.add(0, lockApp.apps.remove(j));
					break;
				}
			}
		}
		return 1;
	}

	protected void onScanFinished(Integer result)
	{
		super.onPostExecute(result);
		progressDialog.dismiss();
		lockApp.adapter.notifyDataSetChanged();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return scanApps((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onScanFinished((Integer) result);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading), false, false);
	}
}
