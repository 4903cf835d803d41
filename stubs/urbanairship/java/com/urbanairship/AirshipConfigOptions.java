// Stand-in for the Urban Airship SDK, which is not served here: only what
// modules/AnalyticsUrbanAirship.java calls, keeping its state in memory.
package com.urbanairship;

public class AirshipConfigOptions {

    public static final String SITE_US = "US";
    public static final String SITE_EU = "EU";

    final String developmentAppKey;
    final String developmentAppSecret;
    final String productionAppKey;
    final String productionAppSecret;
    final boolean inProduction;
    final boolean analyticsEnabled;

    private AirshipConfigOptions(Builder b) {
        developmentAppKey = b.developmentAppKey;
        developmentAppSecret = b.developmentAppSecret;
        productionAppKey = b.productionAppKey;
        productionAppSecret = b.productionAppSecret;
        inProduction = b.inProduction;
        analyticsEnabled = b.analyticsEnabled;
    }

    /**
     * Throws when the key and secret of the selected mode are missing.
     */
    public void validate() {
        String key = inProduction ? productionAppKey : developmentAppKey;
        String secret = inProduction ? productionAppSecret : developmentAppSecret;
        if (key == null || key.isEmpty() || secret == null || secret.isEmpty()) {
            throw new IllegalArgumentException("Airship " + (inProduction ? "production" : "development") + " app key and secret are required");
        }
    }

    public static class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private boolean inProduction;
        private boolean analyticsEnabled = true;

        public Builder setDevelopmentAppKey(String value) { developmentAppKey = value; return this; }
        public Builder setDevelopmentAppSecret(String value) { developmentAppSecret = value; return this; }
        public Builder setProductionAppKey(String value) { productionAppKey = value; return this; }
        public Builder setProductionAppSecret(String value) { productionAppSecret = value; return this; }
        /**
         * setUrlAllowList, setSite, both log levels and the notification colour and icon ignore
         * their argument in this stub, unlike the Airship SDK, whose options keep them.
         */
        public Builder setUrlAllowList(String[] value) { return this; }
        public Builder setSite(String value) { return this; }
        public Builder setInProduction(boolean value) { inProduction = value; return this; }
        public Builder setAnalyticsEnabled(boolean value) { analyticsEnabled = value; return this; }
        public Builder setProductionLogLevel(int value) { return this; }
        public Builder setDevelopmentLogLevel(int value) { return this; }
        public Builder setNotificationAccentColor(int value) { return this; }
        public Builder setNotificationIcon(int value) { return this; }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
