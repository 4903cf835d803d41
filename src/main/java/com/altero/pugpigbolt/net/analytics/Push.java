/*
 * Contract for a push provider: it receives Firebase messages and new tokens, exposes identifiers,
 * asks a BaseActivity for permission, and reads payload values and deep-link Uris.
 */
package com.altero.pugpigbolt.net.analytics;

import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.altero.pugpigbolt.ui.BaseActivity;

public interface Push {

    String PUSH_CAMPAIGN = "PPCampaign";

    void onMessageReceived(RemoteMessage remoteMessage);

    void onNewToken(String token);

    String getPushIdentifier();

    String getPushUserIdentifier();

    void requestPermission(BaseActivity activity);

    String retrieveValueFromPayload(RemoteMessage remoteMessage, String key);

    Uri getDeeplinkfromBundle(Bundle extras);
}
