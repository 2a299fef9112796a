// Stand-in for the Baidu navigation SDK's continue-navigation history (com.baidu.navisdk), not
// rebuilt: the nodes a broken-off navigation would continue to, kept in memory.
package com.baidu.navisdk.ui.routeguide.model;

import android.content.Context;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContinueNaviHistoryHelper {

	private static final ContinueNaviHistoryHelper instance = new ContinueNaviHistoryHelper();

	public final List<RoutePlanNode> histories = Collections.synchronizedList(new ArrayList<RoutePlanNode>());

	public static ContinueNaviHistoryHelper getInstance(Context context) {
		return instance;
	}

	public void clearAllHistories() {
		histories.clear();
	}

	public void addHistory(RoutePlanNode node) {
		histories.add(node);
	}
}
