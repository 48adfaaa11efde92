/*
 * True only when the default locale string is exactly zh_TW.
 */
package cn.alradex.alradex.base.utils;

import java.util.Locale;

public class LocaleUtils {
    public static boolean isTW() {
        return Locale.getDefault().toString().equals("zh_TW");
    }
}
