package cn.com.briririo.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briririo.models.ActionSummary;

/**
 * Lists the page's tasks. Count and rows are read live from page.taskItems, so they follow whatever
 * that list holds when the list view asks.
 */
class MainTaskAdapter extends BaseAdapter {

	final MainPage page;
	
	private Context context;
	
	public MainTaskAdapter(MainPage page, Context context) {
		this.page = page;
		
		this.context = context;
	}
	
	public ActionSummary getTaskAt(int position) {
		return this.page.taskItems.get(position);
	}

	@Override
	public int getCount() {
		return this.page.taskItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getTaskAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id shifts when tasks are added or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every row is freshly inflated, so the visibility changes below never carry over to
		// another row.
		View view = inflater.inflate(R.layout.task_item, parent, false);
		
		ActionSummary summary = this.getTaskAt(position);
		
		ImageView firstImage = (ImageView) view.findViewById(R.id.imageView1);
		ImageView secondImage = (ImageView) view.findViewById(R.id.imageView2);
		ImageView arrowImage = (ImageView) view.findViewById(R.id.imageView3);
		TextView text = (TextView) view.findViewById(R.id.textView2);
		TextView actions = (TextView) view.findViewById(R.id.actions);
		
		// image A - main image
		firstImage.setImageResource(summary.getIconId());
		
		// label, replaced by the arrow image when it is task_to
		if (0 != summary.getLabelId()) {
			text.setText(summary.getLabelId());
			// For task_to the label is hidden and the arrow image shown instead. A zero labelId
			// leaves the layout's own label untouched.
			if (summary.getLabelId() == R.string.task_to) {
				text.setVisibility(View.GONE);
				arrowImage.setVisibility(View.VISIBLE);
			}
		}
		
		// image c
		if (0 != summary.getSecondIconId()) {
			secondImage.setImageResource(summary.getSecondIconId());
		}
		
		String description = summary.describe();
		// A null description means nothing is assigned. The row then shows the unassigned text in
		// the darker colour.
		if (null != description) {
			actions.setText(description);
			actions.setTextColor(this.context.getResources().getColor(R.color.gray_light));
		} else {
			actions.setText(this.context.getString(R.string.task_unassigned));
			actions.setTextColor(this.context.getResources().getColor(R.color.gray_dark_trans));
		}
		
		return view;
	}
}
