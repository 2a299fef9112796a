// Stand-in for the Baidu navigation SDK's resource access (com.baidu.navisdk), not rebuilt: the
// SDK read its own packed resources; here they are the app's, set by BNavigator.init.
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class JarUtils {

	private static Resources resources;

	public static void init(Context context) {
		resources = context.getApplicationContext().getResources();
	}

	public static Resources getResources() {
		return resources;
	}

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		return LayoutInflater.from(activity).inflate(layoutId, root);
	}

	public static Animation loadAnimation(Context context, int animId) {
		return AnimationUtils.loadAnimation(context, animId);
	}
}
