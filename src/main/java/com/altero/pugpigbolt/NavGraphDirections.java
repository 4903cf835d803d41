/*
 * Builds the navigation requests for the app-wide actions of the navigation graph. Each static
 * method returns a NavDirections whose getActionId names an R.id action and whose getArguments
 * supplies the Bundle handed to the destination. Actions with no arguments are wrapped in
 * ActionOnlyNavDirections; the rest return one of the nested builder classes. Each builder keeps
 * its values in a private HashMap keyed by the exact Bundle key. Required values enter through the
 * factory method and private constructor, optional ones through chainable setters, and
 * getArguments copies the map into a new Bundle, filling defaults for optional keys that were
 * never set.
 */
package com.altero.pugpigbolt;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Holds only static factory methods and the nested direction classes. Callers go through the class
 * name, for example NavGraphDirections.actionGlobalLog(), and then chain setters on the returned
 * builder before handing it to navigation.
 */
public class NavGraphDirections {
    /**
     * Private so the holder is never instantiated; every member that callers need is static.
     */
    private NavGraphDirections() {
    }

    /**
     * Returns a direction that carries only the action id. ActionOnlyNavDirections answers
     * getArguments with an empty Bundle, so the destination receives no keys from this call.
     */
    public static NavDirections actionGlobalAnalyticsConsent() {
        return new ActionOnlyNavDirections(R.id.action_global_analytics_consent);
    }

    /**
     * The payload is required, so it is taken here instead of through a setter. A null payload
     * reaches the constructor, which throws IllegalArgumentException at build time rather than
     * when the navigation runs.
     */
    public static ActionGlobalAudioActions actionGlobalAudioActions(@NonNull String payload) {
        return new ActionGlobalAudioActions(payload);
    }

    /**
     * Like the other argument-free actions, each call builds a new ActionOnlyNavDirections instead
     * of reusing a shared instance, so the caller may keep or discard the result freely.
     */
    public static NavDirections actionGlobalAudioPlayer() {
        return new ActionOnlyNavDirections(R.id.action_global_audio_player);
    }

    public static NavDirections actionGlobalConsentWall() {
        return new ActionOnlyNavDirections(R.id.action_global_consent_wall);
    }

    /**
     * The set string is required and stored under the key set. The two onboarding flags are
     * optional and can be chained onto the returned builder. When they are not set, they reach the
     * Bundle as false.
     */
    public static ActionGlobalTimelineSet actionGlobalTimelineSet(@NonNull String set) {
        return new ActionGlobalTimelineSet(set);
    }

    public static NavDirections actionGlobalLog() {
        return new ActionOnlyNavDirections(R.id.action_global_log);
    }

    public static NavDirections actionGlobalLogin() {
        return new ActionOnlyNavDirections(R.id.action_global_login);
    }

    /**
     * Takes no parameters because this action's single value, slide_in, is optional. Without a
     * call to setSlideIn, the Bundle still carries slide_in=false.
     */
    public static ActionGlobalOnboarding actionGlobalOnboarding() {
        return new ActionGlobalOnboarding();
    }

    /**
     * Only storyJson is required. tabGroup and filterGroup can be added afterwards and are written
     * as null when left unset.
     */
    public static ActionGlobalPaywallDialog actionGlobalPaywallDialog(
            @NonNull String storyJson) {
        return new ActionGlobalPaywallDialog(storyJson);
    }

    /**
     * The voucher code is optional and is added with setCode on the returned builder. When it is
     * absent, getArguments writes code=null, so the key is always present in the Bundle.
     */
    public static ActionGlobalRedeemVoucher actionGlobalRedeemVoucher() {
        return new ActionGlobalRedeemVoucher();
    }

    public static NavDirections actionGlobalSubscribe() {
        return new ActionOnlyNavDirections(R.id.action_global_subscribe);
    }

    /**
     * Every value of this action is optional. The builder starts empty, and getArguments later
     * supplies defaults for all six keys.
     */
    public static ActionGlobalContentGroup actionGlobalContentGroup() {
        return new ActionGlobalContentGroup();
    }

    /**
     * Both JSON strings are optional here. This differs from the paywall action, where storyJson
     * is required and checked for null.
     */
    public static ActionGlobalImageGalleryFragment actionGlobalImageGalleryFragment() {
        return new ActionGlobalImageGalleryFragment();
    }

    /**
     * No value is required at construction. The two analytics setters that reject null still
     * default to an empty string in the Bundle when they are never called.
     */
    public static ActionGlobalDynamicTimeline actionGlobalDynamicTimeline() {
        return new ActionGlobalDynamicTimeline();
    }

    /**
     * Both strings are required. They are passed positionally as targetUri and then source, and
     * since both are String a swapped call still compiles, so callers must keep this order.
     */
    public static ActionGlobalWebContent actionGlobalWebContent(@NonNull String targetUri,
            @NonNull String source) {
        return new ActionGlobalWebContent(targetUri, source);
    }

    public static NavDirections actionGlobalWebLogin() {
        return new ActionOnlyNavDirections(R.id.action_global_web_login);
    }

    /**
     * Every value is optional. If setGroup is never called, the Bundle carries group="UNKNOWN".
     */
    public static ActionGlobalSavedTimeline actionGlobalSavedTimeline() {
        return new ActionGlobalSavedTimeline();
    }

    /**
     * The settings name is required. is_root is optional and defaults to false.
     */
    public static ActionGlobalSettingsFragment actionGlobalSettingsFragment(@NonNull String name) {
        return new ActionGlobalSettingsFragment(name);
    }

    /**
     * The group is required. Of the optional values, params falls back to the literal {} and
     * filter falls back to null.
     */
    public static ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(@NonNull String group) {
        return new ActionGlobalStorefrontGroup(group);
    }

