/*
 * Builds a settings screen from the "menu" array in a configured tab's JSON parameters, turning
 * each recognised item type into a themed preference row inside a section for its group.
 * onCreatePreferences resolves the tab from the arguments, overlaid by saved state. The factory
 * methods create rows whose click listeners record an analytics event and then navigate, open
 * dialogs or change app-wide settings. Account rows and custom banners depend on authentication
 * state, so they are refreshed from Auth when the view is created and on every Auth change until
 * the view is destroyed. The static navDirection methods map a menu item name to a destination
 * without building the screen.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;
import com.altero.pugpig.util.URLUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.net.Auth;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.net.analytics.CommandHandler;
import com.altero.pugpigbolt.ui.tabs.BottomNavDelegate;
import com.altero.pugpigbolt.ui.util.Display;
import com.altero.pugpigbolt.ui.util.LogOutForm;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.util.BitmapUtils;
import com.altero.pugpigbolt.util.IRunnableWith;
import com.altero.pugpigbolt.util.StringUtils;

import java.net.URL;
import java.time.temporal.TemporalAmount;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also a bottom navigation destination: onReselected scrolls the list back to the top.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements BottomNavDelegate {

    /**
     * Prefix for section keys, with the group name appended: group "account" gives
     * "PREFERENCE_CATEGORYaccount", and an item without a group gives the bare prefix.
     */
    private static final String PREFERENCE_CATEGORY = "PREFERENCE_CATEGORY";
    private final BoltTheme theme = App.getTheme();
    private final BoltConfig config = App.getConfig();
    /**
     * Resolved in onCreatePreferences from the settings name. It stays null when the config has no
     * tab with that name, and the screen is then left empty.
     */
    private BoltConfig.CustomTab tab = null;
    private SettingsFragmentArgs args;
    /**
     * Tab name from the arguments. It is also the first path segment of analytics screen names and
     * item deep-link paths.
     */
    private String settingsName;
    /**
     * Key of the section holding the account rows. It is set only when the menu has an account
     * item, and updateAuthenticationPreferences checks it before refreshing those rows.
     */
    private String accountCategoryKey;
    /**
     * Every banner created for this screen, kept so each one can redraw when the authenticated
     * user's info changes.
     */
    private final List<CustomBannerPreference> customBannerPreferences = new ArrayList<>();

    /**
     * Constant names must equal the menu item "type" strings exactly, because valueOf parses them
     * case-sensitively. The names also serve as preference keys. voucher, link_subscription, store
     * and store_subscriptions have no case in the menu switch; they are only keys for rows that
     * the account item adds.
     */
    private enum PreferenceType {
        account,
        custom_banner,
        darkmode,
        edition_auto_archive,
        edition_downloader,
        edittimelines,
        link_subscription,
        store,
        store_subscriptions,
        saved_timeline,
        spreadmode,
        textresize,
        url,
        version,
        voucher,
        web,
        zendesk_helpdesk,
        zendesk_tickets
    }

    /**
     * Gives the destination id and an argument bundle that mark the tab as a root screen, so the
     * toolbar gets no up button.
     */
    public static Pair<Integer, Bundle> create(BoltConfig.CustomTab tab) {
        return new Pair<>(R.id.settings_fragment, new SettingsFragmentArgs.Builder(tab.name).setIsRoot(true).build().toBundle());
    }

    /**
     * Navigation action to this screen for the tab. Passing isRoot false makes the toolbar show an
     * up button.
     */
    public static NavDirections direction(BoltConfig.CustomTab tab, boolean isRoot) {
        return SettingsFragmentDirections.actionGlobalSettingsFragment(tab.name).setIsRoot(isRoot);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        final Context context = getPreferenceManager().getContext();
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        // When an arguments bundle exists it is used directly, so saved state values are written
        // into it and override any argument with the same key. A missing bundle becomes an empty
        // one.
        final Bundle arguments = (getArguments() != null) ? getArguments() : new Bundle();
        if (savedInstanceState != null) {
            arguments.putAll(savedInstanceState);
        }
        this.args = SettingsFragmentArgs.fromBundle(arguments);
        this.settingsName = args.getName();
        // A null tab skips the whole menu build.
        this.tab = App.getConfig().tab(this.settingsName);

        if (this.tab != null && this.tab.parameters != null) {
            final JSONArray menuItems = this.tab.parameters.optJSONArray("menu");

            if (menuItems != null) {
                // The current section. Items share a section only while consecutive items have the
                // same groupname, so a group that appears again later gets a new section.
                PreferenceCategory category = null;

                for (int i = 0; i < menuItems.length(); ++i) {
                    final JSONObject item = menuItems.optJSONObject(i);
                    final String typeStr = item.optString("type");
                    final PreferenceType type;
                    try {
                        type = PreferenceType.valueOf(typeStr);
                    } catch (IllegalArgumentException ignored) {
                        continue; // Unknown menu item, skipping
                    }
                    // A missing groupname or name becomes an empty string, which still forms keys
                    // such as the bare prefix or "settings_menu_".
                    final String group = item.optString("groupname", "");
                    final String name = item.optString("name", "");

                    final String categoryKey = PREFERENCE_CATEGORY + group;

                    // A new section starts at the first item and whenever the group changes. The
                    // section left behind is removed if it gained no rows, for example when its
                    // only item was dark mode and dark mode was unavailable.
                    if (category == null || !categoryKey.equals(category.getKey())) {
                        if (category != null && category.getPreferenceCount() == 0) {
                            screen.removePreference(category);
                        }

                        // The section title comes from the localisable string
                        // "settings_section_<group>". When that string and the summary are both
                        // empty, the header collapses to zero height at bind time.
                        category = createPreferenceCategory(context, StringUtils.getNamedLocalisableString(String.format("settings_section_%s", group)));
                        category.setKey(categoryKey);
                        screen.addPreference(category);
                    }

                    // Stays null for the account type, which adds its own rows, and for factories
                    // that decline to build a row; nothing is added then.
                    Preference preference = null;
                    switch(type) {
                        case version:
                            preference = createVersionPreference();
                            break;
                        case web:
                            preference = createWebPreferences(name);
                            break;
                        case account:
                            // Remembered so that auth changes can find this section again. The
                            // account rows are added inside populateAccountPreferences with their
                            // own keys, not through the null preference below.
                            accountCategoryKey = categoryKey;
                            populateAccountPreferences(category, name);
                            break;
                        case textresize:
                            preference = createTextResizePreference(context, name);
                            break;
                        case darkmode:
                            preference = populateDarkModePreferences(name);
                            break;
                        case spreadmode:
                            preference = populateSpreadModePreferences(name);
                            break;
                        case edittimelines:
                            preference = createTimelinePreference(name);
                            break;
                        case edition_auto_archive:
                            preference = createEditionAutoArchivePreferences(name);
                            break;
                        case edition_downloader:
                            preference = createEditionDownloaderPreference(name);
                            break;
                        case zendesk_helpdesk:
                        case zendesk_tickets:
                            // Both types use one provider, and the enum name is passed as the
                            // command it runs.
                            preference = createCustomProviderPreference(name, type.name(), "AnalyticsZendesk");
                            break;
                        case url:
                            preference = createUrlPreference(name);
                            break;
                        case saved_timeline:
                            preference = createSavedTimelinePreference(name);
                            break;
                        case custom_banner:
                            preference = createCustomBannerPreference(name, item.optJSONObject("parameters"));
                            break;
                    }

                    if (preference != null) {
                        // The type string becomes the key, which is how onCreateView finds the
                        // edittimelines row. Two items of the same type end up with the same key.
                        preference.setKey(typeStr);
                        category.addPreference(preference);
                    }
                }
            }
        }
        // Set even when no menu was built, so the fragment always has a screen.
        setPreferenceScreen(screen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view exists only after the base class has built its view, so the id is set
        // after the super call.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        getListView().setId(R.id.settings_list);

        view.setBackgroundColor(theme.getSettings_backgroundColour());

        final MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        // The up button is shown only when the screen was not opened as a root.
        MaterialToolbarExtKt.setUpWithNavController(toolbar, FragmentKt.findNavController(this), !args.getIsRoot());
        MaterialToolbarExtKt.setTint(toolbar, App.getTheme().getSettings_toolbar_tintColour());
        MaterialToolbarExtKt.setBackgroundColour(toolbar, App.getTheme().getSettings_toolbar_backgroundColour());
        MaterialToolbarExtKt.setTitle(toolbar, StringUtils.getLocalisableString(R.string.screen_title_settings), App.getTheme().getSettings_toolbar_titleFont());

        if (tab != null) {
            MaterialToolbarExtKt.setCustomTab(toolbar, tab);
        }

        final Context context = getContext();

        if(context != null) {
            // The divider drawable is tinted with the theme separator colour before use. When the
            // context is gone or the drawable cannot be loaded, the default divider stays.
            final Drawable divider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.preference_list_divider, context.getTheme());
            if (divider != null) {
                divider.setColorFilter(App.getTheme().getSettings_list_separator_colour(), PorterDuff.Mode.SRC_ATOP);
                setDivider(divider);
            }
        }

        // Null when the menu had no edittimelines item, and then no observer is registered.
        final Preference editTimelinesPreference = findPreference(PreferenceType.edittimelines.name());

        if (editTimelinesPreference != null) {
            // Observed with the view lifecycle, so updates stop when the view is destroyed.
            App.getCatalogFeed().getState().observe(getViewLifecycleOwner(), catalogFeedResult -> {
                // Editing is offered only if at least one timeline tab has more than one
                // authorised feed for its group, and a failed filter counts as false. For example,
                // two timeline tabs with one feed each hide the row.
                final boolean enableEditTimelines = App.getConfig().tabs.stream()
                        .filter(t -> t.type == BoltConfig.TabType.timeline)
                        .anyMatch(t -> catalogFeedResult.filteredByAuthorisedFeedsForGroup(t.name)
                                .fold(filteredFeeds -> filteredFeeds.size() > 1, err -> false));
                editTimelinesPreference.setVisible(enableEditTimelines);
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is keyed by this fragment's hash code so onDestroyView can remove it. The
        // direct call after it applies the current auth state at once instead of waiting for a
        // change.
        App.getAuth().addOnAuthChanged(this.hashCode(), __->this.updateAuthenticationPreferences());
        this.updateAuthenticationPreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen as "/t/<name>" each time the fragment starts; a tab named settings
        // gives "/t/settings".
        App.getAnalytics().setScreen(getActivity(), String.format(Locale.US, "/t/%s", settingsName), null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the key used in onViewCreated, so auth changes no longer touch a destroyed
        // view.
        App.getAuth().removeOnAuthChanged(this.hashCode());
    }

    @Override
    public void onReselected() {
        // The list can be null when no view exists, so the scroll is skipped then.
        final RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Section header styled from the theme. The theme values are read once, when the category is
     * created.
     */
    private PreferenceCategory createPreferenceCategory(Context context, String title) {
        PreferenceCategory category = new PreferenceCategory(context) {
            final Typeface font = theme.getSettings_list_sectionHeader_font();
            final int headerColour = theme.getSettings_list_sectionHeader_font_colour();
            final int detailColour = theme.getSettings_list_sectionDetail_font_colour();

            @Override
            public void onBindViewHolder(PreferenceViewHolder holder) {
                super.onBindViewHolder(holder);
                // A section with neither title nor summary collapses to zero height, so its rows
                // appear without a header. The else branch resets the height to wrap content
                // because a recycled view may have been collapsed by an earlier binding.
                if (TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getSummary())) {
                    holder.itemView.getLayoutParams().height = 0;
                    holder.itemView.setMinimumHeight(0);
                } else {
                    final TextView titleTextView = (TextView) holder.findViewById(android.R.id.title);
                    titleTextView.setTextColor(headerColour);
                    titleTextView.setTypeface(font);
                    final TextView summaryTextView = (TextView) holder.findViewById(android.R.id.summary);
                    // A multi-line summary lets the account messages that updateAccountPreferences
                    // puts on a section show in full.
                    summaryTextView.setSingleLine(false);
                    summaryTextView.setTextColor(detailColour);
                    summaryTextView.setTypeface(font);
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        };
        category.setTitle(title);
        category.setIconSpaceReserved(false);
        return category;
    }

    /**
     * Same as the five-argument form, with no extra binding step.
     */
    private Preference createPreference(Context context, String title, String subtitle, @Nullable Preference.OnPreferenceClickListener onPreferenceClickListener) {
        return createPreference(context, title, subtitle, onPreferenceClickListener, null);
    }

    /**
     * Builds a themed row in which title and subtitle may be null. The optional onBindViewHolder
     * runs after SettingsPreference's styling, so it can override colours or attach listeners to
     * the bound view.
     */
    private Preference createPreference(Context context, String title, String subtitle, @Nullable Preference.OnPreferenceClickListener onPreferenceClickListener, @Nullable final IRunnableWith<PreferenceViewHolder> onBindViewHolder) {
        final Preference preference = new SettingsPreference(context) {
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder) {
                super.onBindViewHolder(holder);
                if (onBindViewHolder != null) {
                    onBindViewHolder.run(holder);
                }
            }
        };
        preference.setTitle(title);
        preference.setSummary(subtitle);
        preference.setOnPreferenceClickListener(onPreferenceClickListener);
        preference.setIconSpaceReserved(false);
        return preference;
    }

    private Preference createVersionPreference() {
        // An empty build number resource leaves the version code alone, such as "120"; otherwise
        // the result reads like "120 build 45".
        final String bitriseBuildNumber = getResources().getString(R.string.bitrise_build_number);
        final String appVersionCode = Integer.toString(getResources().getInteger(R.integer.app_version_code));
        final String versionInfoTitle = StringUtils.getEnglishFormattedLocalisableString(R.string.version_info_title, App.getContext().getString(R.string.app_version_name), bitriseBuildNumber.isEmpty() ? appVersionCode : appVersionCode + " build " + bitriseBuildNumber);
        // The message line fills its format with fixed identifiers, the timeline or storefront
        // version and the config version.
        final String versionInfoMessage = StringUtils.getEnglishFormattedLocalisableString(R.string.version_info_message, "4.0.21", "cf8f3982", App.getBoltTimelineOrStorefrontVersion(), App.getConfig().version);
        // The version row has no title, and both lines go in the summary.
        final String versionInfo = String.format("%s\n%s", versionInfoTitle, versionInfoMessage);

        // A long press on the version row opens the log screen.
        final View.OnLongClickListener logTimelineUIViewOnLongClickListener = (v) -> {
            navigate(SettingsFragmentDirections.actionGlobalLog());
            return true;
        };
        // Tapping the version CLICKS_NEEDED times within 3 seconds opens the custom settings screen
        final Preference.OnPreferenceClickListener onInternalSettingsTriggerListener = new Preference.OnPreferenceClickListener() {
            final int CLICKS_NEEDED = 5;
            int internalSettingsTriggerCount = 0;
            long internalSettingsTriggerStartTime = 0;

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The window starts on the first tap. With five taps inside 3000 ms the count goes
                // from 1 to 5, and the fifth tap resets both fields and opens custom settings. A
                // tap after the window has expired resets the count and start time without being
                // counted, so the next tap starts a new window.
                if (internalSettingsTriggerStartTime == 0) {
                    internalSettingsTriggerStartTime = new Date().getTime();
                }
                if (internalSettingsTriggerCount >= CLICKS_NEEDED) {
                    //do nothing
                } else if (new Date().getTime() - internalSettingsTriggerStartTime < 3000) {
                    internalSettingsTriggerCount = internalSettingsTriggerCount + 1;
                } else {
                    internalSettingsTriggerStartTime = 0;
                    internalSettingsTriggerCount = 0;
                }
                if (internalSettingsTriggerCount >= CLICKS_NEEDED) {
                    internalSettingsTriggerStartTime = 0;
                    internalSettingsTriggerCount = 0;
                    navigate(SettingsFragmentDirections.settingsToCustomSettings());
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            }

        };
        // Binding also replaces the row background set by SettingsPreference with transparent, so
        // the version text sits on the screen background.
        return createPreference(getContext(), null, versionInfo, onInternalSettingsTriggerListener, (holder) -> {
            holder.itemView.setOnLongClickListener(logTimelineUIViewOnLongClickListener);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        });
    }

    private Preference createWebPreferences(String name) {
        final String title = getSettingsItemTitle(name);
        final Preference.OnPreferenceClickListener onPreferenceClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
            if (getActivity() != null) {
                // The page URL is looked up at click time from "settings_page_<name>_url" in the
                // active bundle, not when the screen is built.
                final String url = BoltBundle.activeBundle.getNamedLocalisableUrl("settings_page_" + name + "_url");
                // Empty tab or item names become UNKNOWN; name "privacy" on tab "settings" gives
                // "/t/settings/privacy".
                String screenName = String.format(Locale.US, "/t/%s/%s",  TextUtils.isEmpty(settingsName) ? "UNKNOWN" :  settingsName, TextUtils.isEmpty(name) ? "UNKNOWN" : name);
                navigate(SettingsFragmentDirections.actionGlobalWebContent(url, "Settings")
                        .setAnalyticsScreenName(screenName)
                        .setBackgroundColour(App.getTheme().getSettings_backgroundColour())
                        .setToolbarTintColour(App.getTheme().getSettings_toolbar_tintColour())
                        .setToolbarBackgroundColour(App.getTheme().getSettings_toolbar_backgroundColour())
                        .setToolbarFont("settings_toolbar_titleFont")
                );
            }
            return true;
        });
        return createPreference(getContext(), title, null, onPreferenceClickListener);
    }

    /**
     * Banner row whose texts, action button and image come from localised strings named after the
     * item; user info fields named in params can replace them. It keeps its name and params so
     * that update() can redraw it when auth changes.
     */
    private static class CustomBannerPreference extends SettingsPreference {
        private final BoltTheme theme = App.getTheme();
        /**
         * Held between bind and removal so populate can redraw the bound view. It is null before
         * the first bind.
         */
        private PreferenceViewHolder viewHolder = null;
        private String name = null;
        private JSONObject params = null;

        public CustomBannerPreference(Context context) {
            super(context);
            setWidgetLayoutResource(R.layout.view_settings_banner);
        }

        @Override
        public void onBindViewHolder(PreferenceViewHolder holder) {
            super.onBindViewHolder(holder);
            // The holder is stored before update so that populate draws into this binding.
            this.viewHolder = holder;
            update();
        }

        @Override
        protected void onPrepareForRemoval() {
            super.onPrepareForRemoval();
            // Dropping the holder means later auth refreshes only store values for a removed row.
            this.viewHolder = null;
        }

        /**
         * The inputs are stored first, so a call before binding only records them and drawing
         * waits for the next bind through update().
         */
        private void populate(final String name, final JSONObject params) {
            this.name = name;
            this.params = params;

            if (viewHolder == null) {
                return;
            }

            // Removes any foreground drawable and paints the banner colour over the row colour set
            // by SettingsPreference.
            viewHolder.itemView.setForeground(null);
            viewHolder.itemView.setBackgroundColor(theme.getSettings_custom_banner_backgroundColour());

            String title = SettingsFragment.getSettingsItemTitle(name);
            String subtitle = StringUtils.getNamedLocalisableString("settings_menu_" + name + "_subtitle");
            String body = StringUtils.getNamedLocalisableString("settings_menu_" + name + "_body");
            String actionTitle = StringUtils.getNamedLocalisableString("settings_menu_" + name + "_action_title");
            // The localised action URL is used only when params set has_action_fallback to true.
            // Otherwise there is no action unless a user field supplies one.
            String action = params != null && params.optBoolean("has_action_fallback", false) ? StringUtils.getNamedLocalisableString("settings_menu_" + name + "_action") : null;
            // An image source set is preferred, and an empty one falls back to the single image
            // URL string.
            String imageSrcSet = BoltBundle.activeBundle.getNamedLocalisableSrcSet("settings_menu_" + name + "_image_srcset");
            if (TextUtils.isEmpty(imageSrcSet)) {
                imageSrcSet = BoltBundle.activeBundle.getNamedLocalisableUrl("settings_menu_" + name + "_image_url");
            }

            // Parameters name user info fields that override the localised texts
            if (params != null) {
                // Each parameter names a key in Auth.userInfo(). A missing or empty parameter, or
                // a key absent from the map, keeps the localised text, while a value that is
                // present replaces it even if empty. For example, params {"subtitle":"plan"} with
                // plan="Gold" shows Gold as the subtitle.
                final String titleField = params.optString("title");
                final String subtitleField = params.optString("subtitle");
                final String bodyField = params.optString("body");
                final String actionField = params.optString("action");
                final String actionTitleField = params.optString("action_title");
                final String imageSrcSetField = params.optString("image");
                final Map<String, String> userInfo = App.getAuth().userInfo();

                final String titleFromUser = TextUtils.isEmpty(titleField) ? null : userInfo.get(titleField);
                if (titleFromUser != null) {
                    title = titleFromUser;
                }

                final String subtitleFromUser = TextUtils.isEmpty(subtitleField) ? null : userInfo.get(subtitleField);
                if (subtitleFromUser != null) {
                    subtitle = subtitleFromUser;
                }

                final String bodyFromUser = TextUtils.isEmpty(bodyField) ? null : userInfo.get(bodyField);
                if (bodyFromUser != null) {
                    body = bodyFromUser;
                }

                final String actionFromUser = TextUtils.isEmpty(actionField) ? null : userInfo.get(actionField);
                if (actionFromUser != null) {
                    action = actionFromUser;
                }

                final String actionTitleFromUser = TextUtils.isEmpty(actionTitleField) ? null : userInfo.get(actionTitleField);
                if (actionTitleFromUser != null) {
                    actionTitle = actionTitleFromUser;
                }

                final String imageSrcSetFromUser = TextUtils.isEmpty(imageSrcSetField) ? null : userInfo.get(imageSrcSetField);
                if (imageSrcSetFromUser != null) {
                    imageSrcSet = imageSrcSetFromUser;
                }
            }

            TextView titleTextView = (TextView) viewHolder.findViewById(R.id.settings_bannercell_title);
            titleTextView.setTextColor(theme.getSettings_custom_banner_title_font_colour());
            titleTextView.setTypeface(theme.getSettings_custom_banner_title_font());
            // Each text view is hidden when its text is empty, so missing strings leave no blank
            // space.
            titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleTextView.setText(title);

            TextView subtitleTextView = (TextView) viewHolder.findViewById(R.id.settings_bannercell_subtitle);
            subtitleTextView.setTextColor(theme.getSettings_custom_banner_subtitle_font_colour());
            subtitleTextView.setTypeface(theme.getSettings_custom_banner_subtitle_font());
            subtitleTextView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            subtitleTextView.setText(subtitle);

            TextView bodyTextView = (TextView) viewHolder.findViewById(R.id.settings_bannercell_body);
            bodyTextView.setTextColor(theme.getSettings_custom_banner_body_font_color());
            bodyTextView.setTypeface(theme.getSettings_custom_banner_body_font());
            bodyTextView.setVisibility(TextUtils.isEmpty(body) ? View.GONE : View.VISIBLE);
            bodyTextView.setText(body);

            Button actionButton = (Button) viewHolder.findViewById(R.id.settings_bannercell_actionbutton);
            actionButton.setText(actionTitle);
            actionButton.setTextColor(theme.getSettings_custom_banner_action_button_tint_color());
            actionButton.setTypeface(theme.getSettings_custom_banner_action_button_font());
            actionButton.setBackgroundTintList(ColorStateList.valueOf(theme.getSettings_custom_banner_action_button_background_color()));
            // The button appears only if the action parses as a URL, and a click hands that URL to
            // the app's deep-link handler. Otherwise the listener is cleared so a redraw drops any
            // earlier action.
            final URL actionUrl = URLUtils.URLWithString(action);
            actionButton.setVisibility(actionUrl != null ? View.VISIBLE : View.GONE);
            if (actionUrl != null) {
                actionButton.setOnClickListener(v -> App.handleDeepLink(getContext(), Uri.parse(actionUrl.toExternalForm())));
            } else {
                actionButton.setOnClickListener(null);
            }

            // Without a title or subtitle the image may use the full available width; with either,
            // it may use 80% of it.
            float imageMaxWidthFraction = (TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle)) ? 1.0f : 0.8f;

            ImageView imageView = (ImageView) viewHolder.findViewById(R.id.settings_bannercell_image);
            // A null source leaves the image view as it was. The drawable arrives through a
            // callback and is then sized from its intrinsic size and the source density; a null
            // drawable gets a size of zero.
            if (imageSrcSet != null) {
                final BitmapUtils.SourceImage srcImg = BitmapUtils.sourceImageFromSourceSet(imageSrcSet);
                BoltBundle.activeBundle.getBitmapDrawable(srcImg.url, drawable -> {
                    imageView.setImageDrawable(drawable);
                    if (drawable != null) {
                        setCustomBannerImageSize(imageView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), srcImg.density, imageMaxWidthFraction);
                    } else {
                        setCustomBannerImageSize(imageView, 0, 0, srcImg.density, imageMaxWidthFraction);
                    }
                });
            }
        }

        /**
         * Scales the image from its source density to the screen density, then shrinks it
         * proportionally to fit. For example, a 600x300 image at density 1 on a density 3 screen
         * becomes 1800x900. On a 1080 px wide screen the limit is (1080 - 96) * 0.8 = 787, so the
         * image ends up 787 wide and 900*787/1800 = 393 high.
         */
        private void setCustomBannerImageSize(final ImageView imageView, final int width, final int height, final float imgDensity, final float fraction) {
            final float screenDensity = App.getDevice().density();
            final int scaledWidth = (int) (width * screenDensity / imgDensity);
            final int scaledHeight = (int) (height * screenDensity / imgDensity);
            // clamp width
            final int maxImageWidth = (int) ((imageView.getResources().getDisplayMetrics().widthPixels - (int) (32.0f * screenDensity)) * fraction);
            final int clampedWidth;
            final int clampedHeight;
            if (scaledWidth > maxImageWidth) {
                // Multiplying before dividing keeps the aspect ratio as closely as integer
                // division allows.
                clampedHeight = (scaledHeight * maxImageWidth) / scaledWidth;
                clampedWidth = maxImageWidth;
            } else {
                clampedWidth = scaledWidth;
                clampedHeight = scaledHeight;
            }
            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = clampedWidth;
            layoutParams.height = clampedHeight;
            imageView.setLayoutParams(layoutParams);
        }

        /**
         * Redraws with the stored name and params. It is called on each bind and on every auth
         * change.
         */
        private void update() {
            populate(name, params);
        }
    }

    /**
     * populate runs here before any view exists, so it only stores the inputs. The banner is then
     * registered for later auth refreshes.
     */
    private Preference createCustomBannerPreference(String name, JSONObject params) {
        final CustomBannerPreference preference = new CustomBannerPreference(getContext());
        preference.populate(name, params);
        customBannerPreferences.add(preference);
        return preference;
    }

    /**
     * Adds the account rows directly into the section, each keyed by its type name so
     * updateAuthenticationPreferences can find it later. The voucher row exists only when Auth
     * supplies voucher directions, and the store-subscriptions row only when the store is
     * available. The other rows are always added and later shown or hidden by
     * updateAccountPreferences.
     */
    private void populateAccountPreferences(final PreferenceCategory category, final String name) {
        final Context context = getContext();
        final Auth auth = App.getAuth();
        final Preference.OnPreferenceClickListener onPreferenceClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
            if (getActivity() != null) {
                // Signed-out users go to the login destination if Auth supplies one. Signed-in
                // users get the log-out form.
                if (!auth.isAuthorisedByThirdParty()) {
                    App.getAnalytics().trackLoginSelected(null, "Settings");
                    final NavDirections navDirections = auth.getLoginNavDirections();
                    if (navDirections != null) {
                        navigate(navDirections);
                    }
                } else {
                    LogOutForm.show(getActivity(), null);
                }
            }
            return true;
        });
        // The title is left null here; updateAccountPreferences sets it to sign in or sign out.
        final Preference accountPreference = createPreference(context, null, null, onPreferenceClickListener);
        accountPreference.setKey(PreferenceType.account.name());
        category.addPreference(accountPreference);

        final NavDirections voucherNavDirections = auth.getVoucherCodeNavDirections();
        final Preference redeemVoucherPreference;
        if (voucherNavDirections != null) {
            final String title = StringUtils.getLocalisableString(R.string.settings_voucher_code);
            final Preference.OnPreferenceClickListener onRedeemVoucherClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
                navigate(voucherNavDirections);
                return true;
            });
            redeemVoucherPreference = createPreference(context, title, null, onRedeemVoucherClickListener);
            redeemVoucherPreference.setKey(PreferenceType.voucher.name());
            category.addPreference(redeemVoucherPreference);
        } else {
            redeemVoucherPreference = null;
        }

        final String linkSubscriptionTitle = StringUtils.getLocalisableString(R.string.settings_link_subscription);
        final String linkSubscriptionSubtitle = StringUtils.getLocalisableString(R.string.settings_link_subscription_subtitle);
        final Preference.OnPreferenceClickListener onLinkSubscriptionClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
            // Directions are fetched at click time with the current activity, and nothing happens
            // when Auth returns none.
            final NavDirections navDirections = auth.getLinkSubscriptionNavDirections(getActivity());
            if (navDirections != null) {
                navigate(navDirections);
            }
            return true;
        });
        final Preference linkSubscriptionPreference = createPreference(context, linkSubscriptionTitle, linkSubscriptionSubtitle, onLinkSubscriptionClickListener);
        linkSubscriptionPreference.setKey(PreferenceType.link_subscription.name());
        category.addPreference(linkSubscriptionPreference);

        final Preference.OnPreferenceClickListener onShowSubscriptionsPreferenceClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
            // Eligibility is checked again at click time because it can change after the row was
            // shown.
            if (auth.isEligibleForStoreSubscriptionPurchase()) {
                App.getAnalytics().trackSubscriptionClicked();
                navigate(SettingsFragmentDirections.actionGlobalSubscribe());
            }
            return true;
        });
        final Preference storePreference = createPreference(context, null, null, onShowSubscriptionsPreferenceClickListener);
        storePreference.setKey(PreferenceType.store.name());
        category.addPreference(storePreference);

        Preference storeSubscriptionsPreference = null;

        if (auth.isGoogleStoreAvailable()) {
            // The return value of launching the store's subscriptions screen becomes the click
            // result.
            final Preference.OnPreferenceClickListener onShowGoogleStoreSubscriptionsClickListener = createSettingsItemClickListener(name, settingsName, preference -> auth.launchGooglePlayStoreSubscriptions(context));
            storeSubscriptionsPreference = createPreference(context, null, null, onShowGoogleStoreSubscriptionsClickListener);
            storeSubscriptionsPreference.setTitle(StringUtils.getLocalisableString(R.string.settings_store_subscriptions));
            storeSubscriptionsPreference.setKey(PreferenceType.store_subscriptions.name());
            category.addPreference(storeSubscriptionsPreference);
        }

        // Applies the current auth state right away. The voucher and store-subscription arguments
        // may be null and are then skipped.
        updateAccountPreferences(category, accountPreference, redeemVoucherPreference, linkSubscriptionPreference, storePreference, storeSubscriptionsPreference);
    }

    /**
     * title is the menu item name, used for the row title and analytics. The provider is found by
     * a fixed package prefix plus providerType, and the command runs only if that provider
     * implements CommandHandler.
     */
    private Preference createCustomProviderPreference(String title, String command, String providerType) {
        final String itemTitle = getSettingsItemTitle(title);
        final Preference.OnPreferenceClickListener onPreferenceClickListener = createSettingsItemClickListener(title, settingsName, preference -> {
            if (getActivity() != null) {
                final Analytics analytics = App.getAnalytics().getProviderByName("com.altero.pugpigbolt.modules." + providerType);
                if (analytics instanceof CommandHandler) {
                    ((CommandHandler) analytics).executeCommand(getActivity(), command);
                }
            }
            return true;
        });
        return createPreference(getContext(), itemTitle, null, onPreferenceClickListener);
    }

    private Preference createSavedTimelinePreference(String name) {
        final String title = getSettingsItemTitle(name);
        final Preference.OnPreferenceClickListener onPreferenceClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
            // tab is non-null here, because rows are only built from a resolved tab's menu.
            navigate(SettingsFragmentDirections.actionGlobalSavedTimeline()
                    .setGroup(tab.name)
                    .setSubGroup(name));
            return true;
        });
        return createPreference(getContext(), title, null, onPreferenceClickListener);
    }

    private Preference createTimelinePreference(String name) {
        // Title and subtitle come from fixed strings; name is used only for analytics.
        final String title = StringUtils.getLocalisableString(R.string.settings_edit_timelines);
        final String subtitle = StringUtils.getLocalisableString(R.string.settings_edit_timelines_summary);
        final Preference.OnPreferenceClickListener onPreferenceClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
            navigate(SettingsFragmentDirections.settingsToEditTimelines());
            return true;
        });
        return createPreference(getContext(), title, subtitle, onPreferenceClickListener);
    }

    private Preference createTextResizePreference(Context context, String name) {
        // Text size row with a slider over the configured font sizes between two tinted icons.
        // Everything is set in onBindViewHolder because the slider lives in the bound widget
        // layout.
        final Preference preference = new SettingsPreference(context) {
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder) {
                super.onBindViewHolder(holder);
                final TextView titleTextView = (TextView) holder.findViewById(android.R.id.title);
                titleTextView.setTypeface(theme.getSettings_textresize_title_font());
                titleTextView.setTextColor(theme.getSettings_textresize_title_font_colour());
                titleTextView.setText(getSettingsItemTitle(name));

                final @ColorInt int tintColour = theme.getSettings_textresize_image_tint_colour();
                final ImageView smallIcon = (ImageView) holder.findViewById(R.id.settings_textresize_icon_smaller);
                smallIcon.setImageDrawable(BoltTheme.getTintedDrawable(theme.getSettings_textresize_smaller_image(), tintColour));
                final ImageView largeIcon = (ImageView) holder.findViewById(R.id.settings_textresize_icon_larger);
                largeIcon.setImageDrawable(BoltTheme.getTintedDrawable(theme.getSettings_textresize_larger_image(), tintColour));

                final Slider slider = (Slider) holder.findViewById(R.id.settings_textresize_selector);
                slider.setTrackTintList(ColorStateList.valueOf(theme.getSettings_textresize_slider_tint_colour()));
                slider.setTickTintList(ColorStateList.valueOf(App.getTheme().getSettings_list_row_backgroundColour()));
                slider.setThumbTintList(ColorStateList.valueOf(theme.getSettings_textresize_slider_thumb_colour()));
                slider.setValueFrom(0);
                // The slider runs over indices, not sizes. With fontSizes [14, 16, 18, 20] the
                // range is 0 to 3, and an active size of 18 puts the thumb at 2. An empty list
                // gives a range of 0 to 0.
                slider.setValueTo(Math.max(config.fontSizes.size() - 1, 0));
                slider.setValue(config.fontSizeIndexForSize(App.activeFontSize()));
                slider.setContentDescription(StringUtils.getLocalisableString(R.string.settings_textsize_accessibility, App.activeFontSize()));

                slider.addOnChangeListener((slider1, value, fromUser) -> {
                    // The guard ignores values past the end of the list. Otherwise the size at
                    // that index is stored app-wide and the accessibility description is updated.
                    final int index = (int) value;
                    if (index < config.fontSizes.size()) {
                        App.setActiveFontSize(config.fontSizes.get(index));
                        slider.setContentDescription(StringUtils.getLocalisableString(R.string.settings_textsize_accessibility, App.activeFontSize()));
                    }
                });

                // Labels show the font size at the index, or empty text when the index is out of
                // range.
                slider.setLabelFormatter(value -> {
                    final int index = (int) value;
                    return (index < config.fontSizes.size()) ? String.valueOf(config.fontSizes.get(index)) : "";
                });
            }
        };
        // The widget layout supplies the icons and slider that are looked up at bind time.
        preference.setWidgetLayoutResource(R.layout.view_settings_textresize);
        preference.setIconSpaceReserved(false);
        return preference;
    }

    private Preference createUrlPreference(String name) {
        final String title = getSettingsItemTitle(name);
        final Preference.OnPreferenceClickListener onPreferenceClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
            // The URL string is resolved at click time from "settings_menu_<name>_url". An empty
            // string does nothing; any other goes to the app's deep-link handler.
            final String url = StringUtils.getNamedLocalisableString(String.format("settings_menu_%s_url", name));
            if (!TextUtils.isEmpty(url)) {
                App.handleDeepLink(getContext(), Uri.parse(url));
            }
            return true;
        });
        return createPreference(getContext(), title, null, onPreferenceClickListener);
    }

    private Preference populateDarkModePreferences(String name) {
        final Context context = getContext();
        // Returns null, so no row is added, when there is no context or the config makes dark mode
        // unavailable.
        if (context != null && config.darkModeIsAvailable()) {
            // important the order of list matches ordering of MaterialButtonToggleGroup views.
            final List<Pair<String, Integer>> items = new ArrayList<>();
            items.add(new Pair<>(StringUtils.getLocalisableString(R.string.settings_darkmode_opt_system_mode), AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
            items.add(new Pair<>(StringUtils.getLocalisableString(R.string.settings_darkmode_opt_light_mode), AppCompatDelegate.MODE_NIGHT_NO));
            items.add(new Pair<>(StringUtils.getLocalisableString(R.string.settings_darkmode_opt_dark_mode), AppCompatDelegate.MODE_NIGHT_YES));

            // The selected index is the position of the stored mode, so MODE_NIGHT_YES gives 2. A
            // setting that matches no entry falls back to 1, the light mode entry.
            final int checkedId = items.stream()
                    .filter(item -> item.second == App.userDarkmodeSetting())
                    .findFirst()
                    .map(items::indexOf)
                    .orElse(1);

            // The first state matches unchecked buttons and the second matches checked ones,
            // pairing with the two colours in each array.
            final int[][] stateList = new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
            final int[] backgroundTintList = new int[]{App.getTheme().getSettings_darkmode_backgroundColour(), App.getTheme().getSettings_darkmode_selected_backgroundColour()};
            final int[] textColorList = new int[]{App.getTheme().getSettings_darkmode_textColour(), App.getTheme().getSettings_darkmode_selected_textColour()};

            final List<MaterialButton> buttons = items.stream()
                    .map(item -> {
                        final MaterialButton button = new MaterialButton(context, null, R.attr.boltOutlineButton);
                        button.setText(item.first);
                        // Button ids are list positions, which the checked listener uses to look
                        // the mode up again.
                        button.setId(items.indexOf(item));
                        button.setAllCaps(false);
                        button.setMaxWidth(Integer.MAX_VALUE);
                        button.setTypeface(App.getTheme().getSettings_list_row_font());
                        button.setTextColor(new ColorStateList(stateList, textColorList));
                        button.setBackgroundTintList(new ColorStateList(stateList, backgroundTintList));

                        @ColorInt final int selectedStrokeColor = theme.getSettings_darkmode_selected_backgroundColour();
                        // The unchecked stroke keeps the colour the button style already gives,
                        // falling back to the selected background colour when the style has none.
                        // Checked buttons use the selected background colour.
                        final @ColorInt int normalStrokeColor = (button.getStrokeColor() != null) ? button.getStrokeColor().getColorForState(new int[]{-android.R.attr.state_checked}, theme.getSettings_darkmode_selected_backgroundColour()) : selectedStrokeColor;
                        button.setStrokeColor(new ColorStateList(stateList, new int[]{normalStrokeColor, theme.getSettings_darkmode_selected_backgroundColour()}));

                        return button;
                    })
                    .collect(Collectors.toList());

            // Only the newly checked button acts. It stores the mode, applies it as the app's
            // default night mode and records the toggle.
            final Preference preference = createButtonToggleGroupPreference(context, getSettingsItemTitle(name), getSettingsItemSubtitle(name), buttons, checkedId, (group, checkedId1, isChecked) -> {
                if (isChecked) {
                    final int darkMode = items.get(checkedId1).second;
                    App.setUserDarkmodeSetting(darkMode);
                    AppCompatDelegate.setDefaultNightMode(darkMode);
                    App.getAnalytics().trackDarkModeToggle();
                }
            });
            return preference;
        }
        return null;
    }

    private Preference populateSpreadModePreferences(String name) {
        final Context context = getContext();
        if (context == null) {
            return null;
        }
        final int[][] stateList = new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        // Uses the same two-state colour scheme as dark mode, read from the theme's spread mode
        // fields.
        final int[] backgroundTintList = new int[]{App.getTheme().settings_spreadmode_backgroundColour, App.getTheme().settings_spreadmode_selected_backgroundColour};
        final int[] textColorList = new int[]{App.getTheme().settings_spreadmode_textColour, App.getTheme().settings_spreadmode_selected_textColour};

        List<String> items = new ArrayList<>();
        items.add(StringUtils.getLocalisableString(R.string.settings_spreadmode_single));
        items.add(StringUtils.getLocalisableString(R.string.settings_spreadmode_double));

        // Index 1 means spreads are allowed (double pages); index 0 means single pages.
        final int currentCheckedId = App.userAllowSpreadsSetting() ? 1 : 0;

        final List<MaterialButton> buttons = items.stream()
                .map(item -> {
                    final MaterialButton button = new MaterialButton(context, null, R.attr.boltOutlineButton);
                    button.setText(item);
                    button.setId(items.indexOf(item)); // string items must be unique
                    button.setAllCaps(false);
                    button.setMaxWidth(Integer.MAX_VALUE);
                    button.setTypeface(App.getTheme().getSettings_list_row_font());
                    button.setTextColor(new ColorStateList(stateList, textColorList));
                    button.setBackgroundTintList(new ColorStateList(stateList, backgroundTintList));

                    @ColorInt final int selectedStrokeColor = theme.settings_spreadmode_selected_backgroundColour;
                    final @ColorInt int normalStrokeColor = (button.getStrokeColor() != null) ? button.getStrokeColor().getColorForState(new int[]{-android.R.attr.state_checked}, theme.settings_spreadmode_selected_backgroundColour) : selectedStrokeColor;
                    button.setStrokeColor(new ColorStateList(stateList, new int[]{normalStrokeColor, theme.settings_spreadmode_selected_backgroundColour}));

                    return button;
                })
                .collect(Collectors.toList());

        // checkedId is the button index, so 1 allows spreads and 0 disables them; analytics
        // receives "single" or "double".
        final Preference preference = createButtonToggleGroupPreference(context, getSettingsItemTitle(name), getSettingsItemSubtitle(name), buttons, currentCheckedId, (group, checkedId, isChecked) -> {
            if (isChecked) {
                App.setUserAllowSpreadsSetting(checkedId == 1);
                App.getAnalytics().trackSpreadModeToggle(checkedId == 0 ? "single" : "double");
            }
        });
        return preference;
    }

    private Preference createEditionAutoArchivePreferences(String name) {
        final Context context = getContext();
        if (context == null) {
            return null;
        }
        final ArrayList<TemporalAmount> autoArchivePeriodOptions = App.getConfig().autoArchive.options;
        final TemporalAmount configAutoArchivePeriodDefault = App.getConfig().autoArchive.defaultOption;
        final TemporalAmount autoArchivePeriodSetting = App.getEditionLibrary().getAutoArchivePeriod();
        // The checked index is the stored period if it is one of the options, otherwise the config
        // default. If neither is in the list, indexOf yields -1.
        final int currentCheckedId = autoArchivePeriodOptions.indexOf(autoArchivePeriodOptions.contains(autoArchivePeriodSetting) ? autoArchivePeriodSetting : configAutoArchivePeriodDefault);

        final int[][] stateList = new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        final int[] backgroundTintList = new int[]{App.getTheme().getSettings_auto_archive_backgroundColour(), App.getTheme().getSettings_auto_archive_selected_backgroundColour()};
        final int[] textColorList = new int[]{App.getTheme().getSettings_auto_archive_textColour(), App.getTheme().getSettings_auto_archive_selected_textColour()};

        final List<MaterialButton> buttons = autoArchivePeriodOptions.stream()
                .map(item -> {
                    final MaterialButton button = new MaterialButton(context, null, R.attr.boltOutlineButton);
                    // The button label is derived from the period by StringUtils.
                    button.setText(StringUtils.autoArchiveStringFromTemporalAmount(item));
                    button.setId(autoArchivePeriodOptions.indexOf(item));
                    button.setAllCaps(false);
                    button.setMaxWidth(Integer.MAX_VALUE);
                    button.setTypeface(App.getTheme().getSettings_auto_archive_font());
                    button.setTextColor(new ColorStateList(stateList, textColorList));
                    button.setBackgroundTintList(new ColorStateList(stateList, backgroundTintList));

                    @ColorInt final int selectedStrokeColor = theme.getSettings_auto_archive_selected_backgroundColour();
                    final @ColorInt int normalStrokeColor = (button.getStrokeColor() != null) ? button.getStrokeColor().getColorForState(new int[]{-android.R.attr.state_checked}, theme.getSettings_auto_archive_selected_backgroundColour()) : selectedStrokeColor;
                    button.setStrokeColor(new ColorStateList(stateList, new int[]{normalStrokeColor, theme.getSettings_auto_archive_selected_backgroundColour()}));

                    return button;
                })
                .collect(Collectors.toList());

        final Preference preference = createButtonToggleGroupPreference(context, getSettingsItemTitle(name), getSettingsItemSubtitle(name), buttons, currentCheckedId, (group, checkedId, isChecked) -> {
            if (isChecked) {
                // The button id is the option index, used to store the chosen period in the
                // edition library.
                App.getEditionLibrary().setAutoArchivePeriod(autoArchivePeriodOptions.get(checkedId));
            }
        });
        return preference;
    }

    /**
     * checkedId must be the id of one of the buttons; every caller here passes a list index.
     */
    private Preference createButtonToggleGroupPreference(Context context, String title, String subtitle, final List<MaterialButton> buttons, @IdRes int checkedId, @Nullable MaterialButtonToggleGroup.OnButtonCheckedListener onButtonCheckedListener) {
        final Preference preference = new ButtonToggleGroupPreference(context, buttons, checkedId, onButtonCheckedListener);
        preference.setTitle(title);
        preference.setSummary(subtitle);
        return preference;
    }

    /**
     * Row that hosts a fixed list of buttons in the toggle group from its widget layout and
     * remembers the selection across rebinding.
     */
    private static class ButtonToggleGroupPreference extends SettingsPreference {

        final List<MaterialButton> buttons;
        /**
         * Id of the checked button. It is updated on each check so that rebinding restores the
         * latest choice.
         */
        int currentChecked;
        final MaterialButtonToggleGroup.OnButtonCheckedListener onButtonCheckedListener;

        public ButtonToggleGroupPreference(Context context, final List<MaterialButton> buttons, @IdRes int currentChecked, @Nullable MaterialButtonToggleGroup.OnButtonCheckedListener onButtonCheckedListener) {
            super(context);
            setWidgetLayoutResource(R.layout.view_settings_button_toggle_group);
            this.buttons = buttons;
            this.currentChecked = currentChecked;
            this.onButtonCheckedListener = onButtonCheckedListener;
        }

        @Override
        public void onBindViewHolder(PreferenceViewHolder holder) {
            super.onBindViewHolder(holder);
            final MaterialButtonToggleGroup buttonToggleGroup = holder.itemView.findViewById(R.id.button_toggle_group);
            final TextView titleTextView = holder.itemView.findViewById(android.R.id.title);
            final TextView subtitleTextView = holder.itemView.findViewById(android.R.id.summary);

            // The group may be recycled from another row, so it is emptied and its listeners are
            // cleared before reuse.
            buttonToggleGroup.removeAllViews();
            buttonToggleGroup.clearOnButtonCheckedListeners();

            // The buttons may still be attached to the group of a previous binding
            if (!buttons.isEmpty()) {
                // A view can have only one parent, so the buttons are detached from the group that
                // held them before they are added here.
                final ViewParent parent = buttons.get(0).getParent();
                if (parent instanceof MaterialButtonToggleGroup) {
                    ((MaterialButtonToggleGroup) parent).removeAllViews();
                    ((MaterialButtonToggleGroup) parent).clearOnButtonCheckedListeners();
                }
            }

            for (MaterialButton button : buttons) {
                buttonToggleGroup.addView(button);
            }

            // The check happens before any listener is added, so restoring the selection does not
            // repeat the setting change or its analytics.
            buttonToggleGroup.check(currentChecked);
            // Keeps currentChecked in step with the user's choices.
            buttonToggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
                if (isChecked) {
                    currentChecked = checkedId;
                }
            });

            // The caller's listener applies the chosen setting.
            buttonToggleGroup.addOnButtonCheckedListener(onButtonCheckedListener);

            // With a title or subtitle present, 6 dp of top padding separates the buttons from it;
            // with neither, the buttons sit flush.
            int ps = (TextUtils.isEmpty(subtitleTextView.getText()) && TextUtils.isEmpty(titleTextView.getText())) ? 0 : 1;
            buttonToggleGroup.setPadding(0, ps != 0 ? Display.dpToPixels(6) : 0, 0, 0);
        }
    }

    private Preference createEditionDownloaderPreference(String name) {
        // The title is fixed; name is used only for analytics.
        final String title = StringUtils.getLocalisableString(R.string.settings_edition_downloader_delete_all);
        final Preference.OnPreferenceClickListener onPreferenceClickListener = createSettingsItemClickListener(name, settingsName, preference -> {
            final Context context = getContext();
            if (context != null) {
                // Confirmation dialog in which the positive button only dismisses and the negative
                // button deletes every downloaded edition through undownloadAll. Tapping outside
                // also dismisses it.
                new AlertDialog.Builder(context, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
                        .setTitle(StringUtils.getLocalisableString(R.string.settings_edition_downloader_alert_title))
                        .setMessage(StringUtils.getLocalisableString(R.string.settings_edition_downloader_alert_message))
                        .setPositiveButton(StringUtils.getLocalisableString(R.string.settings_edition_downloader_alert_cancel), null)
                        .setNegativeButton(StringUtils.getLocalisableString(R.string.settings_edition_downloader_alert_delete), (dialogInterface, i) -> {
                            App.getEditionLibrary().undownloadAll();
                        })
                        .setCancelable(true)
                        .show();
            }
            return true;
        });
        return createPreference(getContext(), title, null, onPreferenceClickListener);
    }


    /**
     * Base row used by every factory here. It swaps in the app's settings row layout and applies
     * theme colours and fonts on each bind, before any subclass styling.
     */
    private static class SettingsPreference extends Preference {

        public SettingsPreference(Context context) {
            super(context);
            setLayoutResource(R.layout.settings_preference);
        }

        @Override
        public void onBindViewHolder(PreferenceViewHolder holder) {
            super.onBindViewHolder(holder);
            final BoltTheme theme = App.getTheme();
            final View view = holder.itemView;
            view.setBackgroundColor(theme.getSettings_list_row_backgroundColour());
            final TextView titleTextView = (TextView)holder.findViewById(android.R.id.title);
            titleTextView.setTextColor(theme.getSettings_list_row_title_font_colour());
            titleTextView.setTypeface(theme.getSettings_list_row_title_font());
            final TextView summaryTextView = (TextView)holder.findViewById(android.R.id.summary);
            summaryTextView.setVerticalScrollBarEnabled(false);
            summaryTextView.setTextColor(theme.getSettings_list_row_font_colour());
            summaryTextView.setTypeface(theme.getSettings_list_row_font());
        }
    }

    /**
     * Wraps a click listener so every settings row records an analytics event with its deep-link
     * path and title first. It returns whatever the wrapped listener returns.
     */
    private static Preference.OnPreferenceClickListener createSettingsItemClickListener(String name, String tabName, Preference.OnPreferenceClickListener onPreferenceClickListener) {
        return preference -> {
            App.getAnalytics().trackSettingsItemSelected(getSettingsItemDeepLinkPath(name, tabName), getSettingsItemTitle(name));
            return onPreferenceClickListener.onPreferenceClick(preference);
        };
    }

    /**
     * Finds the first menu item named name in the tab and maps its type to a destination. It
     * returns null when the tab has no parameters, no item matches, or the type is unknown
     * (valueOf throws and is caught).
     */
    @Nullable
    public static NavDirections navDirection(BoltConfig.CustomTab tab, String name, @Nullable Uri deepLink) {
        try {
            if (tab.parameters == null) {
                return null;
            }
            final JSONArray menuItems = tab.parameters.optJSONArray("menu");
            if (menuItems != null) {
                for (int i = 0; i < menuItems.length(); ++i) {
                    final JSONObject menuItem = menuItems.optJSONObject(i);
                    final String itemName = menuItem.optString("name", "");
                    if (itemName.equals(name)) {
                        final PreferenceType type = PreferenceType.valueOf(menuItem.optString("type", ""));
                        return navDirection(tab.name, itemName, type, deepLink);
                    }
                }
            }
            return null;
        } catch(IllegalArgumentException e) {
            return null; // Unknown menu item type
        }
    }

    /**
     * Only edittimelines, saved_timeline, version and web have destinations; every other type
     * gives null.
     */
    private static NavDirections navDirection(final String tabName, final String name, final PreferenceType type, @Nullable final Uri deepLink) {
        NavDirections navDirections = null;
        switch (type) {
            case edittimelines:
                navDirections = SettingsFragmentDirections.settingsToEditTimelines();
                break;
            case saved_timeline:
                navDirections = SettingsFragmentDirections.actionGlobalSavedTimeline()
                        .setGroup(tabName)
                        .setSubGroup(name);
                break;
            case version:
                navDirections = SettingsFragmentDirections.settingsToCustomSettings();
                break;
            case web:
                // For web pages the page URL's query is replaced with the deep link's encoded
                // query, so parameters from the link reach the page.
                Uri url = Uri.parse(BoltBundle.activeBundle.getNamedLocalisableUrl("settings_page_" + name + "_url"));
                if (deepLink != null) {
                    url = url.buildUpon().encodedQuery(deepLink.getEncodedQuery()).build();
                }
                String screenName = String.format(Locale.US, "/t/%s/%s", TextUtils.isEmpty(tabName) ? "UNKNOWN" : tabName, TextUtils.isEmpty(name) ? "UNKNOWN" : name);
                navDirections = SettingsFragmentDirections.actionGlobalWebContent(url.toString(), "Settings")
                        .setBackgroundColour(App.getTheme().getSettings_backgroundColour())
                        .setToolbarTintColour(App.getTheme().getSettings_toolbar_tintColour())
                        .setToolbarBackgroundColour(App.getTheme().getSettings_toolbar_backgroundColour())
                        .setToolbarFont("settings_toolbar_titleFont")
                        .setAnalyticsScreenName(screenName);
                break;
        }
        return navDirections;
    }

    /**
     * Navigates with this fragment's NavController.
     */
    private void navigate(NavDirections navDirections) {
        FragmentKt.findNavController(this).navigate(navDirections);
    }

    /**
     * The title key is "settings_menu_<name>", such as "settings_menu_privacy".
     */
    private static String getSettingsItemTitle(String name) {
        return StringUtils.getNamedLocalisableString("settings_menu_" + name);
    }

    private static String getSettingsItemSubtitle(String name) {
        return StringUtils.getNamedLocalisableString("settings_menu_" + name + "_subtitle");
    }

    /**
     * Null or empty parts become UNKNOWN; a null name on tab settings gives "/t/settings/UNKNOWN".
     */
    private static String getSettingsItemDeepLinkPath(String name, String settingsName) {
        String settingsNameNonNull = settingsName == null || settingsName.isEmpty() ? "UNKNOWN" : settingsName;
        String nameNonNull = name == null || name.isEmpty() ? "UNKNOWN" : name;
        return String.format(Locale.US,"/t/%s/%s", settingsNameNonNull , nameNonNull);
    }

    /**
     * Refreshes the account rows by key lookup, so optional rows that were never added arrive as
     * null and are skipped. It then redraws every banner.
     */
    private void updateAuthenticationPreferences() {
        if (accountCategoryKey != null) {
            updateAccountPreferences(findPreference(accountCategoryKey),
                    findPreference(PreferenceType.account.name()),
                    findPreference(PreferenceType.voucher.name()),
                    findPreference(PreferenceType.link_subscription.name()),
                    findPreference(PreferenceType.store.name()),
                    findPreference(PreferenceType.store_subscriptions.name())
            );
        }
        for (CustomBannerPreference preference : customBannerPreferences) {
            preference.update();
        }
    }

    private void updateAccountPreferences(
            final PreferenceCategory category,
            final Preference accountPreference,
            final Preference redeemVoucherPreference,
            final Preference linkSubscriptionPreference,
            final Preference storePreference,
            final Preference storeSubscriptionsPreference)
    {
        final Auth auth = App.getAuth();
        if (category != null) {
            // The section summary prefers the third-party subscription message, then the store
            // message. It is set to null when neither applies.
            final String message = auth.isAuthorisedByThirdParty() ? auth.subscriptionMessage() : (auth.isAuthorisedByGoogleStore()) ? auth.storeMessage() : null;
            category.setSummary(message);
        }
        if (accountPreference != null) {
            final boolean thirdPartyAuthEnabled = auth.isThirdPartyAuthEnabled();
            // The account row is hidden unless third-party auth is enabled, and its title then
            // reflects whether the user is signed in.
            accountPreference.setVisible(thirdPartyAuthEnabled);
            if (thirdPartyAuthEnabled) {
                accountPreference.setTitle(StringUtils.getLocalisableString(auth.isAuthorisedByThirdParty() ? R.string.settings_sign_out : R.string.settings_sign_in));
            }
        }
        if (redeemVoucherPreference != null) {
            // The voucher summary is shown only while the user is authorised by voucher and is
            // cleared otherwise.
            final String message = auth.isAuthorisedByVoucher() ? auth.voucherMessage() : null;
            redeemVoucherPreference.setSummary(message);
        }
        if(linkSubscriptionPreference != null) {
            linkSubscriptionPreference.setVisible(auth.canLinkSubscription());
        }
        if (storePreference != null) {
            final boolean showStoreSubscriptions = auth.isEligibleForStoreSubscriptionPurchase();
            storePreference.setVisible(showStoreSubscriptions);
            if (showStoreSubscriptions) {
                // Upgrade replaces subscribe as the title when Auth reports an upgrade is
                // available.
                storePreference.setTitle(StringUtils.getLocalisableString(auth.isSubscriptionUpgradeAvailable() ? R.string.settings_upgrade : R.string.settings_subscribe));
                final String subtitle = StringUtils.getLocalisableString(R.string.settings_subscribe_subtitle);
                // An empty subtitle string leaves the existing summary unchanged.
                if(!TextUtils.isEmpty(subtitle)) {
                    storePreference.setSummary(subtitle);
                }
            }
        }
        if (storeSubscriptionsPreference != null) {
            // The manage-subscriptions row is visible only to users authorised through the store.
            final boolean showGoogleStoreSubscriptions = auth.isAuthorisedByGoogleStore();
            storeSubscriptionsPreference.setVisible(showGoogleStoreSubscriptions);
        }
    }
}
