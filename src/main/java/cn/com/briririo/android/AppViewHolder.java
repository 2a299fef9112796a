/*
 * Keeps a list row's title, icon and checkbox views with their LockApp; only the LockApp reference
 * is fixed at construction.
 */
package cn.com.briririo.android;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

//应用列表行视图
class AppViewHolder
{
	final LockApp app;
	TextView title;
	ImageView icon;
	CheckBox selected;

	AppViewHolder(LockApp lockApp)
	{
		app = lockApp;
	}
}
