/*
 * Lets a tab's primary navigation fragment handle reselection of its tab.
 */
package com.altero.pugpigbolt.ui.tabs

interface BottomNavDelegate {
    fun onReselected()
}
