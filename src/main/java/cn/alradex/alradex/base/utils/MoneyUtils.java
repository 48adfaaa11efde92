/*
 * Formats an amount with two decimals, with an NT$ prefix under the zh_TW locale and ￥ otherwise.
 * For example, 3.456 gives NT$3.46.
 */
package cn.alradex.alradex.base.utils;

import java.util.Locale;

public class MoneyUtils {
    public static final String ZH_TW = "zh_TW";

    public static String format(double t) {
        String format;
        String locale = Locale.getDefault().toString();
        if (ZH_TW.equals(locale)) {
            format = String.format("NT$%.2f",t);
        } else {
            format = String.format("￥%.2f",t);
        }
        return format;
    }
}
