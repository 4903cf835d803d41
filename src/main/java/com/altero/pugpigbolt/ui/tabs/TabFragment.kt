/*
 * Hosts the navigation graph of one tab. onAttach reads the tab name from its arguments, looks the
 * tab up in the app config, inflates the shared graph and sets its start destination and default
 * arguments from the tab type's create function. Caller-supplied tabArgs override those defaults.
 * Every destination change is forwarded to the activity's MultiStackNavController, so back
 * handling and bar visibility stay in step.
 */
package com.altero.pugpigbolt.ui.tabs

import android.content.Context
import android.os.Bundle
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.domain.BoltConfig
import com.altero.pugpigbolt.ui.fragment.SavedTimelineFragment
import com.altero.pugpigbolt.ui.fragment.SettingsFragment
import com.altero.pugpigbolt.ui.fragment.StorefrontGroupFragment
import com.altero.pugpigbolt.ui.fragment.TimelineGroupFragment
import com.altero.pugpigbolt.ui.fragment.WebViewFragment

/*
 * Hosts the navigation graph of a single tab
 */
class TabFragment : NavHostFragment(), OnDestinationChangedListener {
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val args = TabFragmentArgs.fromBundle(arguments ?: Bundle())
        val tab = App.getConfig().tab(args.tabName)
        val tabArgs = args.tabArgs

        // The listener is added before setGraph, so the initial start destination is reported as
        // well.
        navController.addOnDestinationChangedListener(this)

        // Each create call yields a start destination id and default arguments. Unknown or null
        // types return early and leave the controller without a graph.
        val (startDestinationId, navArgs) = when(tab.type) {
            BoltConfig.TabType.timeline -> TimelineGroupFragment.create(tab)
            BoltConfig.TabType.saved_timeline -> SavedTimelineFragment.create(tab)
            BoltConfig.TabType.storefront -> StorefrontGroupFragment.create(tab)
            BoltConfig.TabType.settings -> SettingsFragment.create(tab)
            BoltConfig.TabType.webview -> WebViewFragment.create(tab)
            BoltConfig.TabType.unknown -> return
            null -> return
        }

        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_graph)

        graph.label = tab.name

        // Throws if create produced no destination id.
        graph.setStartDestination(startDestinationId!!)
        navController.setGraph(graph, tabArgs ?: navArgs)
    }

    // pass through to MultiStackNavController
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Copied into a local so that the type check and the call use the same value; the getter
        // is null once the fragment is detached.
        val activity = activity

        if (activity is TabContainerActivity) {
            activity.multiStackNavController?.onDestinationChanged(controller)
        }
    }
}
