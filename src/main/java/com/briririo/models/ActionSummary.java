/*
 * Builds a multi-line text summary of the saved actions of one kind, and carries the icon and
 * label resource ids for display. loadActions() must run first: it fills actionMap from the
 * database. describe() then labels each action through the parallel actionIds table and appends an
 * option string. Each option is read from a resource array or from the action's pages, depending
 * on the action id.
 */
package com.briririo.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.SparseArray;

import cn.com.briririo.android.R;

import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("DefaultLocale")
public class ActionSummary implements ActionConstants {

	private int labelId;
	private int iconId;
	private int secondIconId;
	private int kind;

	private Context context;
	private SparseArray<TagData> actionMap;

	/**
	 * The shorter constructors chain down to the full one, passing 0 for the missing label and
	 * second icon ids.
	 */
	public ActionSummary(final Context context, final int kind,
			final int iconId) {
		this(context, kind, iconId, 0);
	}

	public ActionSummary(final Context context, final int kind,
			final int iconId, final int labelId) {
		this(context, kind, iconId, labelId, 0);
	}

	public ActionSummary(final Context context, final int kind,
			final int iconId, final int labelId, final int secondIconId) {
		this.iconId = iconId;
		this.labelId = labelId;
		this.secondIconId = secondIconId;
		this.kind = kind;
		this.context = context;
	}

	public int getIconId() {
		return iconId;
	}

	public int getSecondIconId() {
		return secondIconId;
	}

	public int getLabelId() {
		return labelId;
	}

	public int getKind() {
		return kind;
	}

	/**
	 * Reads the "actions" table filtered by this kind, then closes the helper at once; only the
	 * returned map is kept.
	 */
	public void loadActions() {
		final WristbandDbHelper db = new WristbandDbHelper(this.context);
		actionMap = db.loadActions("actions", this.kind,
				false);
		db.close();
	}

	public String describe() {
		final String labels[] = this.context.getResources().getStringArray(
				R.array.array_actions);
		// Returns null when loadActions() has not run or found no actions.
		if (actionMap != null) {
			final int sz = actionMap.size();
			if (sz > 0) {
				final StringBuilder sb = new StringBuilder();
				TagData data = null;
				String option = "";
				for (int i = 0; i < sz; i++) {
					data = actionMap.valueAt(i);
					final int kind = data.getActionId();
					// If the id is in the table, its index selects the label; otherwise the label
					// keeps whatever value the TagData already had.
					for (int j = 0; j < actionIds.length; j++) {
						if (kind == actionIds[j]) {
							data.setLabel(labels[j]);
							break;
						}
					}
					sb.append(data.getLabel()).append(" ");
					switch (kind) {
					case 2: // camera
						String items[] = context.getResources()
								.getStringArray(R.array.array_action_camera);
						// Page 0 holds an index into the camera options, stored as text, so a
						// non-numeric page makes parseInt throw.
						String cmd = items[Integer.parseInt(data.getPage(0))];
						// Removes the lowercased label from the option text so the label is not
						// repeated after it.
						option = cmd.replace(data.getLabel().toLowerCase(), "");
						sb.append(option);
						break;
					// Id 7 takes its option from page 1 instead of page 0.
					case 7:
						option = data.getPage(1);
						sb.append(option);
						break;
					case 4:
					case 5:
					case 12:
					case 16:
						option = data.getPage(0);
						sb.append(option);
						break;
					// Lists every matching app's name on its own indented line below the label.
					case 17: // launch app
						final HashMap<String, ResolveInfo> packages = Utils
								.sortByPreferredPackages(
										Utils.getLauncherApps(context), data);
						final PackageManager pm = context.getPackageManager();
						final Iterator<String> keys = packages.keySet()
								.iterator();
						while (keys.hasNext()) {
							final ResolveInfo info = packages.get(keys.next());
							sb.append("\n      ").append(info.loadLabel(pm));
						}
						break;
					// Id 1 reads the music options. Every id not handled above, such as 3, 8 or
					// 14, reads the light options.
					default:
						items = context.getResources()
								.getStringArray(
										kind == 1 ? R.array.array_action_music
												: R.array.array_action_light);
						option = items[Integer.parseInt(data.getPage(0))];
						sb.append(option);
					}
					// Puts a newline between actions but none after the last one.
					if (i < sz - 1) {
						sb.append("\n");
					}
				}
				return sb.toString();
			}
		}
		return null;
	}
}
