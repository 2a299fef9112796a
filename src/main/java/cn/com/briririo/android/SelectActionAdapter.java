/*
 * Fills an expandable list from SelectAction.actions, with one group per TagData showing an icon,
 * a label and a checkbox. Its children are edit forms, radio choices, checkboxes or installed
 * apps, chosen by the action id. Each call inflates a fresh view and attaches new listeners that
 * write input back into the TagData pages and enabled flag. Those listeners reach SelectAction
 * through this adapter's action field for toasts, resources and list refreshes.
 */
package cn.com.briririo.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.briririo.models.TagData;

/**
 * One group per SelectAction action. Each child's layout and the child count depend on the
 * action's id.
 */
@SuppressLint("InflateParams")
class SelectActionAdapter extends BaseExpandableListAdapter {

	/**
	 * The owning activity. Its actions, installedApps and selectedApps are read live on every
	 * call, so counts and views follow whatever those lists hold at that moment.
	 */
	final SelectAction action;
	
	Context context;
	
	public SelectActionAdapter(SelectAction action, Context context) {
		this.action = action;
		this.context = context;
	}
	
	public TagData getGroupAt(int index) {
		return this.action.actions.get(index);
	}
	
	/**
	 * The child position is not read; every child of a group maps back to the group's own TagData.
	 */
	public TagData getChildAt(int groupPosition, int childPosition) {
		return this.action.actions.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildAt(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since each is only the position inside its group.
		return childPosition;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The action id picks the child layout. An id not listed returns convertView as it was
		// passed in.
		TagData group = this.getGroupAt(groupPosition);
		String[] pages = group.getPages();
		String[] extras = group.getExtras();
		switch (group.getActionId()) {
		case 4:
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.child_call, parent, false);
			
			EditText phoneText = (EditText) convertView.findViewById(R.id.phone);
			phoneText.setText(group.getPage(0));
			// convertView is always replaced by a fresh inflation, so no watcher from a recycled
			// row stays attached to this field.
			phoneText.addTextChangedListener(new PhoneInputWatcher(this, phoneText, group));
		}
		break;
		case 5:
		case 12:
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Ids 5 and 12 share the SMS form: page 0 holds the number and page 1 the message.
			convertView = li.inflate(R.layout.child_sms, parent, false);
			
			EditText phoneText = (EditText) convertView.findViewById(R.id.phone);
			EditText smsText = (EditText) convertView.findViewById(R.id.sms);
			phoneText.setText(group.getPage(0));
			smsText.setText(group.getPage(1));

			// One watcher serves both fields because it validates them together; a change in
			// either one rechecks both.
			SmsTextWatcher stw = new SmsTextWatcher(this, phoneText, smsText, group);
			phoneText.addTextChangedListener(stw);
			smsText.addTextChangedListener(stw);
		}
		break;
		case 16:
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Id 16 keeps a task name in page 0, either typed in or chosen from the dialog that
			// the search icon opens.
			convertView = li.inflate(R.layout.child_tasker, parent, false);
			
