package cn.com.briririo.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.briririo.models.Credential;
import com.briririo.utils.WristbandDbHelper;

import java.util.LinkedList;

//应用锁：选择要锁定的应用
public class LockApp extends BaseActivity
{
	LinkedList<ResolveInfo> apps = new LinkedList<ResolveInfo>();
	LinkedList<Credential> lockedApps = new LinkedList<Credential>();
	LockAppAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_app);
		adapter = new LockAppAdapter(this, this);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new LockAppItemClickListener(this));
		// A Void[] is passed on as it is, so the task's cast to Void[] holds.
		new LockAppLoadTask(this, this).execute(new Void[0]);
	}

	/**
	 * Unlocks the app at position when a locked entry has its label, else locks it. With save the
	 * list is stored and AppLockService is told which package changed.
	 */
	void toggleLock(int position, PackageManager pm, boolean save)
	{
		ResolveInfo info = apps.get(position);
		String label = info.loadLabel(pm).toString();
		String packageName = info.activityInfo.packageName;
		boolean locked = true;
		for (int i = 0; i < lockedApps.size(); i++)
		{
			if (lockedApps.get(i).getName().equals(label))
			{
				packageName = lockedApps.remove(i).getPackageName();
				locked = false;
				break;
			}
		}
		if (locked)
			lockedApps.add(new Credential(label, packageName));
		adapter.notifyDataSetChanged();
		if (save)
		{
			WristbandDbHelper db = new WristbandDbHelper(this);
			db.saveLockedApps(lockedApps);
			db.close();
			Intent service = new Intent(this, AppLockService.class);
			service.putExtra("package", packageName);
			service.putExtra("locked", locked);
			startService(service);
		}
	}
}
