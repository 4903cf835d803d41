/*
 * Keeps one navigation back stack per bottom-navigation tab by giving each tab its own
 * TabFragment, tagged with the tab name and swapped in and out of one container. onCreate builds
 * the menu from the configured tabs, wires selection and reselection, registers a back callback
 * and selects the default tab. selectTab detaches the old tab's fragment, then attaches, adds or
 * replaces the new one, records the old tab in a history list and repaints titles and icons.
 * TabFragment reports destination changes back through onDestinationChanged, which re-evaluates
 * back handling and bar visibility. The activity must call onPostResume and onSaveInstanceState so
 * that commits pick the right mode.
 */
package com.altero.pugpigbolt.ui.tabs

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.domain.BoltConfig
import com.altero.pugpigbolt.navigation.canNavigate
import com.altero.pugpigbolt.ui.util.MenuUtils
import com.altero.pugpigbolt.util.StringUtils

class MultiStackNavController(
        internal val activity: TabContainerActivity,
        private val defaultTab: String?,
        private val tabs: List<BoltConfig.CustomTab>,
        private val fragmentContainer: FrameLayout,
        private val bottomNavigationView: BottomNavigationView
) {
    /**
     * Null until the first selectTab; its name is the fragment tag used to find the current
     * TabFragment.
     */
    private var activeTab: BoltConfig.CustomTab? = null

    // false between onSaveInstanceState and onPostResume, when commits must allow state loss
    private var canPerformLosslessCommit: Boolean = false
    /**
     * Tabs left earlier with rememberPrevTab set, most recent last; selectTab removes a tab before
     * re-adding it, so each tab appears at most once.
     */
    private val historyStack: MutableList<BoltConfig.CustomTab> = mutableListOf()

    /**
     * Menu item i belongs to menuTabs[i]; the repaint loop in selectTab relies on this order.
     */
    val menuTabs = arrayListOf<BoltConfig.CustomTab>()
    /**
     * Holds tabs flagged hidden or beyond the menu limit; selectTab refuses them because they are
     * not in menuTabs. Visible tabs of unknown or null type end up in neither list.
     */
    private val hiddenTabs = arrayListOf<BoltConfig.CustomTab>()

    /**
     * Looked up by tag on every access, so this is null before the first selection.
     */
    val currentNavHostFragment get() = activity.supportFragmentManager.findFragmentByTag(activeTab?.name) as? TabFragment

    private val currentNavController: NavController? get() = currentNavHostFragment?.findNavController()

    val currentDestination get() = currentNavController?.currentDestination


    /**
     * Only enabled when revalidateOnBackPressedDispatcher allows it. It pops the most recent tab
     * and selects it without recording the tab being left, so repeated back presses walk back
     * through the history. With an empty history it falls back to the first menu tab.
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val attemptedTab = historyStack.removeLastOrNull()
            if (attemptedTab == null) {
                selectTab(menuTabs.first(), false)
            } else {
                selectTab(attemptedTab, false)
            }
        }
    }

    fun onCreate() {
        canPerformLosslessCommit = true

        // Stays disabled until a tab selection evaluates the conditions.
        onBackPressedCallback.isEnabled = false

        with(App.getTheme()) {
            with(bottomNavigationView) {
                itemActiveIndicatorColor = null

                setBackgroundColor(timeline_tabbar_backgroundColour)

                var colours = intArrayOf(
                        timeline_tabbar_selectedTintColour,
                        timeline_tabbar_tintColour
                )

                // ColorStateList uses the first state set that matches, and the empty set matches
                // everything, so the checked entry must come first; a checked item gets the
                // selected tint and any other item gets the plain tint.
                var states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())

                itemTextColor = ColorStateList(states, colours)
                // Clears the view's shared icon tint; each item's own colour list is passed to
                // MenuUtils.addMenuItem instead.
                itemIconTintList = null

                menu.clear()

                // Only items actually added count toward the limit, so tabs of unknown type use no
                // slot. With a limit of 5 and 7 visible known tabs, the last 2 go to hiddenTabs.
                val maxMenuItems = bottomNavigationView.maxItemCount

                for (tab in tabs) {
                    val numItemsOnMenu = bottomNavigationView.menu.size()

                    if (!tab.hidden && numItemsOnMenu < maxMenuItems) {
                        when (tab.type) {
                            BoltConfig.TabType.timeline,
                            BoltConfig.TabType.saved_timeline,
                            BoltConfig.TabType.webview,
                            BoltConfig.TabType.settings,
                            BoltConfig.TabType.storefront -> {
                                // A per-tab colour from the theme wins; otherwise the shared tab
                                // bar tint is used.
                                val menu_iconColour = menu_iconColours[tab.name] ?: timeline_tabbar_tintColour
                                val menu_iconColour_selected = selected_menu_iconColours[tab.name] ?: timeline_tabbar_selectedTintColour
                                MenuUtils.addMenuItem(
                                        menu,
                                        tab.id,
                                        StringUtils.getNamedLocalisableString("menu_${tab.name}"),
                                        getIcon(menu_iconImages[tab.name]),
                                        ColorStateList(states, intArrayOf(menu_iconColour_selected, menu_iconColour))
                                )
                                menuTabs.add(tab)
                            }
                            BoltConfig.TabType.unknown, null -> {}
                        }
                    } else {
                        hiddenTabs.add(tab)
                    }
                }

                setOnItemSelectedListener {
                    onNavigationItemSelected(it)
                }

                setOnItemReselectedListener {
                    onNavigationItemReselected(it)
                }
            }

            with(activity) {
                // Registered against the activity's lifecycle, so the callback is dropped when the
                // activity is destroyed.
                onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
            }

            // Falls back to the first menu tab when no tab matches defaultTab; first() throws if
            // the menu is empty. No history is recorded because there is no previous tab yet.
            menuTabs.firstOrNull {
                it.name == defaultTab
            }.let {
                selectTab(it ?: menuTabs.first())
            }

            revalidateBottomNavVisibility()
        }
    }

    fun onPostResume() {
        canPerformLosslessCommit = true
    }

    fun onSaveInstanceState() {
        canPerformLosslessCommit = false
    }

    /**
     * Back handling is re-checked for any controller, but bar visibility follows only the active
     * tab's controller.
     */
    fun onDestinationChanged(controller: NavController) {
        revalidateOnBackPressedDispatcher()
        if (controller == currentNavController) {
            revalidateBottomNavVisibility()
        }
    }

    private fun revalidateOnBackPressedDispatcher() {
        // Example: on tab B's root with history [A], the callback is enabled and back selects A;
        // once B has pushed a screen, back goes to B's own stack instead.
        onBackPressedCallback.isEnabled = isInStartDestination && historyStack.isNotEmpty() && menuTabs.first() != activeTab
    }

    private fun revalidateBottomNavVisibility() {
        val navController = currentNavController ?: return
        // Dialog-like destinations leave the bar as it was underneath them.
        val isFloatingWindow = navController.currentDestination is FloatingWindow
        if (isFloatingWindow) {
            return
        }

        // When the stack is past its start and the config flag is off, neither branch runs and
        // visibility stays unchanged.
        val shouldHideBottomNav = !isInStartDestination && App.getConfig().hidesBottomBarWhenPushed
        if (bottomNavigationView.isVisible && shouldHideBottomNav) {
            setNavBarVisibility(false)
        } else if (bottomNavigationView.isGone && isInStartDestination) {
            setNavBarVisibility(true)
        }
    }

    /**
     * Also true when there is no current controller, because the null result compares equal to
     * null.
     */
    private val isInStartDestination: Boolean get() = currentNavController?.previousBackStackEntry == null

    /**
     * Returns true even when no tab matches the item id, so the bar still marks the item as
     * selected.
     */
    private fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val tab = menuTabs.firstOrNull { it.id == menuItem.itemId }
        tab?.let {
            App.getAnalytics().trackTabBarTapped(it.name)
            selectTab(tab)
        }

        return true
    }

    private fun onNavigationItemReselected(menuItem: MenuItem) {
        val selectedTab = activeTab ?: return

        if (selectedTab.id != menuItem.itemId) {
            return
        }

        // The tab's primary child fragment gets the first chance to handle reselection. Otherwise
        // one level is popped, which does nothing at the root.
        when (val delegate = activity.supportFragmentManager.findFragmentByTag(selectedTab.name)?.run {
            childFragmentManager.primaryNavigationFragment
        }) {
            is BottomNavDelegate -> {
                delegate.onReselected()
            }
            else -> {
                if (!isInStartDestination) {
                    currentNavController?.popBackStack()
                }
            }
        }
    }

    fun isViewingContent() : Boolean {
        return currentDestination?.id == R.id.content_group_fragment
    }

    /**
     * Ignored silently when no controller exists or when canNavigate rejects the directions.
     */
    fun navigate(navDirections: NavDirections, navOptions: NavOptions? = null) {
        val curController = currentNavController ?: return
        if (curController.canNavigate(navDirections)) {
            curController.navigate(navDirections, navOptions)
        }
    }

    /**
     * Does nothing for a tab outside the menu, or for a reselection of the active tab with no
     * args. Passing args rebuilds the tab's fragment, which discards its existing stack.
     */
    fun selectTab(tab: BoltConfig.CustomTab, rememberPrevTab: Boolean = true, args: Bundle? = null) {
        val isMenuTab = menuTabs.any {
            it.name == tab.name
        }

        val isSelectingSameTab = (activeTab == tab) && args == null

        if (!isMenuTab || isSelectingSameTab) {
            return
        }

        val oldTab = activeTab
        activeTab = tab

        val ft = activity.supportFragmentManager.beginTransaction()

        // Detaching, unlike removing, keeps the fragment and its navigation state in the fragment
        // manager, so attaching it later restores the tab's stack.
        activity.supportFragmentManager.findFragmentByTag(oldTab?.name)?.let {
            ft.detach(it)
        }

        if (rememberPrevTab) {
            // Example: with history [A, B] and C active, selecting B gives [A], then C is pushed,
            // giving [A, C].
            historyStack.remove(tab)
            oldTab?.let {
                historyStack.remove(it)
                historyStack.add(it)
            }
        }

        args?.let {
            val navHostFragment = TabFragment().apply {
                arguments = TabFragmentArgs.Builder(tab.name).setTabArgs(it).build().toBundle()
            }

            // The old instance is removed so the new graph starts fresh with the given args under
            // the same tag.
            activity.supportFragmentManager.findFragmentByTag(tab.name)?.let { ft.remove(it) }
            ft.replace(fragmentContainer.id, navHostFragment, tab.name)
            // As the primary navigation fragment, this tab's nested NavController receives system
            // back before the activity does.
            ft.setPrimaryNavigationFragment(navHostFragment)
        } ?: run {
            val navHostFragment = activity.supportFragmentManager.findFragmentByTag(tab.name)

            if (navHostFragment == null) {
                TabFragment().apply {
                    arguments = TabFragmentArgs.Builder(tab.name).build().toBundle()
                }.also {
                    ft.add(fragmentContainer.id, it, tab.name)
                    ft.setPrimaryNavigationFragment(it)
                }
            } else {
                ft.attach(navHostFragment)
                ft.setPrimaryNavigationFragment(navHostFragment)
            }
        }

        // commit throws once state has been saved, so between onSaveInstanceState and onPostResume
        // the state-loss variant is used.
        if (canPerformLosslessCommit) {
            ft.commit()
        } else {
            ft.commitAllowingStateLoss()
        }

        revalidateOnBackPressedDispatcher()

        val menu = bottomNavigationView.menu

        with(menu) {
            // Assumes the menu and menuTabs have the same size and order, as onCreate builds them.
            for (i in 0 until size()) {
                val item = getItem(i)
                val menuTab = menuTabs[i]
                val isActiveTab = activeTab?.let { item.itemId == it.id } ?: false

                // Only the active item is checked here; no item is unchecked explicitly.
                if (isActiveTab) {
                    item.isChecked = true
                }

                with(App.getTheme()) {
                    val textColor = (if (isActiveTab) selected_menu_textColours else menu_textColours)[menuTab.name]

                    // The title is rebuilt from its current text with a colour taken from the
                    // selected or the normal map, and is left as it is when the tab has no colour
                    // entry.
                    if (item.title != null && textColor != null) {
                        item.title = StringUtils.colouredString(item.title.toString(), textColor)
                    }

                    val selectedIconImages = selected_menu_iconImages
                    // Icons are only swapped when selected icons are configured. The active item
                    // uses its selected icon and falls back to the normal one.
                    if (!selectedIconImages.isEmpty()) {
                        val iconImages = menu_iconImages
                        item.icon = (if (isActiveTab) getIcon(selectedIconImages[menuTab.name]) else null) ?: getIcon(iconImages[menuTab.name])
                    }
                }
            }
        }
    }

    fun setNavBarVisibility(visible: Boolean) {
        // Posting defers the change to the view's message queue, so several calls take effect in
        // the order they were posted.
        bottomNavigationView.post {
            bottomNavigationView.visibility = if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
