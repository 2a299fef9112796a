package cn.com.briririo.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

//编辑托管项处理类
class EditHostSecondSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final EditHost host;//外部类引用

	EditHostSecondSelectListener(EditHost edithost)
	{
		host = edithost;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int item, long arg3)
	{
		TextView text_object = (TextView) view;
		// The selected item is restyled as white 12sp text.
		text_object.setTextSize(12F);
		text_object.setTextColor(host.getResources().getColor(R.color.white));
		// Gravity 5 is Gravity.RIGHT.
		text_object.setGravity(5);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview)
	{
	}
}
