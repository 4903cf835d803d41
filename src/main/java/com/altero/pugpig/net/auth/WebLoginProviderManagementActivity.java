package com.altero.pugpig.net.auth;

import android.app.Activity;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.altero.pugpigbolt.App;

/**
 * Hosts a web login: opens the sign-in service's login page in a custom tab and closes as soon as
 * the user comes back, whether the page redirected into the app with a token (which the tab
 * container hands to Auth) or the user closed the tab.
 */
public class WebLoginProviderManagementActivity extends Activity {

    private static final String KEY_LAUNCHED = "launched";

    private boolean launched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after recreation, so coming back to a rebuilt activity closes it rather than
        // opening the login page a second time.
        launched = savedInstanceState != null && savedInstanceState.getBoolean(KEY_LAUNCHED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A second resume means the user is back from the tab, by redirect or by closing it.
        if (launched) {
            finish();
            return;
        }
        launched = true;
        new CustomTabsIntent.Builder().build().launchUrl(this, App.getAuth().getWebLoginUri());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_LAUNCHED, launched);
    }
}