			EditText taskText = (EditText) convertView.findViewById(R.id.task_edit);
			ImageView pick = (ImageView) convertView.findViewById(R.id.to_search);
			taskText.setText(group.getPage(0));
			taskText.addTextChangedListener(new TaskerTextWatcher(this, taskText, group));
			pick.setOnClickListener(new TaskerPickClickListener(this, parent, group));
		}
		break;
		case 17:
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.child_app, parent, false);
			
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selected);
			// For action id 17 each child is one app, taken from action.installedApps by childPosition.
			ResolveInfo resolveInfo = this.action.installedApps.get(childPosition);
			PackageManager packageManager = context.getPackageManager();
			icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
			name.setText(resolveInfo.loadLabel(packageManager));
			
			String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
			
			// The package name is the key looked up in selectedApps to decide whether this app row
			// shows as checked.
			checkBox.setChecked(this.action.selectedApps.containsKey(packageName));
		}
		break;
		case 8:
		case 14:
		case 3:
		case 2:
		case 11:
		case 1:
		case 9:
		case 10:
		case 13:
		{
			LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each child of these ids is a radio row labelled with extras[childPosition], and page
			// 0 holds the chosen row's index as text.
			convertView = li.inflate(R.layout.child_select, parent, false);
			
			TextView tv = (TextView) convertView.findViewById(R.id.type);
			RadioButton rb = (RadioButton) convertView.findViewById(R.id.selected);
			tv.setText(extras[childPosition]);

			// Integer.valueOf throws unless pages[0] is numeric. With pages[0] set to "2", only
			// the third row is checked, and no row is checked while the action is disabled.
			if (group.isEnabled() && childPosition == Integer.valueOf(pages[0]).intValue()) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
		}
		break;
		case 7:
		{
			LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.child_navigation, parent, false);

			Spinner spinner = (Spinner) convertView.findViewById(R.id.navi_type);
			// The spinner's choices come from the array_navi_type resource, and the SelectAction
			// activity serves as the adapter's context.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.action, android.R.layout.simple_spinner_item, this.action.getResources().getStringArray(R.array.array_navi_type));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			String type = group.getPage(0);
			// An empty page 0 selects the first entry; any other value must be a number, so "1"
			// selects the second entry.
			spinner.setSelection("".equals(type) ? 0 : Integer.parseInt(type));
			spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, group));
			
			EditText navigationEdit = (EditText) convertView.findViewById(R.id.navigation);
			String navigationText = group.getPage(1);
			navigationEdit.setText(navigationText);
			navigationEdit.addTextChangedListener(new NavigationTextWatcher(this, navigationEdit, group));
		}
		break;
		case 6:
		{
			LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Id 6 shows one checkbox row for each extras entry.
			convertView = li.inflate(R.layout.child_checkbox, parent, false);
			
			TextView tv = (TextView) convertView.findViewById(R.id.type);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.selected);
			tv.setText(extras[childPosition]);
			
			// Each child has its own page, and the value 1 shows as checked, but only while the
			// action is enabled.
			if (group.isEnabled() && 1 == Integer.valueOf(pages[childPosition]).intValue()) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
		}
		break;
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Id 16 has exactly one child and id 17 one per app, which may be zero. Other ids
		// have one per extras entry, or one when extras is null.
		int count = 1;
		if (this.action.actions.get(groupPosition).getActionId() == 16) {
			count = 1;
		} else if (this.action.actions.get(groupPosition).getActionId() == 17) {
			count = this.action.installedApps.size();
		} else {
			String[] pages = this.action.actions.get(groupPosition).getExtras();
			// Three extras entries give three children, and getChildView labels each with
			// extras[childPosition], so the count and the labels stay aligned.
			count = null == pages ? 1 : pages.length;
		}
		
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.getGroupAt(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.action.actions.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group id is the action's id, not its position.
		return this.action.actions.get(groupPosition).getActionId();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Group rows are also inflated anew on every call and never reuse convertView.
		convertView = li.inflate(R.layout.group_item, parent, false);
		
		TagData group = this.getGroupAt(groupPosition);
		
		ImageView arrow = (ImageView) convertView.findViewById(R.id.expand);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		CheckBox select = (CheckBox) convertView.findViewById(R.id.selected);
		
		arrow.setImageResource(isExpanded ? R.drawable.collapse : R.drawable.expand);
		icon.setImageResource(group.getIconId());
		title.setText(group.getLabel());
		// The group checkbox shows and sets isEnabled. The watchers set the same flag when their
		// input is complete.
		select.setChecked(group.isEnabled());
		// The listener is attached after setChecked, so setting the initial state on this new
		// checkbox does not fire it.
		select.setOnCheckedChangeListener(new ActionCheckedListener(this, group));
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on child rows reach the expandable list's child click listener.
		return true;
	}

}
