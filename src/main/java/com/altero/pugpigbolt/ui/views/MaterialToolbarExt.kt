/*
 * Extension functions that style a MaterialToolbar and its parent views: the title font, one tint
 * colour for the title, navigation and menu icons, a background colour that is copied to the
 * status bar, menu items built from a custom tab's toolbar icons, a back or close navigation icon
 * tied to a NavController, and a centred logo image. Each setUpWithNavController overload ends in
 * the four-parameter version. Menu icons take the toolbar's navigationIconTint when they are
 * added, and setTint re-tints the items already in the menu.
 */
package com.altero.pugpigbolt.ui.views

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.iterator
import androidx.navigation.NavController
import com.google.android.material.appbar.MaterialToolbar
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.domain.BoltConfig
import com.altero.pugpigbolt.domain.BoltTheme
import com.altero.pugpigbolt.ui.util.Display
import com.altero.pugpigbolt.ui.util.MenuUtils
import com.altero.pugpigbolt.util.StringUtils
import com.altero.pugpigbolt.util.ThemeUtils

fun MaterialToolbar.setTitle(title: String?, typeface: Typeface?) {
    this.title = BoltTheme.styledStringWithFont(title, typeface ?: Typeface.DEFAULT)
}

fun MaterialToolbar.setTint(colour: Int) {
    setTitleTextColor(colour)
    setNavigationIconTint(colour)

    // Only items already in the menu are tinted here; items added later are tinted from
    // navigationIconTint in setMenuIcons instead.
    this.menu.iterator().forEachRemaining { menuItem ->
        menuItem.iconTintList = ColorStateList.valueOf(colour)
    }
}

fun MaterialToolbar.setBackgroundColour(colour: Int) {
    setBackgroundColor(colour)
    // The status bar is themed only when the toolbar's context is an Activity; otherwise just the
    // toolbar background changes.
    if (this.context is Activity) {
        ThemeUtils.themeStatusBar((this.context as Activity).window, colour)
    }
}

private fun MaterialToolbar.setMenuIcons(icons: List<BoltConfig.CustomTab.ToolbarIcon>) {
    icons.iterator()
        .forEach { icon ->
            val id = icon.name.hashCode()
            val description: String = StringUtils.getNamedLocalisableString("toolbar_button_${icon.name}_title")
            // The icon name is looked up in the theme's toolbar_buttonIcons map, and the result is
            // passed to getIcon.
            var drawable = App.getTheme().getIcon(App.getTheme().toolbar_buttonIcons[icon.name])

            // Icons are pre-tinted with the toolbar's current navigation icon tint, if one is set.
            this.navigationIconTint?.let { colour -> drawable = BoltTheme.getTintedDrawable(drawable, colour) }

            // The item id is the hashCode of the icon name, so two icons with the same name get
            // the same id.
            val item = MenuUtils.addMenuItem(this.menu, id, description, drawable)

            // Only url-type icons get a click handler; every other type is added as a plain item
            // with no action.
            when (icon.type) {
                BoltConfig.CustomTab.ToolbarIcon.Type.url -> {
                    // An empty URL leaves the item without a click action
                    val urlString = StringUtils.getNamedLocalisableString("toolbar_button_${icon.name}_action_url")!!
                        .takeIf { it.isNotEmpty() }
                    urlString?.let { url ->
                        item.setOnMenuItemClickListener { menuItem ->
                            App.handleDeepLink(this@setMenuIcons.context, Uri.parse(url))
                            App.getAnalytics().trackToolbarIconTapped(url)
                            // Returning true marks the click as consumed.
                            true
                        }
                    }
                }
                else -> {}
            }
        }
}

fun MaterialToolbar.setCustomTab(customTab: BoltConfig.CustomTab) {
    val icons = customTab.toolbarIcons
    setMenuIcons(icons)
}

fun MaterialToolbar.setUpWithNavController(navController: NavController) {
    setUpWithNavController(navController, null)
}

fun MaterialToolbar.setUpWithNavController(navController: NavController, isAllowedNavigation: Boolean) {
    setUpWithNavController(navController, isAllowedNavigation, onClickLister = null)
}

fun MaterialToolbar.setUpWithNavController(navController: NavController, onClickLister: View.OnClickListener?) {
    setUpWithNavController(navController, true, onClickLister = onClickLister)
}

fun MaterialToolbar.setUpWithNavController(
    navController: NavController,
    isAllowedNavigation: Boolean = true,
    isDialog: Boolean = false,
    onClickLister: View.OnClickListener? = null
) {
    // The icon is shown only when navigation is allowed and there is a back stack entry below the
    // current destination, so at a root destination the else branch clears it.
    if (isAllowedNavigation &&
        navController.previousBackStackEntry != null) {
        // Dialogs get a close icon instead of the back arrow.
        val resource = if (isDialog)
            R.drawable.abc_ic_clear_material else
            R.drawable.abc_ic_ab_back_material
        val drawable = ResourcesCompat.getDrawable(this.resources, resource, null)
        // SRC_ATOP keeps the drawable's shape and replaces its colours with the tint colour.
        this.navigationIconTint?.let { colour -> drawable?.colorFilter = PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP) }
        this.navigationIcon = drawable
        this.navigationContentDescription = this.resources.getString(R.string.abc_action_bar_up_description)
        // Without a custom listener, a tap pops one entry off the back stack.
        this.setNavigationOnClickListener(onClickLister ?: View.OnClickListener {_-> navController.popBackStack() })
    } else {
        this.navigationIcon = null
        this.navigationContentDescription = null
        this.setOnClickListener(null)
    }
}

/**
 * Replaces all children of the group with one centred logo; a null drawable just leaves the group
 * empty.
 */
fun ViewGroup.setLogoForToolbarCustomView(drawable: Drawable?) {
    this.removeAllViews()
    drawable?.let {
        // The horizontal margin on each side is 64dp when the smallest screen width is over 320dp
        // and 32dp otherwise; for example, a 360dp device gets 64dp.
        val dimension = when {
            (this.context.resources.configuration.smallestScreenWidthDp > 320) -> 64
            else -> 32
        }
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER)
        layoutParams.setMargins(Display.dpToPixels(dimension),0, Display.dpToPixels(dimension),0)

        val imageView = ImageView(this.context, null).apply {
            this.scaleType = ImageView.ScaleType.CENTER
            this.setImageDrawable(it)
            this.adjustViewBounds = true
        }
        this.addView(imageView, layoutParams)
    }
}

/**
 * Unlike setLogoForToolbarCustomView, this adds the image without removing existing children or
 * adding margins, so each call adds another ImageView.
 */
fun MaterialToolbar.setCenteredLogo(drawable: Drawable) {
    val imageView = ImageView(context, null).apply {
        this.scaleType = ImageView.ScaleType.CENTER
        this.setImageDrawable(drawable)
        this.adjustViewBounds = true
    }

    val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        Gravity.CENTER
    )
    this.addView(imageView, layoutParams)
}
