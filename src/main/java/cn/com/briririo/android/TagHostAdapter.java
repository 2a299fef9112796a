/*
 * Binds TagHostList.hosts to list rows. Each row shows a type label, a link built from two string
 * resources plus the item's name, and either the item's extra text or a vCard name. Row checkboxes
 * are visible only while TagHostList has an action mode; their checked state comes from
 * removeFromSelection called with false.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briririo.models.ActionItem;
import com.briririo.models.TagVCard;

/**
 * 托管项显示适配器
 */
class TagHostAdapter extends BaseAdapter
{
	final TagHostList host;
	private Context context;

	public TagHostAdapter(TagHostList tagHostList, Context context)
	{
		host = tagHostList;
		this.context = context;
	}

	public ActionItem getHostItem(int position)
	{
		return host.hosts.get(position);
	}

	@Override
	public int getCount()
	{
		return host.hosts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getHostItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		// Row views are recycled, but their children are looked up again on every bind.
		View convertView = view;
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tag_host_item, null);
		}
		TextView type = (TextView) convertView.findViewById(R.id.type);
		TextView alias = (TextView) convertView.findViewById(R.id.alias);
		TextView content = (TextView) convertView.findViewById(R.id.content);
		CheckBox selected = (CheckBox) convertView.findViewById(R.id.selected);
		selected.setVisibility(host.actionMode == null ? View.GONE : View.VISIBLE);
		ActionItem hostItem = getHostItem(position);
		String aliasText = new StringBuilder().append(context.getString(R.string.url_host)).append(context.getString(R.string.url_redirect)).append(hostItem.getName()).toString();
		alias.setText(aliasText);
		// The type is reduced modulo 2 to index the label array: type 3 uses label 1, and type 4
		// uses label 0.
		String typeLabel = context.getResources().getStringArray(R.array.arry_target_type)[hostItem.getType() % 2];
		type.setText(typeLabel);
		// Only type 1 shows the extra text; every other type reads the vCard's first and last
		// name, joined by a space.
		if (hostItem.getType() == 1)
			content.setText(hostItem.getExtra());
		else
		{
			TagVCard vcard = hostItem.getVCard();
			content.setText(new StringBuilder().append(vcard.getFirstName()).append(" ").append(vcard.getLastName()).toString());
		} 
		selected.setChecked(host.removeFromSelection(hostItem,false));
		return convertView;
	}
}
