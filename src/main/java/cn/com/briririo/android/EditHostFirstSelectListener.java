/*
 * Styles the chosen item of the first EditHost selector and switches the form below it. Item 0
 * shows only the vCard layout, item 1 shows only the content layout, and any other item hides
 * both.
 */
package cn.com.briririo.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

//编辑托管项处理类
class EditHostFirstSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final EditHost host;

	EditHostFirstSelectListener(EditHost editHost)
	{
		host = editHost;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int item, long id)
	{
		// The item view is cast to TextView, so the selector's item layout must be one; the size
		// is 20 in sp units.
		TextView text = (TextView) view;
		text.setTextSize(20F);
		text.setTextColor(host.getResources().getColor(R.color.white));
		if (item == 1)
			host.contentLayout.setVisibility(View.VISIBLE);
		else
			host.contentLayout.setVisibility(View.GONE);
		if (item == 0)
			host.vcardLayout.setVisibility(View.VISIBLE);
		else
			host.vcardLayout.setVisibility(View.GONE);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
