// Stand-in for the Zendesk SDK, which is not served here: only what
// modules/AnalyticsZendesk.java calls, its screens plain pages naming what they are.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private String url;

    /** Keeps the help desk's address for the screens. */
    public void init(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
