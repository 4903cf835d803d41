/*
 * Adds setUserInfo, which passes user attributes and per-tag value lists to a provider, to the
 * Analytics contract, together with UserDimension, a namespace of user keys under one URI prefix.
 * User keys carry no "#N" index: the local stringDimensionFor returns its input unchanged, and
 * stringValue looks keys up exactly.
 */
package com.altero.pugpigbolt.net.analytics;

import java.util.List;
import java.util.Map;

public interface AnalyticsUserInfo extends Analytics {

    enum UserDimension {
        ;

        // prefix for user dimensions, stripped by shortDimensionFor
        public static final String customPrefix  = "http://schema.pugpig.com/user/";

        public static final String ID = "http://schema.pugpig.com/user/id";
        public static final String email = "http://schema.pugpig.com/user/email";
        @Deprecated
        public static final String firstName = "http://schema.pugpig.com/user/first_name";
        @Deprecated
        public static final String lastName = "http://schema.pugpig.com/user/last_name";
        public static final String name = "http://schema.pugpig.com/user/name";

        static String stringDimensionFor(String dimension) {
            return dimension;
        }

        /**
         * Strips the shared prefix, so ID becomes "id"; keys without the prefix come back
         * unchanged.
         */
        public static String shortDimensionFor(String dimension) {
            dimension = stringDimensionFor(dimension);

            if (dimension.startsWith(customPrefix)) {
                dimension = dimension.substring(customPrefix.length());
            }

            return dimension;
        }

        /**
         * Only b has a "#N" suffix removed, so equals("x", "x#2") is true but equals("x#2", "x")
         * is false.
         */
        public static boolean equals(String a, String b) {
            a = stringDimensionFor(a);
            b = Analytics.Dimension.stringDimensionFor(b);

            return a.equals(b);
        }

        public static String userID(Map<String, String> userInfo) {
            return stringValue(UserDimension.ID, userInfo);
        }

        /**
         * An exact Map.get, unlike the scan in Dimension.stringValue; userID therefore returns
         * null when the ID key is absent or is mapped to null.
         */
        public static String stringValue(String dimension, Map<String, String> dic) {
            return dic.get(dimension);
        }
    }

    void setUserInfo(Map<String, String> customAnalytics, Map<String, List<String>> customTags);

}
