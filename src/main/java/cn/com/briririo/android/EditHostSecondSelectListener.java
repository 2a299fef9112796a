/*
 * Restyles the item shown by the second EditHost selector as 12sp white right-aligned text; the
 * selection changes nothing else in the form.
 */
package cn.com.briririo.android;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

//编辑托管项处理类
class EditHostSecondSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final EditHost host;//外部类引用

	EditHostSecondSelectListener(EditHost editHost)
	{
		host = editHost;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int item, long id)
	{
		// The cast throws unless the selector's item layout is a TextView.
		TextView text = (TextView) view;
		text.setTextSize(12F);
		text.setTextColor(host.getResources().getColor(R.color.white));
		text.setGravity(Gravity.RIGHT);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
