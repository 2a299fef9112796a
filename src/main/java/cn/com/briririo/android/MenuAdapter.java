/*
 * Supplies the drawer menu rows from page.menuItems and reads each SizeConfig's fields as display
 * data. offsetY chooses the row layout, height gives the icon resource, width gives the text,
 * isVisible gives the checkbox state and isEnabled gives a dimmed look. getItemId returns offsetX,
 * the same value MenuItemClickListener switches on.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briririo.models.SizeConfig;

class MenuAdapter extends BaseAdapter {

	final MainPage page;

	private Context context;

	public MenuAdapter(MainPage mainPage, Context context) {
		super();
		page = mainPage;
		this.context = context;
	}

	public SizeConfig getMenuItem(int position) {
		return page.menuItems.get(position);
	}

	@Override
	public int getCount() {
		return page.menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getMenuItem(position);
	}

	@Override
	public long getItemId(int position) {
		return page.menuItems.get(position).getOffsetX();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		SizeConfig size = getMenuItem(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on each call. An offsetY outside 0 to 2 keeps the view that was
		// passed in.
		switch (size.getOffsetY()) {
		case 0:
			view = inflater.inflate(R.layout.normal_text, null);
			break;

		case 1:
		case 2:
			view = inflater.inflate(R.layout.setting_menu_item, null);

			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageResource(size.getHeight());

			CheckBox check = (CheckBox) view.findViewById(R.id.check);

			// Type 1 rows show no checkbox. Type 2 rows mirror isVisible, which
			// MenuItemClickListener toggles for the lock screen item.
			if (size.getOffsetY() == 1) {
				check.setVisibility(View.GONE);
			} else {
				check.setVisibility(View.VISIBLE);
				check.setChecked(size.isVisible());
			}

			// Enabled rows keep their icon's space but hide it, and they get the dark transparent
			// background.
			if (size.isEnabled()) {
				icon.setVisibility(View.INVISIBLE);
				view.setBackgroundColor(context.getResources().getColor(R.color.dark_transparent));
			}
			break;

		default:
			break;
		}

		// Every layout used here must contain R.id.text, because the label is set after the switch
		// for all types.
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(size.getWidth());
		return view;
	}
}
