package com.briririo.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.briririo.android.R;

/**
 * Shows the owning dialog's launchers list, read live on every call, so that list is the only data
 * source.
 */
class LauncherAdapter extends BaseAdapter {

	final LauncherSelectDialog dialog;

	LauncherAdapter(final LauncherSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * Position indexes the dialog's list directly; an out-of-range position throws.
	 */
	public AppEntry getLauncher(int position) {
		return this.dialog.launchers.get(position);
	}

	/**
	 * @return The number of items in the adapter's data set
	 */
	@Override
	public int getCount() {
		return this.dialog.launchers.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * 
	 * @return The data at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		return getLauncher(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * 
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		// The row id is only the position, so ids do not follow an entry if the list changes.
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * 
	 * @return A view corresponding to the data at the specified position
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppEntry launcher = getLauncher(position);
		View row = ((LayoutInflater) this.dialog.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.select_launcher_item, null);

		final ImageView icon = (ImageView) row.findViewById(R.id.icon);
		final TextView title = (TextView) row.findViewById(R.id.title);
		final RadioButton isSelected = (RadioButton) row.findViewById(R.id.selected);

		icon.setImageDrawable(launcher.getIcon());
		title.setText(launcher.getLabel());
		// Only package names are compared, so every entry sharing the default package shows as
		// checked; with no stored default, none is.
		isSelected.setChecked(launcher.getPackageName().equals(this.dialog.defaultLauncher));
		return row;

	}
}