    /**
     * Nothing is required here. group is optional even though setGroup rejects null; when it is
     * unset, the Bundle gets an empty string for it.
     */
    public static ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
        return new ActionGlobalTimelineGroup();
    }

    /**
     * name and url are required. isScrollable is a primitive, so it is supplied here as well and
     * is always present in the map. Only is_root remains optional.
     */
    public static ActionGlobalWebView actionGlobalWebView(@NonNull String name, @NonNull String url,
            boolean isScrollable) {
        return new ActionGlobalWebView(name, url, isScrollable);
    }

    /**
     * Holds the arguments for the web view action: name, url and isScrollable are fixed by the
     * constructor, and is_root may be added later. Outside NavGraphDirections, instances come from
     * actionGlobalWebView because the constructor is private.
     */
    public static class ActionGlobalWebView implements NavDirections {
        /**
         * Maps each Bundle key to its boxed value. Whether a key is present records whether the
         * caller supplied that value, and both getArguments and equals test it with containsKey.
         * Because the map uses the raw type, every getter casts the value on read.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Checks name before url, so when both are null the exception message names name. Either
         * throw happens before the constructor returns, so no half-filled instance is ever handed
         * out.
         */
        private ActionGlobalWebView(@NonNull String name, @NonNull String url,
                boolean isScrollable) {
            if (name == null) {
                throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("name", name);
                if (url == null) {
                    throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("url", url);
                    // isScrollable is a primitive, so it needs no null check. It is autoboxed to a
                    // Boolean when it is stored in the map.
                    this.arguments.put("isScrollable", isScrollable);
                }
            }
        }

        @NonNull
        public ActionGlobalWebView setName(@NonNull String name) {
            if (name == null) {
                throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("name", name);
                return this;
            }
        }

        @NonNull
        public ActionGlobalWebView setUrl(@NonNull String url) {
            if (url == null) {
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("url", url);
                return this;
            }
        }

        @NonNull
        public ActionGlobalWebView setIsScrollable(boolean isScrollable) {
            this.arguments.put("isScrollable", isScrollable);
            return this;
        }

        @NonNull
        public ActionGlobalWebView setIsRoot(boolean isRoot) {
            this.arguments.put("is_root", isRoot);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("name")) {
                String name = (String) this.arguments.get("name");
                __result.putString("name", name);
            }

            if (this.arguments.containsKey("url")) {
                String url = (String) this.arguments.get("url");
                __result.putString("url", url);
            }

            if (this.arguments.containsKey("isScrollable")) {
                // The cast from Object to boolean unboxes the Boolean stored by the constructor or
                // by setIsScrollable.
                boolean isScrollable = (boolean) this.arguments.get("isScrollable");
                __result.putBoolean("isScrollable", isScrollable);
            }

            if (this.arguments.containsKey("is_root")) {
                boolean isRoot = (boolean) this.arguments.get("is_root");
                __result.putBoolean("is_root", isRoot);
            } else {
                // Written when the flag was never set, so the destination always finds is_root, as
                // false, instead of a missing key.
                __result.putBoolean("is_root", false);
            }

            return __result;
        }

        /**
         * Returns the fixed R.id of this action. The navigation library uses it to find the action
         * in the graph, while getArguments supplies the values.
         */
        public int getActionId() {
            return R.id.action_global_web_view;
        }

        @NonNull
        public String getName() {
            return (String) this.arguments.get("name");
        }

        @NonNull
        public String getUrl() {
            return (String) this.arguments.get("url");
        }

        public boolean getIsScrollable() {
            return (boolean) this.arguments.get("isScrollable");
        }

        public boolean getIsRoot() {
            return (boolean) this.arguments.get("is_root");
        }

        /**
         * Compares key by key in a fixed order: first whether both sides hold the key, then the
         * value, and the action id last. A value set explicitly to its default is therefore
         * unequal to the same key left unset, even though both produce identical Bundles.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                // Uses getClass equality rather than instanceof, so an instance of a subclass
                // never equals an instance of this class.
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalWebView that = (ActionGlobalWebView) object;
                    if (this.arguments.containsKey("name") == that.arguments.containsKey("name")) {
                        // Strings are compared null-safely: they match when both are null or when
                        // equals holds between them.
                        if (this.getName() != null
                        ? !this.getName().equals(that.getName()) : that.getName() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey("url") == that.arguments.containsKey("url")) {
                            if (this.getUrl() != null
                            ? !this.getUrl().equals(that.getUrl()) : that.getUrl() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey(
                                    "isScrollable") == that.arguments.containsKey("isScrollable")) {
                                if (this.getIsScrollable() != that.getIsScrollable()) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "is_root") == that.arguments.containsKey(
                                                "is_root")) {
                                    if (this.getIsRoot() != that.getIsRoot()) {
                                        return false;
                                    }

                                    // The action id is a constant per class, so once the class
                                    // check has passed this comparison is always true. The result
                                    // therefore rests on the key and value checks above.
                                    return this.getActionId() == that.getActionId();
                                }

                                return false;
                            }

                            return false;
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Folds each value into result with the usual step of multiplying by 31 and adding. Null
         * strings add 0 and booleans add 1 or 0. Presence of a key is not hashed, so two instances
         * that are equal by equals get the same hash. Int overflow wraps silently, which is
         * harmless for a hash.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getName() != null ? this.getName().hashCode() : 0);
            result = 31 * result + (this.getUrl() != null ? this.getUrl().hashCode() : 0);
            result = 31 * result + (this.getIsScrollable() ? 1 : 0);
            result = 31 * result + (this.getIsRoot() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Builds a readable summary from the getters, so the text reflects the current map values.
         * The action id appears as its raw int rather than as a resource name.
         */
        public String toString() {
            return "ActionGlobalWebView(actionId=" + this.getActionId() + "){name=" + this.getName()
                    + ", url=" + this.getUrl() + ", isScrollable=" + this.getIsScrollable()
                    + ", isRoot=" + this.getIsRoot() + "}";
        }
    }

    /**
     * Holds the arguments for the web content action. targetUri and source are required; a title,
     * a toolbar font, three colour ints and an analytics screen name are optional, and each
     * optional value has its own default in getArguments.
     */
    public static class ActionGlobalWebContent implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * targetUri is checked and stored before source is checked. A null source therefore throws
         * after targetUri is in the map, but the instance is never returned, so the partial state
         * is unreachable.
         */
        private ActionGlobalWebContent(@NonNull String targetUri, @NonNull String source) {
            if (targetUri == null) {
                throw new IllegalArgumentException("Argument \"targetUri\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("targetUri", targetUri);
                if (source == null) {
                    throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("source", source);
                }
            }
        }

        @NonNull
        public ActionGlobalWebContent setTargetUri(@NonNull String targetUri) {
            if (targetUri == null) {
                throw new IllegalArgumentException("Argument \"targetUri\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("targetUri", targetUri);
                return this;
            }
        }

        @NonNull
        public ActionGlobalWebContent setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @NonNull
        public ActionGlobalWebContent setToolbarFont(String toolbarFont) {
            this.arguments.put("toolbarFont", toolbarFont);
            return this;
        }

        @NonNull
        public ActionGlobalWebContent setToolbarTintColour(int toolbarTintColour) {
            this.arguments.put("toolbarTintColour", toolbarTintColour);
            return this;
        }

        @NonNull
        public ActionGlobalWebContent setToolbarBackgroundColour(int toolbarBackgroundColour) {
            this.arguments.put("toolbarBackgroundColour", toolbarBackgroundColour);
            return this;
        }

        @NonNull
        public ActionGlobalWebContent setBackgroundColour(int backgroundColour) {
            this.arguments.put("backgroundColour", backgroundColour);
            return this;
        }

        @NonNull
        public ActionGlobalWebContent setAnalyticsScreenName(String analyticsScreenName) {
            this.arguments.put("analyticsScreenName", analyticsScreenName);
            return this;
        }

        @NonNull
        public ActionGlobalWebContent setSource(@NonNull String source) {
            if (source == null) {
                throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("source", source);
                return this;
            }
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("targetUri")) {
                String targetUri = (String) this.arguments.get("targetUri");
                __result.putString("targetUri", targetUri);
            }

            if (this.arguments.containsKey("title")) {
                String title = (String) this.arguments.get("title");
                __result.putString("title", title);
            } else {
                // putString with null still creates the key. The destination therefore finds title
                // present with a null value, not absent.
                __result.putString("title", null);
            }

            if (this.arguments.containsKey("toolbarFont")) {
                String toolbarFont = (String) this.arguments.get("toolbarFont");
                __result.putString("toolbarFont", toolbarFont);
            } else {
                __result.putString("toolbarFont", null);
            }

            if (this.arguments.containsKey("toolbarTintColour")) {
                int toolbarTintColour = (int) this.arguments.get("toolbarTintColour");
                __result.putInt("toolbarTintColour", toolbarTintColour);
            } else {
                // Fallback used when no tint was set. The same literal is repeated for the two
                // other colour keys below, so changing one default leaves the others unchanged.
                __result.putInt("toolbarTintColour", 65793);
            }

            if (this.arguments.containsKey("toolbarBackgroundColour")) {
                int toolbarBackgroundColour = (int) this.arguments.get("toolbarBackgroundColour");
                __result.putInt("toolbarBackgroundColour", toolbarBackgroundColour);
            } else {
                __result.putInt("toolbarBackgroundColour", 65793);
            }

            if (this.arguments.containsKey("backgroundColour")) {
                int backgroundColour = (int) this.arguments.get("backgroundColour");
                __result.putInt("backgroundColour", backgroundColour);
            } else {
                __result.putInt("backgroundColour", 65793);
            }

            if (this.arguments.containsKey("analyticsScreenName")) {
                String analyticsScreenName = (String) this.arguments.get("analyticsScreenName");
                __result.putString("analyticsScreenName", analyticsScreenName);
            } else {
                __result.putString("analyticsScreenName", null);
            }

            // Copied without an else branch because the constructor always stores source and
            // setSource cannot remove it.
            if (this.arguments.containsKey("source")) {
                String source = (String) this.arguments.get("source");
                __result.putString("source", source);
            }

            return __result;
        }

        /**
         * Identifies the web content action. It is distinct from the web view action id even
         * though both carry a URL-like string.
         */
        public int getActionId() {
            return R.id.action_global_web_content;
        }

        @NonNull
        public String getTargetUri() {
            return (String) this.arguments.get("targetUri");
        }

        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        public String getToolbarFont() {
            return (String) this.arguments.get("toolbarFont");
        }

        public int getToolbarTintColour() {
            return (int) this.arguments.get("toolbarTintColour");
        }

        public int getToolbarBackgroundColour() {
            return (int) this.arguments.get("toolbarBackgroundColour");
        }

        public int getBackgroundColour() {
            return (int) this.arguments.get("backgroundColour");
        }

        public String getAnalyticsScreenName() {
            return (String) this.arguments.get("analyticsScreenName");
        }

        @NonNull
        public String getSource() {
            return (String) this.arguments.get("source");
        }

        /**
         * Applies the same presence-then-value rule as the other builders. From toolbarTintColour
         * onward the checks return early on a mismatch instead of nesting further, and the result
         * is the same.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalWebContent that = (ActionGlobalWebContent) object;
                    if (this.arguments.containsKey(
                            "targetUri") == that.arguments.containsKey("targetUri")) {
                        if (this.getTargetUri() != null
                        ? !this.getTargetUri().equals(that.getTargetUri())
                        : that.getTargetUri() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey("title") == that.arguments.containsKey("title")) {
                            if (this.getTitle() != null
                            ? !this.getTitle().equals(that.getTitle()) : that.getTitle() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey(
                                    "toolbarFont") == that.arguments.containsKey("toolbarFont")) {
                                if (this.getToolbarFont() != null
                                ? !this.getToolbarFont().equals(that.getToolbarFont())
                                : that.getToolbarFont() != null) {
                                    return false;
                                }

                                // Compares whether each side holds the tint before comparing the
                                // ints. A tint set to 65793 thus differs from an unset one,
                                // although getArguments writes 65793 for both.
                                if (this.arguments.containsKey(
                                        "toolbarTintColour") != that.arguments.containsKey("toolbarTintColour")) {
                                    return false;
                                }

                                if (this.getToolbarTintColour() != that.getToolbarTintColour()) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "toolbarBackgroundColour") != that.arguments.containsKey("toolbarBackgroundColour")) {
                                    return false;
                                }

                                if (this.getToolbarBackgroundColour() != that.getToolbarBackgroundColour()) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "backgroundColour") != that.arguments.containsKey("backgroundColour")) {
                                    return false;
                                }

                                if (this.getBackgroundColour() != that.getBackgroundColour()) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "analyticsScreenName") != that.arguments.containsKey("analyticsScreenName")) {
                                    return false;
                                }

                                if (this.getAnalyticsScreenName() != null
                                ? !this.getAnalyticsScreenName().equals(that.getAnalyticsScreenName())
                                : that.getAnalyticsScreenName() != null) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "source") != that.arguments.containsKey("source")) {
                                    return false;
                                }

                                if (this.getSource() != null
                                ? !this.getSource().equals(that.getSource())
                                : that.getSource() != null) {
                                    return false;
                                }

                                return this.getActionId() == that.getActionId();
                            }

                            return false;
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Adds the three colour ints directly as their own hash values. For example, a tint of
         * 65793 contributes 65793 at its step, and each later step multiplies the running total by
         * 31 again.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getTargetUri() != null ? this.getTargetUri().hashCode() : 0);
            result = 31 * result + (this.getTitle() != null ? this.getTitle().hashCode() : 0);
            result = 31 * result + (this.getToolbarFont() != null ? this.getToolbarFont().hashCode() : 0);
            result = 31 * result + this.getToolbarTintColour();
            result = 31 * result + this.getToolbarBackgroundColour();
            result = 31 * result + this.getBackgroundColour();
            result = 31 * result + (this.getAnalyticsScreenName() != null ? this.getAnalyticsScreenName().hashCode() : 0);
            result = 31 * result + (this.getSource() != null ? this.getSource().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Lists all eight values plus the action id. An unset title, font or screen name prints as
         * null.
         */
        public String toString() {
            return "ActionGlobalWebContent(actionId=" + this.getActionId() + "){targetUri="
                    + this.getTargetUri() + ", title=" + this.getTitle() + ", toolbarFont="
                    + this.getToolbarFont() + ", toolbarTintColour=" + this.getToolbarTintColour()
                    + ", toolbarBackgroundColour=" + this.getToolbarBackgroundColour()
                    + ", backgroundColour=" + this.getBackgroundColour()
                    + ", analyticsScreenName=" + this.getAnalyticsScreenName() + ", source="
                    + this.getSource() + "}";
        }
    }

    /**
     * Holds the arguments for the timeline set action. The set string is required; isOnboarding
     * and isLastOnboarding are optional flags that default to false.
     */
    public static class ActionGlobalTimelineSet implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Stores the required set string or throws IllegalArgumentException. The map then holds
         * exactly one key until a setter adds more.
         */
        private ActionGlobalTimelineSet(@NonNull String set) {
            if (set == null) {
                throw new IllegalArgumentException("Argument \"set\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("set", set);
            }
        }

        @NonNull
        public ActionGlobalTimelineSet setSet(@NonNull String set) {
            if (set == null) {
                throw new IllegalArgumentException("Argument \"set\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("set", set);
                return this;
            }
        }

        @NonNull
        public ActionGlobalTimelineSet setIsOnboarding(boolean isOnboarding) {
            this.arguments.put("isOnboarding", isOnboarding);
            return this;
        }

        @NonNull
        public ActionGlobalTimelineSet setIsLastOnboarding(boolean isLastOnboarding) {
            this.arguments.put("isLastOnboarding", isLastOnboarding);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("set")) {
                String set = (String) this.arguments.get("set");
                __result.putString("set", set);
            }

            if (this.arguments.containsKey("isOnboarding")) {
                boolean isOnboarding = (boolean) this.arguments.get("isOnboarding");
                __result.putBoolean("isOnboarding", isOnboarding);
            } else {
                __result.putBoolean("isOnboarding", false);
            }

            if (this.arguments.containsKey("isLastOnboarding")) {
                boolean isLastOnboarding = (boolean) this.arguments.get("isLastOnboarding");
                __result.putBoolean("isLastOnboarding", isLastOnboarding);
            } else {
                __result.putBoolean("isLastOnboarding", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_timeline_set;
        }

        @NonNull
        public String getSet() {
            return (String) this.arguments.get("set");
        }

        public boolean getIsOnboarding() {
            return (boolean) this.arguments.get("isOnboarding");
        }

        public boolean getIsLastOnboarding() {
            return (boolean) this.arguments.get("isLastOnboarding");
        }

        /**
         * Checks set with the nested presence test, then the two flags with flat presence checks
         * that return early, and finally the action id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalTimelineSet that = (ActionGlobalTimelineSet) object;
                    if (this.arguments.containsKey("set") == that.arguments.containsKey("set")) {
                        if (this.getSet() != null
                        ? !this.getSet().equals(that.getSet()) : that.getSet() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "isOnboarding") != that.arguments.containsKey("isOnboarding")) {
                            return false;
                        }

                        if (this.getIsOnboarding() != that.getIsOnboarding()) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "isLastOnboarding") != that.arguments.containsKey("isLastOnboarding")) {
                            return false;
                        }

                        if (this.getIsLastOnboarding() != that.getIsLastOnboarding()) {
                            return false;
                        }

                        return this.getActionId() == that.getActionId();
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Example: with set "a" (hash 97), isOnboarding true and isLastOnboarding false, result
         * goes 1, then 31+97=128, then 128*31+1=3969, then 3969*31+0=123039, and finally 123039*31
         * plus the action id, which is 3814209 plus the id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getSet() != null ? this.getSet().hashCode() : 0);
            result = 31 * result + (this.getIsOnboarding() ? 1 : 0);
            result = 31 * result + (this.getIsLastOnboarding() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Prints set and both flags in the same order the hash folds them.
         */
        public String toString() {
            return "ActionGlobalTimelineSet(actionId=" + this.getActionId() + "){set=" + this.getSet()
                    + ", isOnboarding=" + this.getIsOnboarding() + ", isLastOnboarding="
                    + this.getIsLastOnboarding() + "}";
        }
    }

    /**
     * Holds the arguments for the timeline group action. None of its eight values is required.
     * Only setGroup refuses null; the string setters after it accept null, and the two flags
     * default to false.
     */
    public static class ActionGlobalTimelineGroup implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Leaves the map empty. Every key is optional here, so getArguments supplies a default for
         * each one.
         */
        private ActionGlobalTimelineGroup() {
        }

        @NonNull
        public ActionGlobalTimelineGroup setGroup(@NonNull String group) {
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("group", group);
                return this;
            }
        }

        @NonNull
        public ActionGlobalTimelineGroup setSelectedFeedId(String selectedFeedId) {
            this.arguments.put("selected_feed_id", selectedFeedId);
            return this;
        }

        @NonNull
        public ActionGlobalTimelineGroup setSelectedStoryId(String selectedStoryId) {
            this.arguments.put("selected_story_id", selectedStoryId);
            return this;
        }

        @NonNull
        public ActionGlobalTimelineGroup setAnalyticsScreenGroup(String analyticsScreenGroup) {
            this.arguments.put("analytics_screen_group", analyticsScreenGroup);
            return this;
        }

        @NonNull
        public ActionGlobalTimelineGroup setAnalyticsTabGroup(String analyticsTabGroup) {
            this.arguments.put("analytics_tab_group", analyticsTabGroup);
            return this;
        }

        @NonNull
        public ActionGlobalTimelineGroup setAnalyticsFilterGroup(String analyticsFilterGroup) {
            this.arguments.put("analytics_filter_group", analyticsFilterGroup);
            return this;
        }

        @NonNull
        public ActionGlobalTimelineGroup setRetainCarouselState(boolean retainCarouselState) {
            this.arguments.put("retain_carousel_state", retainCarouselState);
            return this;
        }

        @NonNull
        public ActionGlobalTimelineGroup setIsRoot(boolean isRoot) {
            this.arguments.put("is_root", isRoot);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("group")) {
                String group = (String) this.arguments.get("group");
                __result.putString("group", group);
            } else {
                // Unlike the nullable keys after it, group falls back to an empty string rather
                // than null.
                __result.putString("group", "");
            }

            if (this.arguments.containsKey("selected_feed_id")) {
                String selectedFeedId = (String) this.arguments.get("selected_feed_id");
                __result.putString("selected_feed_id", selectedFeedId);
            } else {
                __result.putString("selected_feed_id", null);
            }

            if (this.arguments.containsKey("selected_story_id")) {
                String selectedStoryId = (String) this.arguments.get("selected_story_id");
                __result.putString("selected_story_id", selectedStoryId);
            } else {
                __result.putString("selected_story_id", null);
            }

            if (this.arguments.containsKey("analytics_screen_group")) {
                String analyticsScreenGroup = (String) this.arguments.get(
                        "analytics_screen_group");
                __result.putString("analytics_screen_group", analyticsScreenGroup);
            } else {
                __result.putString("analytics_screen_group", null);
            }

            if (this.arguments.containsKey("analytics_tab_group")) {
                String analyticsTabGroup = (String) this.arguments.get("analytics_tab_group");
                __result.putString("analytics_tab_group", analyticsTabGroup);
            } else {
                __result.putString("analytics_tab_group", null);
            }

            if (this.arguments.containsKey("analytics_filter_group")) {
                String analyticsFilterGroup = (String) this.arguments.get(
                        "analytics_filter_group");
                __result.putString("analytics_filter_group", analyticsFilterGroup);
            } else {
                __result.putString("analytics_filter_group", null);
            }

            if (this.arguments.containsKey("retain_carousel_state")) {
                boolean retainCarouselState = (boolean) this.arguments.get(
                        "retain_carousel_state");
                __result.putBoolean("retain_carousel_state", retainCarouselState);
            } else {
                __result.putBoolean("retain_carousel_state", false);
            }

            if (this.arguments.containsKey("is_root")) {
                boolean isRoot = (boolean) this.arguments.get("is_root");
                __result.putBoolean("is_root", isRoot);
            } else {
                __result.putBoolean("is_root", false);
            }

            return __result;
        }

        /**
         * Constant action id for this class. It is compared last in equals and folded last in the
         * hash.
         */
        public int getActionId() {
            return R.id.action_global_timeline_group;
        }

        @NonNull
        public String getGroup() {
            return (String) this.arguments.get("group");
        }

        public String getSelectedFeedId() {
            return (String) this.arguments.get("selected_feed_id");
        }

        public String getSelectedStoryId() {
            return (String) this.arguments.get("selected_story_id");
        }

        public String getAnalyticsScreenGroup() {
            return (String) this.arguments.get("analytics_screen_group");
        }

        public String getAnalyticsTabGroup() {
            return (String) this.arguments.get("analytics_tab_group");
        }

        public String getAnalyticsFilterGroup() {
            return (String) this.arguments.get("analytics_filter_group");
        }

        public boolean getRetainCarouselState() {
            return (boolean) this.arguments.get("retain_carousel_state");
        }

        public boolean getIsRoot() {
            return (boolean) this.arguments.get("is_root");
        }

        /**
         * Nests one presence check per key down to retain_carousel_state, then checks is_root
         * flat. Any key held by only one side makes the method return false at the matching level,
         * without looking at later keys.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalTimelineGroup that = (ActionGlobalTimelineGroup) object;
                    if (this.arguments.containsKey("group") == that.arguments.containsKey("group")) {
                        if (this.getGroup() != null
                        ? !this.getGroup().equals(that.getGroup()) : that.getGroup() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "selected_feed_id") == that.arguments.containsKey(
                                        "selected_feed_id")) {
                            if (this.getSelectedFeedId() != null
                            ? !this.getSelectedFeedId().equals(that.getSelectedFeedId())
                            : that.getSelectedFeedId() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey(
                                    "selected_story_id") == that.arguments.containsKey(
                                            "selected_story_id")) {
                                if (this.getSelectedStoryId() != null
                                ? !this.getSelectedStoryId().equals(that.getSelectedStoryId())
                                : that.getSelectedStoryId() != null) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "analytics_screen_group") == that.arguments.containsKey(
                                                "analytics_screen_group")) {
                                    if (this.getAnalyticsScreenGroup() != null
                                    ? !this.getAnalyticsScreenGroup().equals(
                                            that.getAnalyticsScreenGroup())
                                    : that.getAnalyticsScreenGroup() != null) {
                                        return false;
                                    }

                                    if (this.arguments.containsKey(
                                            "analytics_tab_group") == that.arguments.containsKey(
                                                    "analytics_tab_group")) {
                                        if (this.getAnalyticsTabGroup() != null
                                        ? !this.getAnalyticsTabGroup().equals(
                                                that.getAnalyticsTabGroup())
                                        : that.getAnalyticsTabGroup() != null) {
                                            return false;
                                        }

                                        if (this.arguments.containsKey(
                                                "analytics_filter_group") == that.arguments.containsKey(
                                                        "analytics_filter_group")) {
                                            if (this.getAnalyticsFilterGroup() != null
                                            ? !this.getAnalyticsFilterGroup().equals(
                                                    that.getAnalyticsFilterGroup())
                                            : that.getAnalyticsFilterGroup() != null) {
                                                return false;
                                            }

                                            if (this.arguments.containsKey(
                                                    "retain_carousel_state") == that.arguments.containsKey(
                                                            "retain_carousel_state")) {
                                                if (this.getRetainCarouselState() != that.getRetainCarouselState()) {
                                                    return false;
                                                }

                                                if (this.arguments.containsKey(
                                                        "is_root") != that.arguments.containsKey("is_root")) {
                                                    return false;
                                                }

                                                if (this.getIsRoot() != that.getIsRoot()) {
                                                    return false;
                                                }

                                                return this.getActionId() == that.getActionId();
                                            }

                                            return false;
                                        }

                                        return false;
                                    }

                                    return false;
                                }

                                return false;
                            }

                            return false;
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Folds the six strings and two flags in declaration order, then the action id. Presence
         * of a key is not part of the hash.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getGroup() != null ? this.getGroup().hashCode() : 0);
            result = 31 * result + (this.getSelectedFeedId() != null ? this.getSelectedFeedId().hashCode() : 0);
            result = 31 * result + (this.getSelectedStoryId() != null ? this.getSelectedStoryId().hashCode() : 0);
            result = 31 * result + (this.getAnalyticsScreenGroup() != null ? this.getAnalyticsScreenGroup().hashCode() : 0);
            result = 31 * result + (this.getAnalyticsTabGroup() != null ? this.getAnalyticsTabGroup().hashCode() : 0);
            result = 31 * result + (this.getAnalyticsFilterGroup() != null ? this.getAnalyticsFilterGroup().hashCode() : 0);
            result = 31 * result + (this.getRetainCarouselState() ? 1 : 0);
            result = 31 * result + (this.getIsRoot() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Prints the camelCase names of the values even where the map and Bundle keys are
         * snake_case.
         */
        public String toString() {
            return "ActionGlobalTimelineGroup(actionId=" + this.getActionId() + "){group="
                    + this.getGroup() + ", selectedFeedId=" + this.getSelectedFeedId()
                    + ", selectedStoryId=" + this.getSelectedStoryId() + ", analyticsScreenGroup="
                    + this.getAnalyticsScreenGroup() + ", analyticsTabGroup="
                    + this.getAnalyticsTabGroup() + ", analyticsFilterGroup="
                    + this.getAnalyticsFilterGroup() + ", retainCarouselState="
                    + this.getRetainCarouselState() + ", isRoot=" + this.getIsRoot() + "}";
        }
    }

    /**
     * Holds the arguments for the storefront group action. group is required, filter is optional
     * and nullable, params is optional but non-null, and is_root defaults to false.
     */
    public static class ActionGlobalStorefrontGroup implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Stores the required group, or throws on null before anything is stored.
         */
        private ActionGlobalStorefrontGroup(@NonNull String group) {
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("group", group);
            }
        }

        @NonNull
        public ActionGlobalStorefrontGroup setGroup(@NonNull String group) {
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("group", group);
                return this;
            }
        }

        @NonNull
        public ActionGlobalStorefrontGroup setFilter(String filter) {
            this.arguments.put("filter", filter);
            return this;
        }

        @NonNull
        public ActionGlobalStorefrontGroup setParams(@NonNull String params) {
            if (params == null) {
                throw new IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("params", params);
                return this;
            }
        }

        @NonNull
        public ActionGlobalStorefrontGroup setIsRoot(boolean isRoot) {
            this.arguments.put("is_root", isRoot);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("group")) {
                String group = (String) this.arguments.get("group");
                __result.putString("group", group);
            }

            if (this.arguments.containsKey("filter")) {
                String filter = (String) this.arguments.get("filter");
                __result.putString("filter", filter);
            } else {
                __result.putString("filter", null);
            }

            if (this.arguments.containsKey("params")) {
                String params = (String) this.arguments.get("params");
                __result.putString("params", params);
            } else {
                // The default is the two-character string {}, not null and not an empty string.
                __result.putString("params", "{}");
            }

            if (this.arguments.containsKey("is_root")) {
                boolean isRoot = (boolean) this.arguments.get("is_root");
                __result.putBoolean("is_root", isRoot);
            } else {
                __result.putBoolean("is_root", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_storefront_group;
        }

        @NonNull
        public String getGroup() {
            return (String) this.arguments.get("group");
        }

        public String getFilter() {
            return (String) this.arguments.get("filter");
        }

        @NonNull
        public String getParams() {
            return (String) this.arguments.get("params");
        }

        public boolean getIsRoot() {
            return (boolean) this.arguments.get("is_root");
        }

        /**
         * Checks group, filter and params with nested presence tests and is_root with a flat one,
         * then compares the action id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalStorefrontGroup that = (ActionGlobalStorefrontGroup) object;
                    if (this.arguments.containsKey("group") == that.arguments.containsKey("group")) {
                        if (this.getGroup() != null
                        ? !this.getGroup().equals(that.getGroup()) : that.getGroup() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "filter") == that.arguments.containsKey("filter")) {
                            if (this.getFilter() != null
                            ? !this.getFilter().equals(that.getFilter())
                            : that.getFilter() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey(
                                    "params") == that.arguments.containsKey("params")) {
                                if (this.getParams() != null
                                ? !this.getParams().equals(that.getParams())
                                : that.getParams() != null) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "is_root") != that.arguments.containsKey("is_root")) {
                                    return false;
                                }

                                if (this.getIsRoot() != that.getIsRoot()) {
                                    return false;
                                }

                                return this.getActionId() == that.getActionId();
                            }

                            return false;
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Example: with the params key unset, getParams returns null, so that step adds 0 even
         * though the Bundle would carry {}.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getGroup() != null ? this.getGroup().hashCode() : 0);
            result = 31 * result + (this.getFilter() != null ? this.getFilter().hashCode() : 0);
            result = 31 * result + (this.getParams() != null ? this.getParams().hashCode() : 0);
            result = 31 * result + (this.getIsRoot() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Prints params as stored in the map, which is null when it was never set, not the {} that
         * getArguments would write.
         */
        public String toString() {
            return "ActionGlobalStorefrontGroup(actionId=" + this.getActionId() + "){group="
                    + this.getGroup() + ", filter=" + this.getFilter() + ", params="
                    + this.getParams() + ", isRoot=" + this.getIsRoot() + "}";
        }
    }

    /**
     * Holds the arguments for the settings action: a required name and an optional is_root flag.
     */
    public static class ActionGlobalSettingsFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Stores the name, or throws IllegalArgumentException when it is null.
         */
        private ActionGlobalSettingsFragment(@NonNull String name) {
            if (name == null) {
                throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("name", name);
            }
        }

        @NonNull
        public ActionGlobalSettingsFragment setName(@NonNull String name) {
            if (name == null) {
                throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("name", name);
                return this;
            }
        }

        @NonNull
        public ActionGlobalSettingsFragment setIsRoot(boolean isRoot) {
            this.arguments.put("is_root", isRoot);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("name")) {
                String name = (String) this.arguments.get("name");
                __result.putString("name", name);
            }

            if (this.arguments.containsKey("is_root")) {
                boolean isRoot = (boolean) this.arguments.get("is_root");
                __result.putBoolean("is_root", isRoot);
            } else {
                __result.putBoolean("is_root", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_settings_fragment;
        }

        @NonNull
        public String getName() {
            return (String) this.arguments.get("name");
        }

        public boolean getIsRoot() {
            return (boolean) this.arguments.get("is_root");
        }

        /**
         * Compares name null-safely, then requires both sides to agree on whether is_root is set
         * before comparing its value.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalSettingsFragment that = (ActionGlobalSettingsFragment) object;
                    if (this.arguments.containsKey("name") == that.arguments.containsKey("name")) {
                        if (this.getName() != null
                        ? !this.getName().equals(that.getName()) : that.getName() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "is_root") != that.arguments.containsKey("is_root")) {
                            return false;
                        }

                        if (this.getIsRoot() != that.getIsRoot()) {
                            return false;
                        }

                        return this.getActionId() == that.getActionId();
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Example: with name "a" (hash 97) and isRoot true, result goes 1, then 128, then
         * 128*31+1=3969, and finally 3969*31 plus the action id, which is 123039 plus the id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getName() != null ? this.getName().hashCode() : 0);
            result = 31 * result + (this.getIsRoot() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalSettingsFragment(actionId=" + this.getActionId() + "){name="
                    + this.getName() + ", isRoot=" + this.getIsRoot() + "}";
        }
    }

    /**
     * Holds the arguments for the saved timeline action. All three values are optional: group
     * defaults to UNKNOWN, sub_group to null and is_root to false.
     */
    public static class ActionGlobalSavedTimeline implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Leaves the map empty, so getArguments falls back to its defaults until a setter is
         * called.
         */
        private ActionGlobalSavedTimeline() {
        }

        @NonNull
        public ActionGlobalSavedTimeline setGroup(@NonNull String group) {
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("group", group);
                return this;
            }
        }

        @NonNull
        public ActionGlobalSavedTimeline setSubGroup(String subGroup) {
            this.arguments.put("sub_group", subGroup);
            return this;
        }

        @NonNull
        public ActionGlobalSavedTimeline setIsRoot(boolean isRoot) {
            this.arguments.put("is_root", isRoot);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("group")) {
                String group = (String) this.arguments.get("group");
                __result.putString("group", group);
            } else {
                // The fallback is the literal string UNKNOWN, not null and not empty, so the
                // destination always receives a non-null group.
                __result.putString("group", "UNKNOWN");
            }

            if (this.arguments.containsKey("sub_group")) {
                String subGroup = (String) this.arguments.get("sub_group");
                __result.putString("sub_group", subGroup);
            } else {
                __result.putString("sub_group", null);
            }

            if (this.arguments.containsKey("is_root")) {
                boolean isRoot = (boolean) this.arguments.get("is_root");
                __result.putBoolean("is_root", isRoot);
            } else {
                __result.putBoolean("is_root", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_saved_timeline;
        }

        @NonNull
        public String getGroup() {
            return (String) this.arguments.get("group");
        }

        public String getSubGroup() {
            return (String) this.arguments.get("sub_group");
        }

        public boolean getIsRoot() {
            return (boolean) this.arguments.get("is_root");
        }

        /**
         * Compares group and sub_group through nested presence and value checks, and is_root
         * through flat ones.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalSavedTimeline that = (ActionGlobalSavedTimeline) object;
                    if (this.arguments.containsKey("group") == that.arguments.containsKey("group")) {
                        if (this.getGroup() != null
                        ? !this.getGroup().equals(that.getGroup()) : that.getGroup() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "sub_group") == that.arguments.containsKey("sub_group")) {
                            if (this.getSubGroup() != null
                            ? !this.getSubGroup().equals(that.getSubGroup())
                            : that.getSubGroup() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey(
                                    "is_root") != that.arguments.containsKey("is_root")) {
                                return false;
                            }

                            if (this.getIsRoot() != that.getIsRoot()) {
                                return false;
                            }

                            return this.getActionId() == that.getActionId();
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Hashes the group from the map, so an unset group adds 0 here even though the Bundle
         * would carry UNKNOWN.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getGroup() != null ? this.getGroup().hashCode() : 0);
            result = 31 * result + (this.getSubGroup() != null ? this.getSubGroup().hashCode() : 0);
            result = 31 * result + (this.getIsRoot() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalSavedTimeline(actionId=" + this.getActionId() + "){group="
                    + this.getGroup() + ", subGroup=" + this.getSubGroup() + ", isRoot="
                    + this.getIsRoot() + "}";
        }
    }

    /**
     * Holds the arguments for the voucher redemption action, which has only an optional code
     * string.
     */
    public static class ActionGlobalRedeemVoucher implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Starts with no code stored. getArguments then writes code=null.
         */
        private ActionGlobalRedeemVoucher() {
        }

        @NonNull
        public ActionGlobalRedeemVoucher setCode(String code) {
            this.arguments.put("code", code);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("code")) {
                String code = (String) this.arguments.get("code");
                __result.putString("code", code);
            } else {
                __result.putString("code", null);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_redeem_voucher;
        }

        public String getCode() {
            return (String) this.arguments.get("code");
        }

        /**
         * Requires both sides to agree on whether code is set, then compares the values
         * null-safely, then compares the action id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalRedeemVoucher that = (ActionGlobalRedeemVoucher) object;
                    if (this.arguments.containsKey("code") == that.arguments.containsKey("code")) {
                        if (this.getCode() != null
                        ? !this.getCode().equals(that.getCode()) : that.getCode() != null) {
                            return false;
                        }

                        return this.getActionId() == that.getActionId();
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Example: with no code, getCode returns null, so result is 31*1+0=31 and then 31*31 plus
         * the action id, which is 961 plus the id. A code set to null hashes the same even though
         * equals tells the two apart.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getCode() != null ? this.getCode().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalRedeemVoucher(actionId=" + this.getActionId() + "){code="
                    + this.getCode() + "}";
        }
    }

    /**
     * Holds the arguments for the paywall dialog action: the story JSON string is required, and
     * the two group labels are optional and default to null.
     */
    public static class ActionGlobalPaywallDialog implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Stores storyJson, or throws on null. The string is kept as given and is not parsed here.
         */
        private ActionGlobalPaywallDialog(@NonNull String storyJson) {
            if (storyJson == null) {
                throw new IllegalArgumentException("Argument \"storyJson\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("storyJson", storyJson);
            }
        }

        @NonNull
        public ActionGlobalPaywallDialog setStoryJson(@NonNull String storyJson) {
            if (storyJson == null) {
                throw new IllegalArgumentException("Argument \"storyJson\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("storyJson", storyJson);
                return this;
            }
        }

        @NonNull
        public ActionGlobalPaywallDialog setTabGroup(String tabGroup) {
            this.arguments.put("tabGroup", tabGroup);
            return this;
        }

        @NonNull
        public ActionGlobalPaywallDialog setFilterGroup(String filterGroup) {
            this.arguments.put("filterGroup", filterGroup);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("storyJson")) {
                String storyJson = (String) this.arguments.get("storyJson");
                __result.putString("storyJson", storyJson);
            }

            if (this.arguments.containsKey("tabGroup")) {
                String tabGroup = (String) this.arguments.get("tabGroup");
                __result.putString("tabGroup", tabGroup);
            } else {
                __result.putString("tabGroup", null);
            }

            if (this.arguments.containsKey("filterGroup")) {
                String filterGroup = (String) this.arguments.get("filterGroup");
                __result.putString("filterGroup", filterGroup);
            } else {
                __result.putString("filterGroup", null);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_paywall_dialog;
        }

        @NonNull
        public String getStoryJson() {
            return (String) this.arguments.get("storyJson");
        }

        public String getTabGroup() {
            return (String) this.arguments.get("tabGroup");
        }

        public String getFilterGroup() {
            return (String) this.arguments.get("filterGroup");
        }

        /**
         * Checks storyJson, tabGroup and filterGroup in that order with nested presence tests,
         * then compares the action id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalPaywallDialog that = (ActionGlobalPaywallDialog) object;
                    if (this.arguments.containsKey(
                            "storyJson") == that.arguments.containsKey("storyJson")) {
                        if (this.getStoryJson() != null
                        ? !this.getStoryJson().equals(that.getStoryJson())
                        : that.getStoryJson() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "tabGroup") == that.arguments.containsKey("tabGroup")) {
                            if (this.getTabGroup() != null
                            ? !this.getTabGroup().equals(that.getTabGroup())
                            : that.getTabGroup() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey(
                                    "filterGroup") == that.arguments.containsKey("filterGroup")) {
                                if (this.getFilterGroup() != null
                                ? !this.getFilterGroup().equals(that.getFilterGroup())
                                : that.getFilterGroup() != null) {
                                    return false;
                                }

                                return this.getActionId() == that.getActionId();
                            }

                            return false;
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Folds the three strings in declaration order with a 0 for any null, then the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getStoryJson() != null ? this.getStoryJson().hashCode() : 0);
            result = 31 * result + (this.getTabGroup() != null ? this.getTabGroup().hashCode() : 0);
            result = 31 * result + (this.getFilterGroup() != null ? this.getFilterGroup().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalPaywallDialog(actionId=" + this.getActionId() + "){storyJson="
                    + this.getStoryJson() + ", tabGroup=" + this.getTabGroup() + ", filterGroup="
                    + this.getFilterGroup() + "}";
        }
    }

    /**
     * Holds the arguments for the onboarding action: a single optional slide_in flag.
     */
    public static class ActionGlobalOnboarding implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Starts with no flag stored. getArguments then writes slide_in=false.
         */
        private ActionGlobalOnboarding() {
        }

        @NonNull
        public ActionGlobalOnboarding setSlideIn(boolean slideIn) {
            this.arguments.put("slide_in", slideIn);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("slide_in")) {
                boolean slideIn = (boolean) this.arguments.get("slide_in");
                __result.putBoolean("slide_in", slideIn);
            } else {
                __result.putBoolean("slide_in", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_onboarding;
        }

        public boolean getSlideIn() {
            return (boolean) this.arguments.get("slide_in");
        }

        /**
         * Returns false when only one side has slide_in set. Otherwise it compares the two values
         * and then the action id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalOnboarding that = (ActionGlobalOnboarding) object;
                    if (this.arguments.containsKey("slide_in") == that.arguments.containsKey("slide_in")) {
                        if (this.getSlideIn() != that.getSlideIn()) {
                            return false;
                        } else {
                            return this.getActionId() == that.getActionId();
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        /**
         * Example: with slideIn true, result goes 1, then 31*1+1=32, and finally 32*31 plus the
         * action id, which is 992 plus the id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getSlideIn() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalOnboarding(actionId=" + this.getActionId() + "){slideIn="
                    + this.getSlideIn() + "}";
        }
    }

    /**
     * Holds the arguments for the image gallery action: two optional JSON strings that default to
     * null.
     */
    public static class ActionGlobalImageGalleryFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Starts with an empty map, so both keys take their null defaults until set.
         */
        private ActionGlobalImageGalleryFragment() {
        }

        @NonNull
        public ActionGlobalImageGalleryFragment setImageJson(String imageJson) {
            this.arguments.put("imageJson", imageJson);
            return this;
        }

        @NonNull
        public ActionGlobalImageGalleryFragment setStoryJson(String storyJson) {
            this.arguments.put("storyJson", storyJson);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("imageJson")) {
                String imageJson = (String) this.arguments.get("imageJson");
                __result.putString("imageJson", imageJson);
            } else {
                __result.putString("imageJson", null);
            }

            if (this.arguments.containsKey("storyJson")) {
                String storyJson = (String) this.arguments.get("storyJson");
                __result.putString("storyJson", storyJson);
            } else {
                __result.putString("storyJson", null);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_image_gallery_fragment;
        }

        public String getImageJson() {
            return (String) this.arguments.get("imageJson");
        }

        public String getStoryJson() {
            return (String) this.arguments.get("storyJson");
        }

        /**
         * Compares imageJson and then storyJson, each with a presence test followed by a null-safe
         * value test.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalImageGalleryFragment that = (ActionGlobalImageGalleryFragment) object;
                    if (this.arguments.containsKey(
                            "imageJson") == that.arguments.containsKey("imageJson")) {
                        if (this.getImageJson() != null
                        ? !this.getImageJson().equals(that.getImageJson())
                        : that.getImageJson() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "storyJson") == that.arguments.containsKey("storyJson")) {
                            if (this.getStoryJson() != null
                            ? !this.getStoryJson().equals(that.getStoryJson())
                            : that.getStoryJson() != null) {
                                return false;
                            }

                            return this.getActionId() == that.getActionId();
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Example: with both strings unset, result goes 1, then 31, then 961, and finally 961*31
         * plus the action id, which is 29791 plus the id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getImageJson() != null ? this.getImageJson().hashCode() : 0);
            result = 31 * result + (this.getStoryJson() != null ? this.getStoryJson().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalImageGalleryFragment(actionId=" + this.getActionId() + "){imageJson="
                    + this.getImageJson() + ", storyJson=" + this.getStoryJson() + "}";
        }
    }

    /**
     * Holds the arguments for the dynamic timeline action. All seven values are optional. Two
     * analytics setters refuse null while the other string setters accept it, and each key has its
     * own default in getArguments.
     */
    public static class ActionGlobalDynamicTimeline implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Starts empty, so every key relies on its getArguments default until a setter runs.
         */
        private ActionGlobalDynamicTimeline() {
        }

        @NonNull
        public ActionGlobalDynamicTimeline setFeedId(String feedId) {
            this.arguments.put("feed_id", feedId);
            return this;
        }

        @NonNull
        public ActionGlobalDynamicTimeline setDynamicFeed(String dynamicFeed) {
            this.arguments.put("dynamic_feed", dynamicFeed);
            return this;
        }

        @NonNull
        public ActionGlobalDynamicTimeline setStoryAnchorId(String storyAnchorId) {
            this.arguments.put("story_anchor_id", storyAnchorId);
            return this;
        }

        @NonNull
        public ActionGlobalDynamicTimeline setAnalyticsScreenGroup(@NonNull String analyticsScreenGroup) {
            if (analyticsScreenGroup == null) {
                throw new IllegalArgumentException("Argument \"analytics_screen_group\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("analytics_screen_group", analyticsScreenGroup);
                return this;
            }
        }

        @NonNull
        public ActionGlobalDynamicTimeline setAnalyticsTabGroup(String analyticsTabGroup) {
            this.arguments.put("analytics_tab_group", analyticsTabGroup);
            return this;
        }

        @NonNull
        public ActionGlobalDynamicTimeline setAnalyticsFilterGroup(@NonNull String analyticsFilterGroup) {
            if (analyticsFilterGroup == null) {
                throw new IllegalArgumentException("Argument \"analytics_filter_group\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("analytics_filter_group", analyticsFilterGroup);
                return this;
            }
        }

        @NonNull
        public ActionGlobalDynamicTimeline setRetainCarouselState(boolean retainCarouselState) {
            this.arguments.put("retain_carousel_state", retainCarouselState);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("feed_id")) {
                String feedId = (String) this.arguments.get("feed_id");
                __result.putString("feed_id", feedId);
            } else {
                __result.putString("feed_id", null);
            }

            if (this.arguments.containsKey("dynamic_feed")) {
                String dynamicFeed = (String) this.arguments.get("dynamic_feed");
                __result.putString("dynamic_feed", dynamicFeed);
            } else {
                __result.putString("dynamic_feed", null);
            }

            if (this.arguments.containsKey("story_anchor_id")) {
                String storyAnchorId = (String) this.arguments.get("story_anchor_id");
                __result.putString("story_anchor_id", storyAnchorId);
            } else {
                __result.putString("story_anchor_id", null);
            }

            if (this.arguments.containsKey("analytics_screen_group")) {
                String analyticsScreenGroup = (String) this.arguments.get(
                        "analytics_screen_group");
                __result.putString("analytics_screen_group", analyticsScreenGroup);
            } else {
                // Unlike the nullable keys, this label falls back to an empty string, matching the
                // non-null rule its setter enforces.
                __result.putString("analytics_screen_group", "");
            }

            if (this.arguments.containsKey("analytics_tab_group")) {
                String analyticsTabGroup = (String) this.arguments.get("analytics_tab_group");
                __result.putString("analytics_tab_group", analyticsTabGroup);
            } else {
                __result.putString("analytics_tab_group", null);
            }

            if (this.arguments.containsKey("analytics_filter_group")) {
                String analyticsFilterGroup = (String) this.arguments.get(
                        "analytics_filter_group");
                __result.putString("analytics_filter_group", analyticsFilterGroup);
            } else {
                __result.putString("analytics_filter_group", "");
            }

            if (this.arguments.containsKey("retain_carousel_state")) {
                boolean retainCarouselState = (boolean) this.arguments.get(
                        "retain_carousel_state");
                __result.putBoolean("retain_carousel_state", retainCarouselState);
            } else {
                __result.putBoolean("retain_carousel_state", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_dynamic_timeline;
        }

        public String getFeedId() {
            return (String) this.arguments.get("feed_id");
        }

        public String getDynamicFeed() {
            return (String) this.arguments.get("dynamic_feed");
        }

        public String getStoryAnchorId() {
            return (String) this.arguments.get("story_anchor_id");
        }

        public String getAnalyticsScreenGroup() {
            return (String) this.arguments.get("analytics_screen_group");
        }

        public String getAnalyticsTabGroup() {
            return (String) this.arguments.get("analytics_tab_group");
        }

        public String getAnalyticsFilterGroup() {
            return (String) this.arguments.get("analytics_filter_group");
        }

        public boolean getRetainCarouselState() {
            return (boolean) this.arguments.get("retain_carousel_state");
        }

        /**
         * Nests a presence-then-value check for each of the six strings, then checks the carousel
         * flag flat, and finally compares the action id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalDynamicTimeline that = (ActionGlobalDynamicTimeline) object;
                    if (this.arguments.containsKey(
                            "feed_id") == that.arguments.containsKey("feed_id")) {
                        if (this.getFeedId() != null
                        ? !this.getFeedId().equals(that.getFeedId()) : that.getFeedId() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "dynamic_feed") == that.arguments.containsKey("dynamic_feed")) {
                            if (this.getDynamicFeed() != null
                            ? !this.getDynamicFeed().equals(that.getDynamicFeed())
                            : that.getDynamicFeed() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey(
                                    "story_anchor_id") == that.arguments.containsKey(
                                            "story_anchor_id")) {
                                if (this.getStoryAnchorId() != null
                                ? !this.getStoryAnchorId().equals(that.getStoryAnchorId())
                                : that.getStoryAnchorId() != null) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "analytics_screen_group") == that.arguments.containsKey(
                                                "analytics_screen_group")) {
                                    if (this.getAnalyticsScreenGroup() != null
                                    ? !this.getAnalyticsScreenGroup().equals(
                                            that.getAnalyticsScreenGroup())
                                    : that.getAnalyticsScreenGroup() != null) {
                                        return false;
                                    }

                                    if (this.arguments.containsKey(
                                            "analytics_tab_group") == that.arguments.containsKey(
                                                    "analytics_tab_group")) {
                                        if (this.getAnalyticsTabGroup() != null
                                        ? !this.getAnalyticsTabGroup().equals(
                                                that.getAnalyticsTabGroup())
                                        : that.getAnalyticsTabGroup() != null) {
                                            return false;
                                        }

                                        if (this.arguments.containsKey(
                                                "analytics_filter_group") == that.arguments.containsKey(
                                                        "analytics_filter_group")) {
                                            if (this.getAnalyticsFilterGroup() != null
                                            ? !this.getAnalyticsFilterGroup().equals(
                                                    that.getAnalyticsFilterGroup())
                                            : that.getAnalyticsFilterGroup() != null) {
                                                return false;
                                            }

                                            if (this.arguments.containsKey(
                                                    "retain_carousel_state") != that.arguments.containsKey("retain_carousel_state")) {
                                                return false;
                                            }

                                            if (this.getRetainCarouselState() != that.getRetainCarouselState()) {
                                                return false;
                                            }

                                            return this.getActionId() == that.getActionId();
                                        }

                                        return false;
                                    }

                                    return false;
                                }

                                return false;
                            }

                            return false;
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Folds the six strings, with 0 for null, then the flag as 1 or 0, then the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getFeedId() != null ? this.getFeedId().hashCode() : 0);
            result = 31 * result + (this.getDynamicFeed() != null ? this.getDynamicFeed().hashCode() : 0);
            result = 31 * result + (this.getStoryAnchorId() != null ? this.getStoryAnchorId().hashCode() : 0);
            result = 31 * result + (this.getAnalyticsScreenGroup() != null ? this.getAnalyticsScreenGroup().hashCode() : 0);
            result = 31 * result + (this.getAnalyticsTabGroup() != null ? this.getAnalyticsTabGroup().hashCode() : 0);
            result = 31 * result + (this.getAnalyticsFilterGroup() != null ? this.getAnalyticsFilterGroup().hashCode() : 0);
            result = 31 * result + (this.getRetainCarouselState() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalDynamicTimeline(actionId=" + this.getActionId() + "){feedId="
                    + this.getFeedId() + ", dynamicFeed=" + this.getDynamicFeed()
                    + ", storyAnchorId=" + this.getStoryAnchorId() + ", analyticsScreenGroup="
                    + this.getAnalyticsScreenGroup() + ", analyticsTabGroup="
                    + this.getAnalyticsTabGroup() + ", analyticsFilterGroup="
                    + this.getAnalyticsFilterGroup() + ", retainCarouselState="
                    + this.getRetainCarouselState() + "}";
        }
    }

    /**
     * Holds the arguments for the content group action: six optional values whose keys use
     * camelCase, unlike the snake_case keys of the timeline actions.
     */
    public static class ActionGlobalContentGroup implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Leaves the map empty, so getArguments supplies defaults for all six keys.
         */
        private ActionGlobalContentGroup() {
        }

        @NonNull
        public ActionGlobalContentGroup setJson(String json) {
            this.arguments.put("json", json);
            return this;
        }

        @NonNull
        public ActionGlobalContentGroup setSourceScreen(@NonNull String sourceScreen) {
            if (sourceScreen == null) {
                throw new IllegalArgumentException("Argument \"sourceScreen\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("sourceScreen", sourceScreen);
                return this;
            }
        }

        @NonNull
        public ActionGlobalContentGroup setUrl(String url) {
            this.arguments.put("url", url);
            return this;
        }

        @NonNull
        public ActionGlobalContentGroup setFeedId(String feedId) {
            this.arguments.put("feedId", feedId);
            return this;
        }

        @NonNull
        public ActionGlobalContentGroup setFeedReference(String feedReference) {
            this.arguments.put("feedReference", feedReference);
            return this;
        }

        @NonNull
        public ActionGlobalContentGroup setRetainCarouselState(boolean retainCarouselState) {
            this.arguments.put("retainCarouselState", retainCarouselState);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("json")) {
                String json = (String) this.arguments.get("json");
                __result.putString("json", json);
            } else {
                __result.putString("json", null);
            }

            if (this.arguments.containsKey("sourceScreen")) {
                String sourceScreen = (String) this.arguments.get("sourceScreen");
                __result.putString("sourceScreen", sourceScreen);
            } else {
                // Fallback for the one non-null string of this action, matching the null check in
                // setSourceScreen.
                __result.putString("sourceScreen", "");
            }

            if (this.arguments.containsKey("url")) {
                String url = (String) this.arguments.get("url");
                __result.putString("url", url);
            } else {
                __result.putString("url", null);
            }

            if (this.arguments.containsKey("feedId")) {
                String feedId = (String) this.arguments.get("feedId");
                __result.putString("feedId", feedId);
            } else {
                __result.putString("feedId", null);
            }

            if (this.arguments.containsKey("feedReference")) {
                String feedReference = (String) this.arguments.get("feedReference");
                __result.putString("feedReference", feedReference);
            } else {
                __result.putString("feedReference", null);
            }

            if (this.arguments.containsKey("retainCarouselState")) {
                boolean retainCarouselState = (boolean) this.arguments.get("retainCarouselState");
                __result.putBoolean("retainCarouselState", retainCarouselState);
            } else {
                __result.putBoolean("retainCarouselState", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_content_group;
        }

        public String getJson() {
            return (String) this.arguments.get("json");
        }

        @NonNull
        public String getSourceScreen() {
            return (String) this.arguments.get("sourceScreen");
        }

        public String getUrl() {
            return (String) this.arguments.get("url");
        }

        public String getFeedId() {
            return (String) this.arguments.get("feedId");
        }

        public String getFeedReference() {
            return (String) this.arguments.get("feedReference");
        }

        public boolean getRetainCarouselState() {
            return (boolean) this.arguments.get("retainCarouselState");
        }

        /**
         * Checks the five strings with nested presence and null-safe value tests, then the flag
         * flat, then the action id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalContentGroup that = (ActionGlobalContentGroup) object;
                    if (this.arguments.containsKey("json") == that.arguments.containsKey("json")) {
                        if (this.getJson() != null
                        ? !this.getJson().equals(that.getJson()) : that.getJson() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey(
                                "sourceScreen") == that.arguments.containsKey("sourceScreen")) {
                            if (this.getSourceScreen() != null
                            ? !this.getSourceScreen().equals(that.getSourceScreen())
                            : that.getSourceScreen() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey(
                                    "url") == that.arguments.containsKey("url")) {
                                if (this.getUrl() != null
                                ? !this.getUrl().equals(that.getUrl()) : that.getUrl() != null) {
                                    return false;
                                }

                                if (this.arguments.containsKey(
                                        "feedId") == that.arguments.containsKey("feedId")) {
                                    if (this.getFeedId() != null
                                    ? !this.getFeedId().equals(that.getFeedId())
                                    : that.getFeedId() != null) {
                                        return false;
                                    }

                                    if (this.arguments.containsKey(
                                            "feedReference") == that.arguments.containsKey(
                                                    "feedReference")) {
                                        if (this.getFeedReference() != null
                                        ? !this.getFeedReference().equals(that.getFeedReference())
                                        : that.getFeedReference() != null) {
                                            return false;
                                        }

                                        if (this.arguments.containsKey(
                                                "retainCarouselState") != that.arguments.containsKey("retainCarouselState")) {
                                            return false;
                                        }

                                        if (this.getRetainCarouselState() != that.getRetainCarouselState()) {
                                            return false;
                                        }

                                        return this.getActionId() == that.getActionId();
                                    }

                                    return false;
                                }

                                return false;
                            }

                            return false;
                        }

                        return false;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * Folds the values in declaration order, with the flag as 1 or 0 and the action id last.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getJson() != null ? this.getJson().hashCode() : 0);
            result = 31 * result + (this.getSourceScreen() != null ? this.getSourceScreen().hashCode() : 0);
            result = 31 * result + (this.getUrl() != null ? this.getUrl().hashCode() : 0);
            result = 31 * result + (this.getFeedId() != null ? this.getFeedId().hashCode() : 0);
            result = 31 * result + (this.getFeedReference() != null ? this.getFeedReference().hashCode() : 0);
            result = 31 * result + (this.getRetainCarouselState() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalContentGroup(actionId=" + this.getActionId() + "){json="
                    + this.getJson() + ", sourceScreen=" + this.getSourceScreen() + ", url="
                    + this.getUrl() + ", feedId=" + this.getFeedId() + ", feedReference="
                    + this.getFeedReference() + ", retainCarouselState="
                    + this.getRetainCarouselState() + "}";
        }
    }

    /**
     * Holds the arguments for the audio actions action: a single required payload string.
     */
    public static class ActionGlobalAudioActions implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Stores the payload, or throws IllegalArgumentException on null. The key is therefore
         * always present after construction.
         */
        private ActionGlobalAudioActions(@NonNull String payload) {
            if (payload == null) {
                throw new IllegalArgumentException("Argument \"payload\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("payload", payload);
            }
        }

        @NonNull
        public ActionGlobalAudioActions setPayload(@NonNull String payload) {
            if (payload == null) {
                throw new IllegalArgumentException("Argument \"payload\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("payload", payload);
                return this;
            }
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("payload")) {
                String payload = (String) this.arguments.get("payload");
                __result.putString("payload", payload);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_audio_actions;
        }

        @NonNull
        public String getPayload() {
            return (String) this.arguments.get("payload");
        }

        /**
         * Returns false when only one side holds payload. Otherwise it compares the payloads
         * null-safely and then the action id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    ActionGlobalAudioActions that = (ActionGlobalAudioActions) object;
                    if (this.arguments.containsKey(
                            "payload") == that.arguments.containsKey("payload")) {
                        if (this.getPayload() != null
                        ? !this.getPayload().equals(that.getPayload())
                        : that.getPayload() != null) {
                            return false;
                        } else {
                            return this.getActionId() == that.getActionId();
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        /**
         * Example: with payload "a" (hash 97), result goes 1, then 31+97=128, and finally 128*31
         * plus the action id, which is 3968 plus the id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getPayload() != null ? this.getPayload().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Prints the payload as stored, without quoting or escaping it.
         */
        public String toString() {
            return "ActionGlobalAudioActions(actionId=" + this.getActionId() + "){payload="
                    + this.getPayload() + "}";
        }
    }
}
