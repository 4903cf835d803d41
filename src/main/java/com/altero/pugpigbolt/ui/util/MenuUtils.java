package com.altero.pugpigbolt.ui.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

public class MenuUtils {
    // Alpha of the icon of a disabled item, about 30%.
    private static final int DISABLED_ICON_ALPHA = 77;

    /**
     * Adds an item in insertion order, shown as an action when there is room. The icon may be
     * null.
     */
    public static MenuItem addMenuItem(Menu menu, int itemId, String title, Drawable icon) {
        // With no group and no order, items appear in the order they are added.
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, title);
        if (icon != null) {
            item.setIcon(icon);
        }
        // When there is no room, the item goes into the overflow menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return item;
    }

    /**
     * As above, with a tint list for the icon, e.g. one colour for the checked state and one for
     * the rest.
     */
    public static MenuItem addMenuItem(Menu menu, int itemId, String title, Drawable icon, ColorStateList iconTint) {
        MenuItem item = addMenuItem(menu, itemId, title, icon);
        item.setIconTintList(iconTint);
        return item;
    }

    /**
     * A disabled item stays in place; its icon is dimmed so the state can be seen.
     */
    public static void setEnabled(MenuItem item, boolean enabled) {
        // A disabled item stays visible, but selecting it does nothing.
        item.setEnabled(enabled);
        Drawable icon = item.getIcon();
        if (icon != null) {
            // Mutated first so a drawable shared with other items keeps its own alpha.
            icon.mutate().setAlpha(enabled ? 255 : DISABLED_ICON_ALPHA);
        }
    }
}
