// Stand-in for the Baidu navigation SDK's route text helper (com.baidu.navisdk), not rebuilt: a
// distance as text, in metres below 1 km, else in km with one decimal.
package com.baidu.navisdk.util.logic;

import java.util.Locale;

public class RoutePlanUtil {

	public enum UnitLangEnum {
		ZH
	}

	/** ZH units: 米 (metres) and 公里 (km). */
	public static void formatDistance(int metres, UnitLangEnum lang, StringBuffer out) {
		if (metres < 1000)
			out.append(metres).append("米");
		else
			out.append(String.format(Locale.US, "%.1f", metres / 1000.0)).append("公里");
	}
}
