package com.altero.pugpigbolt.util;

import android.text.TextUtils;
import android.view.View;

/**
 * The layout direction of the bundle's preferred locale.
 */
public class LayoutDirectionUtils {

    public static boolean isRtl() {
        // Follows StringUtils.locale(), not the view hierarchy's layout direction.
        return TextUtils.getLayoutDirectionFromLocale(StringUtils.locale()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * @return "rtl" or "ltr"
     */
    public static String directionString() {
        return isRtl() ? "rtl" : "ltr";
    }
}
