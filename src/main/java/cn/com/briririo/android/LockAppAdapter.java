/*
 * Supplies rows for the app-lock list from LockApp.apps, showing each entry's icon, label and a
 * checkbox. The checkbox is ticked when a matching entry is found in LockApp.lockedApps. Both
 * lists belong to LockApp and are filled by LockAppLoadTask. A checkbox tap goes to
 * LockAppCheckListener, which calls LockApp.toggleLock for that row's position.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briririo.models.Credential;

//应用列表适配器类
class LockAppAdapter extends BaseAdapter
{
	final LockApp app;
	private Context context;
	/**
	 * Package-visible so LockAppCheckListener can pass it to toggleLock; used here to load labels
	 * and icons.
	 */
	PackageManager packageManager;

	public LockAppAdapter(LockApp lockApp, Context context)
	{
		app = lockApp;
		this.context = context;
		packageManager = context.getPackageManager();
	}

	public ResolveInfo getAppInfo(int position)
	{
		return app.apps.get(position);
	}

	@Override
	public int getCount()
	{
		return app.apps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getAppInfo(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		AppViewHolder holder;
		// A recycled row already carries its AppViewHolder as its tag; only a new row inflates the
		// layout and looks up its child views.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.app_list_item, null);
			holder = new AppViewHolder(app);
			holder.title = ((TextView) view.findViewById(R.id.app_title));
			holder.icon = ((ImageView) view.findViewById(R.id.app_img));
			holder.selected = ((CheckBox) view.findViewById(R.id.is_selected));
			view.setTag(holder);
		} else
			holder = (AppViewHolder) view.getTag();

		ResolveInfo info = app.apps.get(position);
		String appName = info.loadLabel(packageManager).toString();
		Drawable icon = info.loadIcon(packageManager);
		holder.icon.setImageDrawable(icon);
		holder.title.setText(appName);
		// A row is checked when a locked app has the same display label. Matching is by
		// label, so apps sharing a label all show as checked.
		boolean selected = false;
		Credential cred = null;
		int size = app.lockedApps.size();
		for (int i = 0; i < size; i++)
		{
			cred = app.lockedApps.get(i);
			if (cred.getName().equals(appName))
			{
				selected = true;
				break;
			}
		}
		holder.selected.setChecked(selected);
		// A fresh listener is attached on every bind, so the stored position always matches the
		// item currently shown in a recycled row.
		holder.selected.setOnClickListener(new LockAppCheckListener(this, position));
		return view;
	}
}
