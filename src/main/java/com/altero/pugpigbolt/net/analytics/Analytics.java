/*
 * Declares the analytics contract shared by providers: event-name and dimension-key string
 * constants, the three methods a provider implements, and helpers for reading values out of
 * parameter maps. Dimension keys may carry a "#N" index, as in "pugpigSection#10".
 * numericDimensionFor reads that index and stringDimensionFor strips it. The map lookups compare
 * keys by their stripped base name, so "pugpigSection" and "pugpigSection#10" find each other.
 * AnalyticsParamsMap builds parameter maps from key/value pairs and leaves out any pair whose
 * value is null.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public interface Analytics {
    String CustomTagScheme = "http://schema.pugpig.com/custom_tags/";

    /**
     * An enum with no constants, used only as a namespace; each event name's value is the same
     * text as its constant name.
     */
    enum EventName {
        ;

        public static final String BoltAppFirstOpen = "BoltAppFirstOpen";
        public static final String BoltAppUpdated = "BoltAppUpdated";
        public static final String BoltShare = "BoltShare";
        public static final String BoltTabTapped = "BoltTabTapped";
        public static final String BoltSwipeForward = "BoltSwipeForward";
        public static final String BoltSwipeBackward = "BoltSwipeBackward";
        public static final String BoltScroll = "BoltScroll";
        public static final String BoltVideoPlay = "BoltVideoPlay";
        public static final String BoltVideoBuffer = "BoltVideoBuffer";
        public static final String BoltVideoPause = "BoltVideoPause";
        public static final String BoltVideoComplete = "BoltVideoComplete";
        public static final String BoltMeterDisplayShown = "BoltMeterDisplayShown";
        public static final String BoltMeterDisplayTapped = "BoltMeterDisplayTapped";
        public static final String BoltRenewStarted = "BoltRenewStarted";
        public static final String BoltRenewCompleted = "BoltRenewCompleted";
        public static final String BoltRenewFailed = "BoltRenewFailed";
        public static final String BoltDownloadStarted = "BoltDownloadStarted";
        public static final String BoltDownloadCompleted = "BoltDownloadCompleted";
        public static final String BoltDownloadFailed = "BoltDownloadFailed";
        public static final String BoltAudioPlay = "BoltAudioPlay";
        public static final String BoltAudioPause = "BoltAudioPause";
        public static final String BoltAudioSkipForward = "BoltAudioSkipForward";
        public static final String BoltAudioSkipBack = "BoltAudioSkipBack";
        public static final String BoltAudioSeekForward15 = "BoltAudioSeekForward15";
        public static final String BoltAudioSeekBack15 = "BoltAudioSeekBack15";
        public static final String BoltAudioOfflineToggle = "BoltAudioOfflineToggle";
        public static final String BoltAudioStartedPlaying = "BoltAudioStartedPlaying";
        public static final String BoltAudioTrackComplete = "BoltAudioTrackComplete";
        public static final String BoltExternalLinkOpened = "BoltExternalLinkOpened";
        public static final String BoltScrubberOpen = "BoltScrubberOpen";
        public static final String BoltScrubberSectionSelected = "BoltScrubberSectionSelected";
        public static final String BoltScrubberItemSelected = "BoltScrubberItemSelected";
        public static final String BoltScrubberClose = "BoltScrubberClose";
        public static final String BoltLogin = "BoltLogin";
        public static final String BoltLogout = "BoltLogout";
        public static final String BoltSettingsSelected = "BoltSettingsSelected";
        public static final String BoltLoginSelected = "BoltLoginSelected";
        public static final String BoltLoginDismissed = "BoltLoginDismissed";
        public static final String BoltPaywallDisplayed = "BoltPaywallDisplayed";
        public static final String BoltPaywallDismissed = "BoltPaywallDismissed";
        public static final String BoltSubscriptionLinked = "BoltSubscriptionLinked";
        public static final String BoltSubscriptionClicked = "BoltSubscriptionClicked";
        public static final String BoltSubscriptionChosen = "BoltSubscriptionChosen";
        public static final String BoltSubscriptionDismissed = "BoltSubscriptionDismissed";
        public static final String BoltSubscriptionPurchase = "BoltSubscriptionPurchase";
        public static final String BoltLoginFailed = "BoltLoginFailed";
        public static final String BoltVoucherRedemptionSuccess = "BoltVoucherRedemptionSuccess";
        public static final String BoltVoucherRedemptionFail = "BoltVoucherRedemptionFail";
        public static final String BoltDeleteAllEditions = "BoltDeleteAllEditions";
        public static final String BoltEditionDeleted = "BoltEditionDeleted";
        public static final String BoltEditionAutoArchived = "BoltEditionAutoArchived";
        public static final String BoltEditionDownloadCancelled = "BoltEditionDownloadCancelled";
        public static final String BoltStorefrontFilterTapped = "BoltStorefrontFilterTapped";
        public static final String BoltTimelinePickerTapped = "BoltTimelinePickerTapped";
        public static final String BoltTimelineSetChosen = "BoltTimelineSetChosen";
        public static final String BoltTimelinePullToRefresh = "BoltTimelinePullToRefresh";
        public static final String BoltAudioClear = "BoltAudioClear";
        public static final String BoltAudioAddToQueue = "BoltAudioAddToQueue";
        public static final String BoltOnboardingActionTapped = "BoltOnboardingActionTapped";
        public static final String BoltOnboardingSkipped = "BoltOnboardingSkipped";
        public static final String BoltOnboardingCompleted = "BoltOnboardingCompleted";
        public static final String BoltSave = "BoltSave";
        public static final String BoltUnsave = "BoltUnsave";
        public static final String BoltNotificationStatusChange = "BoltNotificationStatusChange";
        public static final String BoltNotificationOpen = "BoltNotificationOpen";
        public static final String BoltSinglePurchase = "BoltSinglePurchase";
        public static final String BoltSinglePurchaseSelected = "BoltSinglePurchaseSelected";
        public static final String BoltDarkModeToggle = "BoltDarkModeToggle";
        public static final String BoltSpreadModeToggle = "BoltSpreadModeToggle";
        public static final String BoltToolbarIconTapped = "BoltToolbarIconTapped";
        public static final String BoltTrackingToggled = "BoltTrackingToggled";
        public static final String BoltShareOpened = "BoltShareOpened";

    }

    /**
     * Cost levels are real enum constants, unlike the string-constant namespaces around them.
     */
    enum Cost {
        Paid,
        Free,
        Sample,
    }

    /**
     * Another constant-only namespace; a key ending in "#N" carries a numeric index that
     * numericDimensionFor returns, for example 10 for pugpigSection.
     */
    enum Dimension {
        ;

        public static final String pugpigCollectionSet = "pugpigCollectionSet#1";
        public static final String pugpigConnectivity = "pugpigConnectivity#3";
        public static final String pugpigOrientation = "pugpigOrientation#2";
        public static final String pugpigSubscriberStatus = "pugpigSubscriberStatus#4";
        public static final String pugpigEditionName = "pugpigEditionName#5";
        public static final String pugpigEditionCost = "pugpigEditionCost#6";
        public static final String pugpigPageType = "pugpigPageType#7";
        public static final String pugpigPageNumber = "pugpigPageNumber#8";
        public static final String pugpigPageName = "pugpigPageName#9";
        public static final String pugpigSection = "pugpigSection#10";
        public static final String pugpigAuthor = "pugpigAuthor#11";
        public static final String pugpigURL = "pugpigURL#12";
        public static final String pugpigError = "pugpigError#13";
        public static final String pugpigAudioElapsedSeconds = "pugpigAudioElapsedSeconds#14";
        public static final String pugpigAudioTotalSeconds = "pugpigAudioTotalSeconds#15";
        public static final String pugpigID = "pugpigID#17";
        /**
         * Keys from here down have no "#", so numericDimensionFor gives -1 for them and
         * stringDimensionFor returns them unchanged.
         */
        public static final String pugpigScreenName = "pugpigScreenName";
        public static final String internalTransactionId = "internalTransactionId";
        public static final String internalPriceCurrency = "internalPriceCurrency";
        public static final String internalStoreProvider = "internalStoreProvider";
        public static final String internalPriceAmount = "internalPriceAmount";
        public static final String pugpigDownloadSize = "pugpigDownloadSize";
        public static final String pugpigDownloadAssetsCount = "pugpigDownloadAssetsCount";
        public static final String pugpigDownloadAssetsDownloaded = "pugpigDownloadAssetsDownloaded";
        public static final String pugpigDownloadAssetsNotModified = "pugpigDownloadAssetsNotModified";
        public static final String pugpigVideoElapsedSeconds = "pugpigVideoElapsedSeconds";
        public static final String pugpigVideoTotalSeconds = "pugpigVideoTotalSeconds";
        public static final String pugpigTrackName = "pugpigTrackName";
        public static final String pugpigProductSKU = "pugpigProductSKU";
        public static final String pugpigEditionID = "pugpigEditionID";
        public static final String pugpigSubscriptionID = "pugpigSubscriptionID";
        public static final String pugpigDestinationURL = "pugpigDestinationURL";
        public static final String pugpigStoryCost = "pugpigStoryCost";
        public static final String pugpigTabGroup = "pugpigTabGroup";
        public static final String pugpigAppearance = "pugpigAppearance";
        public static final String pugpigToggleState = "pugpigToggleState";
        public static final String pugpigTriggerMethod = "pugpigTriggerMethod";
        public static final String pugpigCollectionType = "pugpigCollectionType";
        public static final String pugpigNotificationsAllowedStatus = "pugpigNotificationsAllowedStatus";
        public static final String pugpigHasSingleIssuePurchases = "pugpigHasSingleIssuePurchases";
        public static final String pugpigFilterGroup = "pugpigFilterGroup";

        // prefix for custom analytics dimensions, stripped by shortDimensionFor
        public static final String customAnalyticsDimensionPrefix = "http://schema.pugpig.com/custom_analytics/";

        // the number after "#" in a dimension name, or -1 if there is none
        public static int numericDimensionFor(String dimension) {
            // indexOf takes the first "#", so "a#1#2" leaves "1#2", which fails to parse and
            // yields -1; a null dimension throws NullPointerException here.
            int hashIndex = dimension.indexOf("#");

            if (hashIndex != -1) {
                String integerString = dimension.substring(hashIndex + 1);

                try {
                    // parseInt accepts a sign, so "x#-3" yields -3, while "x#" leaves an empty
                    // string that fails to parse and falls through to -1.
                    int integer = Integer.parseInt(integerString);
                    return integer;
                } catch (NumberFormatException e) {

                }
            }

            return -1;
        }

        /**
         * Cuts at the first "#": "pugpigPageName#9" becomes "pugpigPageName", and a key without
         * "#" comes back as it is.
         */
        public static String stringDimensionFor(String dimension) {
            int hashIndex = dimension.indexOf("#");

            if (hashIndex != -1 ) {
                return dimension.substring(0, hashIndex);
            }
            else {
                return dimension;
            }
        }

        /**
         * The "#N" suffix is removed before the prefix check, so customAnalyticsDimensionPrefix +
         * "colour#3" becomes "colour".
         */
        public static String shortDimensionFor(String dimension) {
            dimension = stringDimensionFor(dimension);

            // Only a key that starts with the exact prefix is shortened; any other key keeps its
            // full base name, so "pugpigSection#10" gives "pugpigSection".
            if (dimension.startsWith(customAnalyticsDimensionPrefix)) {

                dimension = dimension.substring(customAnalyticsDimensionPrefix.length());

            }

            return dimension;
        }

        /**
         * Matching is by base name and is case-sensitive: "pugpigSection#10" equals
         * "pugpigSection" but not "PugpigSection"; neither argument may be null.
         */
        public static boolean equals(String a, String b) {
            a = stringDimensionFor(a);
            b = stringDimensionFor(b);

            return a.equals(b);
        }

        /**
         * Looks at each key whose base name matches and returns the first value that parses as a
         * double. Unparsable values are skipped, so with "x#1"→"abc" and "x"→"2.5" the result is
         * 2.5 whichever key is seen first. With two parsable matches the map's iteration order
         * decides. null means no key matched with a number.
         */
        public static Double doubleValue(String dimension, Map<String, String> dic) {
            // There is no direct get: every key is stripped and compared, so the cost grows with
            // the size of the map.
            for (String dics : dic.keySet()) {
                if (equals(dics, dimension)) {
                    try {
                        // A null value throws NullPointerException from Double.valueOf, and the
                        // catch below does not cover that exception.
                        return Double.valueOf(dic.get(dics));
                    } catch (NumberFormatException e) {
                        // Scanning continues, so a later matching key with a numeric value can
                        // still be returned.
                        continue;
                    }
                }
            }

            return null;
        }

        /**
         * Returns the value of the first key whose base name matches, and that value may itself be
         * null. Unlike doubleValue there is no parsing, and null is also returned when nothing
         * matches.
         */
        public static String stringValue(String dimension, Map<String, String> dic) {
            for (String dics : dic.keySet()) {
                if (equals(dics, dimension)) {
                    return dic.get(dics);
                }
            }

            return null;
        }
    }

    /**
     * Provider operations; AnalyticsLog, for one, leaves setEnabled empty and accepts null extras
     * in the other two methods.
     */
    void setEnabled(boolean enabled);
    void sendEvent(String eventName, String category, String action, Map<String,String> extras);
    void setScreen(Activity activity, String screenName, Map<String,String> extras);

    /**
     * A HashMap whose package-private factories take key/value pairs in order and skip any pair
     * with a null value, so these factories never map a key to null.
     */
    final class AnalyticsParamsMap extends HashMap<String, String> {
        /**
         * of("k", null) returns an empty map rather than {k=null}.
         */
        static AnalyticsParamsMap of(String key, String value1) {
            AnalyticsParamsMap map = new AnalyticsParamsMap();

            if (value1 != null) {
                map.put(key, value1);
            }

            return map;
        }

        /**
         * A repeated key keeps the later non-null value: of("a", "1", "a", "2") gives {a=2}, while
         * of("a", "1", "a", null) gives {a=1}.
         */
        static AnalyticsParamsMap of(String key1, String value1, String key2, String value2) {
            AnalyticsParamsMap map = new AnalyticsParamsMap();

            if (value1 != null) {
                map.put(key1, value1);
            }
            if (value2 != null) {
                map.put(key2, value2);
            }

            return map;
        }

        /**
         * Five pairs, under the same null-skipping and later-wins rules.
         */
        static AnalyticsParamsMap of(String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5) {
            AnalyticsParamsMap map = new AnalyticsParamsMap();

            if (value1 != null) {
                map.put(key1, value1);
            }
            if (value2 != null) {
                map.put(key2, value2);
            }
            if (value3 != null) {
                map.put(key3, value3);
            }
            if (value4 != null) {
                map.put(key4, value4);
            }
            if (value5 != null) {
                map.put(key5, value5);
            }

            return map;
        }

        /**
         * Six pairs, under the same rules; if every value is null, the result is an empty map.
         */
        static AnalyticsParamsMap of(String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6) {
            AnalyticsParamsMap map = new AnalyticsParamsMap();

            if (value1 != null) {
                map.put(key1, value1);
            }
            if (value2 != null) {
                map.put(key2, value2);
            }
            if (value3 != null) {
                map.put(key3, value3);
            }
            if (value4 != null) {
                map.put(key4, value4);
            }
            if (value5 != null) {
                map.put(key5, value5);
            }
            if (value6 != null) {
                map.put(key6, value6);
            }

            return map;
        }

    }
}
