package com.valtavan.util;

public class StringUtil {
	public static boolean isValidString(String str) {
		return Utils.isValidString(str);
	}

	/**
	 * Monthly rate fraction for a RateActivity label: "基准利率8.5折" is base*0.85, "基准利率1.1倍"
	 * is base*1.1, "基准利率" or any other text is base. base is an annual percentage, so the
	 * result is base*factor/12/100, like publicRate/12/100 in FangchanTool.
	 */
	public static double getRate(String rateText, double base) {
		String s = rateText.replace("基准利率", "").trim();
		double factor = 1;
		if (s.endsWith("折")) {
			// "8.5折" gives 8.5 / 10 = 0.85. Malformed text throws NumberFormatException.
			factor = Double.parseDouble(s.substring(0, s.length() - 1)) / 10;
		} else if (s.endsWith("倍")) {
			factor = Double.parseDouble(s.substring(0, s.length() - 1));
		}
		// At base 5.9 with 1.1倍: 5.9 * 1.1 / 12 / 100 ≈ 0.005408 a month.
		return base * factor / 12 / 100;
	}
}
