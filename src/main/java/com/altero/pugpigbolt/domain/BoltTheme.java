/*
 * Reads one theme JSON file from the bundle and turns its entries into colours, typefaces,
 * drawables, pixel sizes, text styles and enum choices for the app's screens. A few values are
 * resolved once in the constructor into final fields; every getter repeats its lookup on each
 * call. All lookups go through value() and cascade(), which try the full key and then shorter
 * suffixes after each underscore: first in any extra JSON layers, then in the file's root.
 * HelpScreenTheme and Storefront pass their own objects as layers, and FilterGroup passes its
 * object before the storefront's, so the more specific object wins. Size conversions use display
 * metrics from App's context, so those getters need the app context.
 */
package com.altero.pugpigbolt.domain;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.util.ColourUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The look of the app from a theme file of the configuration bundle (theme.json or
 * darkTheme.json): colours (in the forms ColourUtils reads), fonts (files in the bundle's fonts
 * folder or system family names), images (in the bundle's images folder), sizes in sp or dp, and
 * font styles.
 *
 * A key that the file lacks falls back to its suffixes: "settings_list_row_font_colour" is looked
 * up as "list_row_font_colour", then "row_font_colour", "font_colour" and "colour", so a theme
 * can give general values and override single ones. Without any value a colour is white for
 * backgrounds and black otherwise, a font is the default typeface, and an image is null.
 */
public class BoltTheme {

    /**
     * Source of the theme JSON, and of fonts and image drawables by name; kept so getters can
     * resolve fonts and images long after construction.
     */
    private final BoltBundle bundle;
    /**
     * Root object that every lookup reaches last, after any layers. Only the section picker
     * visibility getter reads it directly, without the suffix cascade.
     */
    private final JSONObject json;

    /**
     * The eager colours fall back to white when no value is found, because their keys contain
     * "background". A missing "content_ad_background_colour" is tried as "ad_background_colour",
     * then "background_colour", then "colour", so a general key can feed all of them.
     */
    public final int content_ad_background_colour;
    public final int timeline_ad_background_colour;
    /**
     * The suffix chain here is "spreadmode_backgroundColour" and then "backgroundColour". That
     * last suffix has no underscore, so a plain "colour" key is never reached for this field.
     */
    public final int settings_spreadmode_backgroundColour;
    public final int settings_spreadmode_selected_backgroundColour;
    /**
     * No "background" in the key, so the fallback is black; tried as
     * "spreadmode_selected_textColour", "selected_textColour" and "textColour".
     */
    public final int settings_spreadmode_selected_textColour;
    public final int settings_spreadmode_textColour;
    /** The small notification icon. */
    public final int notification_icon_resource_id = R.drawable.notification_icon;
    /**
     * The JSON text must match a constant name exactly, case included; a missing, non-string or
     * unknown value gives none.
     */
    public final PaywallBlurType paywall_overlay_blur;
    /** The ad unit of the interstitial shown at start-up; empty for none. */
    public final String startup_interstitial_google_adunit;
    /** Image names in the bundle by help screen or timeline set name. */
    public final Map<String, String> help_screenImages;
    /**
     * Built like help_screenImages: each entry's value is read with optString, so a non-string
     * value is kept as its text form.
     */
    public final Map<String, String> help_screenBackgroundImages;
    /** The theme of each help screen of the config, from "help_screen_theme" by screen name. */
    public final Map<String, HelpScreenTheme> help_screen_theme = new HashMap<>();
    /** Storefront themes by the storefront tab's "key". */
    public final Map<String, Storefront> storefront = new HashMap<>();

    /**
     * The json field must be assigned before any typed read or nested theme is built, since all of
     * them end in a cascade over the root object.
     */
    public BoltTheme(BoltBundle bundle, BoltConfig config, String fileName) {
        this.bundle = bundle;
        // Whatever the bundle returns for the file name is used as the root for the life of this
        // object.
        this.json = bundle.getJSON(fileName);
        // Each of these eager reads goes through the same cascade and fallback as the getters;
        // only the timing differs.
        content_ad_background_colour = colour("content_ad_background_colour");
        timeline_ad_background_colour = colour("timeline_ad_background_colour");
        settings_spreadmode_backgroundColour = colour("settings_spreadmode_backgroundColour");
        settings_spreadmode_selected_backgroundColour = colour("settings_spreadmode_selected_backgroundColour");
        settings_spreadmode_selected_textColour = colour("settings_spreadmode_selected_textColour");
        settings_spreadmode_textColour = colour("settings_spreadmode_textColour");
        // An unrecognised string such as "Regular" falls back to none, because the enum match is
        // case-sensitive.
        paywall_overlay_blur = enumValue(PaywallBlurType.class, "paywall_overlay_blur", PaywallBlurType.none);
        // Null when the key and all its suffixes are missing or hold a non-string.
        startup_interstitial_google_adunit = string("startup_interstitial_google_adunit");
        help_screenImages = stringMap("help_screenImages");
        help_screenBackgroundImages = stringMap("help_screenBackgroundImages");
        // A missing or non-object "help_screen_theme" becomes an empty object, so the loop below
        // still runs and each screen takes all its values from the root.
        JSONObject screenThemes = object(json, "help_screen_theme");
        // One entry per help screen named in the config, even when the file has no object for it.
        // Objects in the file for screens the config lacks are ignored, and a repeated screen name
        // overwrites its earlier entry.
        for (BoltConfig.HelpScreen screen : config.helpScreens) {
            // Each HelpScreenTheme is an inner instance, so its colour reads use this object's
            // root JSON as the last layer.
            help_screen_theme.put(screen.name, new HelpScreenTheme(object(screenThemes, screen.name)));
        }
        // Unlike help screens, storefront entries come from the keys present in the file, not from
        // the config.
        JSONObject storefronts = object(json, "storefront");
        Iterator<String> keys = storefronts.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key whose value is not an object yields a Storefront built from an empty layer, so
            // all its colours come from the root or the fallbacks.
            storefront.put(key, new Storefront(object(storefronts, key)));
        }
    }

    /**
     * Tints the drawable in place; null stays null.
     */
    public static Drawable getTintedDrawable(Drawable drawable, int tint) {
        // Passes copy as false, so the tint is applied to the very object passed in.
        return getTintedDrawable(drawable, tint, false);
    }

    /**
     * Tints the drawable, or a copy of it when copy is set, so other users of the same image keep
     * their tint; null stays null.
     */
    public static Drawable getTintedDrawable(Drawable drawable, int tint, boolean copy) {
        // A null drawable is returned as is, so callers can pass the result of image() or
        // getIcon() without checking it first.
        if (drawable == null) {
            return null;
        }
        // A copy is only possible when the drawable has a constant state; without one the original
        // is tinted even though a copy was asked for. mutate() gives the new drawable state of its
        // own, separate from the shared constant state it was created from.
        Drawable result = copy && drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
        result.setTint(tint);
        return result;
    }

    /**
     * The text set in the given font; null text gives an empty string.
     */
    public static CharSequence styledStringWithFont(String text, Typeface font) {
        // Null text becomes an empty string, giving a zero-length span over nothing.
        SpannableString result = new SpannableString(text != null ? text : "");
        // The span covers the whole text, and its inclusive flags make text later typed at either
        // edge take the same typeface.
        result.setSpan(new TypefaceSpan(font), 0, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * The font of a theme key, such as "settings_toolbar_titleFont".
     */
    public Typeface fontByName(String themeKeyName) {
        // A null key returns the default typeface with no lookup. Otherwise the cascade applies,
        // so "settings_toolbar_titleFont" is also tried as "toolbar_titleFont" and "titleFont".
        return themeKeyName != null ? font(themeKeyName) : Typeface.DEFAULT;
    }

    /**
     * The image of a tab or toolbar icon, by its image name; null when there is none.
     */
    public Drawable getIcon(String iconImage) {
        // The argument is an image name in the bundle, not a theme key, so no cascade or layers
        // are involved.
        return bundle.getImageDrawable(iconImage);
    }

    // Theme values, each read from the key of its name
    public int getAnalytics_consent_background_colour() { return colour("analytics_consent_background_colour"); }
    /**
     * A missing or non-string value gives Typeface.DEFAULT; a string is handed to the bundle,
     * which resolves it as a font file or a family name.
     */
    public Typeface getAnalytics_consent_body_font() { return font("analytics_consent_body_font"); }
    public int getAnalytics_consent_body_font_colour() { return colour("analytics_consent_body_font_colour"); }
    public int getAnalytics_consent_body_linkColour() { return colour("analytics_consent_body_linkColour"); }
    public int getAnalytics_consent_close_button_background_colour() { return colour("analytics_consent_close_button_background_colour"); }
    public Typeface getAnalytics_consent_close_button_font() { return font("analytics_consent_close_button_font"); }
    public int getAnalytics_consent_close_button_tint_colour() { return colour("analytics_consent_close_button_tint_colour"); }
    /**
     * Tried as "consent_header_image", "header_image" and "image", so a general "image" key would
     * reach every image getter that lacks its own key; null when nothing matches.
     */
    public Drawable getAnalytics_consent_header_image() { return image("analytics_consent_header_image"); }
    public Typeface getAnalytics_consent_switch_label_font() { return font("analytics_consent_switch_label_font"); }
    public int getAnalytics_consent_switch_label_font_colour() { return colour("analytics_consent_switch_label_font_colour"); }
    public Typeface getAnalytics_consent_title_font() { return font("analytics_consent_title_font"); }
    public int getAnalytics_consent_title_font_colour() { return colour("analytics_consent_title_font_colour"); }
    public int getAnalytics_consent_toggle_offTint() { return colour("analytics_consent_toggle_offTint"); }
    public int getAnalytics_consent_toggle_onTint() { return colour("analytics_consent_toggle_onTint"); }
    public Drawable getAudioplayer_actions_addtoqueue_icon() { return image("audioplayer_actions_addtoqueue_icon"); }
    /**
     * The spelling "backgroundcolor" still contains "background", so the fallback is white. Its
     * suffixes never reach "colour", since the last one, "backgroundcolor", has no underscore.
     */
    public int getAudioplayer_actions_backgroundcolor() { return colour("audioplayer_actions_backgroundcolor"); }
    public int getAudioplayer_actions_button_backgroundcolor() { return colour("audioplayer_actions_button_backgroundcolor"); }
    public Typeface getAudioplayer_actions_button_font() { return font("audioplayer_actions_button_font"); }
    public int getAudioplayer_actions_button_textcolor() { return colour("audioplayer_actions_button_textcolor"); }
    public Drawable getAudioplayer_actions_gotoparent_icon() { return image("audioplayer_actions_gotoparent_icon"); }
    public Drawable getAudioplayer_actions_gotoqueue_icon() { return image("audioplayer_actions_gotoqueue_icon"); }
    public Typeface getAudioplayer_actions_header_duration_font() { return font("audioplayer_actions_header_duration_font"); }
    /**
     * A JSON number in sp, converted to pixels; a missing or non-numeric value, such as the string
     * "16", gives 14 sp. With 16 and a scaled density of 2.0 the result is 32 px.
     */
    public float getAudioplayer_actions_header_duration_fontsize() { return fontSize("audioplayer_actions_header_duration_fontsize"); }
    public int getAudioplayer_actions_header_duration_textcolor() { return colour("audioplayer_actions_header_duration_textcolor"); }
    public Drawable getAudioplayer_actions_header_icon() { return image("audioplayer_actions_header_icon"); }
    public Typeface getAudioplayer_actions_header_subtitle_font() { return font("audioplayer_actions_header_subtitle_font"); }
    public float getAudioplayer_actions_header_subtitle_fontsize() { return fontSize("audioplayer_actions_header_subtitle_fontsize"); }
    public int getAudioplayer_actions_header_subtitle_textcolor() { return colour("audioplayer_actions_header_subtitle_textcolor"); }
    public Typeface getAudioplayer_actions_header_title_font() { return font("audioplayer_actions_header_title_font"); }
    public float getAudioplayer_actions_header_title_fontsize() { return fontSize("audioplayer_actions_header_title_fontsize"); }
    public int getAudioplayer_actions_header_title_textcolor() { return colour("audioplayer_actions_header_title_textcolor"); }
    public Drawable getAudioplayer_actions_playnext_icon() { return image("audioplayer_actions_playnext_icon"); }
    public Drawable getAudioplayer_actions_playnow_icon() { return image("audioplayer_actions_playnow_icon"); }
    public Drawable getAudioplayer_actions_shareurl_icon() { return image("audioplayer_actions_shareurl_icon"); }
    public int getAudioplayer_control_backgroundcolor() { return colour("audioplayer_control_backgroundcolor"); }
    public Drawable getAudioplayer_control_check_image() { return image("audioplayer_control_check_image"); }
    public Drawable getAudioplayer_control_downloadbutton_image() { return image("audioplayer_control_downloadbutton_image"); }
    public int getAudioplayer_control_downloadbutton_tintcolor() { return colour("audioplayer_control_downloadbutton_tintcolor"); }
    public Drawable getAudioplayer_control_nexttrackbutton_image() { return image("audioplayer_control_nexttrackbutton_image"); }
    public int getAudioplayer_control_nexttrackbutton_tintcolor() { return colour("audioplayer_control_nexttrackbutton_tintcolor"); }
    public int getAudioplayer_control_pausebutton_tintcolor() { return colour("audioplayer_control_pausebutton_tintcolor"); }
    public Typeface getAudioplayer_control_playbackrate_font() { return font("audioplayer_control_playbackrate_font"); }
    public float getAudioplayer_control_playbackrate_fontsize() { return fontSize("audioplayer_control_playbackrate_fontsize"); }
    public int getAudioplayer_control_playbackrate_outlinecolor() { return colour("audioplayer_control_playbackrate_outlinecolor"); }
    public int getAudioplayer_control_playbackrate_textcolor() { return colour("audioplayer_control_playbackrate_textcolor"); }
    public int getAudioplayer_control_playbutton_tintcolor() { return colour("audioplayer_control_playbutton_tintcolor"); }
    public Drawable getAudioplayer_control_previoustrack_image() { return image("audioplayer_control_previoustrack_image"); }
    public int getAudioplayer_control_previoustrack_tintcolor() { return colour("audioplayer_control_previoustrack_tintcolor"); }
    public Drawable getAudioplayer_control_sharebutton_image() { return image("audioplayer_control_sharebutton_image"); }
    public int getAudioplayer_control_sharebutton_tintcolor() { return colour("audioplayer_control_sharebutton_tintcolor"); }
    public Drawable getAudioplayer_control_skipaheadbutton_image() { return image("audioplayer_control_skipaheadbutton_image"); }
    public int getAudioplayer_control_skipaheadbutton_tintcolor() { return colour("audioplayer_control_skipaheadbutton_tintcolor"); }
    public Drawable getAudioplayer_control_skipbehindbutton_image() { return image("audioplayer_control_skipbehindbutton_image"); }
    public int getAudioplayer_control_skipbehindbutton_tintcolor() { return colour("audioplayer_control_skipbehindbutton_tintcolor"); }
    public Typeface getAudioplayer_control_timeelapsed_font() { return font("audioplayer_control_timeelapsed_font"); }
    public float getAudioplayer_control_timeelapsed_fontsize() { return fontSize("audioplayer_control_timeelapsed_fontsize"); }
    public int getAudioplayer_control_timeelapsed_textcolor() { return colour("audioplayer_control_timeelapsed_textcolor"); }
    public Typeface getAudioplayer_control_tracklength_font() { return font("audioplayer_control_tracklength_font"); }
    public float getAudioplayer_control_tracklength_fontsize() { return fontSize("audioplayer_control_tracklength_fontsize"); }
    public int getAudioplayer_control_tracklength_textcolor() { return colour("audioplayer_control_tracklength_textcolor"); }
    public Typeface getAudioplayer_headerview_controls_clearallbutton_font() { return font("audioplayer_headerview_controls_clearallbutton_font"); }
    public float getAudioplayer_headerview_controls_clearallbutton_fontsize() { return fontSize("audioplayer_headerview_controls_clearallbutton_fontsize"); }
    public int getAudioplayer_headerview_controls_clearallbutton_textcolor() { return colour("audioplayer_headerview_controls_clearallbutton_textcolor"); }
    public int getAudioplayer_headerview_separatorcolor() { return colour("audioplayer_headerview_separatorcolor"); }
    public int getAudioplayer_tracklist_cell_backgroundcolor() { return colour("audioplayer_tracklist_cell_backgroundcolor"); }
    public Drawable getAudioplayer_tracklist_cell_default_image() { return image("audioplayer_tracklist_cell_default_image"); }
    public Drawable getAudioplayer_tracklist_cell_downloadbutton_image() { return image("audioplayer_tracklist_cell_downloadbutton_image"); }
    public int getAudioplayer_tracklist_cell_downloadbutton_tintcolor() { return colour("audioplayer_tracklist_cell_downloadbutton_tintcolor"); }
    public Drawable getAudioplayer_tracklist_cell_dragbutton_image() { return image("audioplayer_tracklist_cell_dragbutton_image"); }
    public int getAudioplayer_tracklist_cell_dragbutton_tintcolor() { return colour("audioplayer_tracklist_cell_dragbutton_tintcolor"); }
    public Typeface getAudioplayer_tracklist_cell_subtitle_font() { return font("audioplayer_tracklist_cell_subtitle_font"); }
    public float getAudioplayer_tracklist_cell_subtitle_fontsize() { return fontSize("audioplayer_tracklist_cell_subtitle_fontsize"); }
    public int getAudioplayer_tracklist_cell_subtitle_textcolor() { return colour("audioplayer_tracklist_cell_subtitle_textcolor"); }
    public Typeface getAudioplayer_tracklist_cell_title_font() { return font("audioplayer_tracklist_cell_title_font"); }
    public float getAudioplayer_tracklist_cell_title_fontsize() { return fontSize("audioplayer_tracklist_cell_title_fontsize"); }
    public int getAudioplayer_tracklist_cell_title_textcolor() { return colour("audioplayer_tracklist_cell_title_textcolor"); }
    public int getAudioplayer_tracklist_header_backgroundcolor() { return colour("audioplayer_tracklist_header_backgroundcolor"); }
    public Drawable getAudioplayer_tracklist_header_downloadbutton_image() { return image("audioplayer_tracklist_header_downloadbutton_image"); }
    public Drawable getAudioplayer_tracklist_header_downloadbutton_onimage() { return image("audioplayer_tracklist_header_downloadbutton_onimage"); }
    public int getAudioplayer_tracklist_header_downloadbutton_ontintcolor() { return colour("audioplayer_tracklist_header_downloadbutton_ontintcolor"); }
    public int getAudioplayer_tracklist_header_downloadbutton_tintcolor() { return colour("audioplayer_tracklist_header_downloadbutton_tintcolor"); }
    public Typeface getAudioplayer_tracklist_header_subtitle_font() { return font("audioplayer_tracklist_header_subtitle_font"); }
    public float getAudioplayer_tracklist_header_subtitle_fontsize() { return fontSize("audioplayer_tracklist_header_subtitle_fontsize"); }
    public int getAudioplayer_tracklist_header_subtitle_textcolor() { return colour("audioplayer_tracklist_header_subtitle_textcolor"); }
    public Typeface getAudioplayer_tracklist_header_title_font() { return font("audioplayer_tracklist_header_title_font"); }
    /**
     * The style object is looked up with the same cascade; when no object matches, an empty style
     * is returned rather than null.
     */
    public FontStyle getAudioplayer_tracklist_header_title_fontstyle() { return fontStyle("audioplayer_tracklist_header_title_fontstyle"); }
    public int getAudioplayer_tracklist_header_title_textcolor() { return colour("audioplayer_tracklist_header_title_textcolor"); }
    public int getContent_backgroundColour() { return colour("content_backgroundColour"); }
    public int getContent_image_backgroundColour() { return colour("content_image_backgroundColour"); }
    public Drawable getContent_navigate_iconImage() { return image("content_navigate_iconImage"); }
    public Drawable getContent_save_iconImage() { return image("content_save_iconImage"); }
    /**
     * Only the exact text "hidden" hides the button; a missing, non-string or differently cased
     * value gives visible.
     */
    public ContentButtonVisibility getContent_saveButton_visibility() { return enumValue(ContentButtonVisibility.class, "content_saveButton_visibility", ContentButtonVisibility.visible); }
    public Drawable getContent_share_iconImage() { return image("content_share_iconImage"); }
    public ContentButtonVisibility getContent_shareButton_visibility() { return enumValue(ContentButtonVisibility.class, "content_shareButton_visibility", ContentButtonVisibility.visible); }
    public int getContent_toolbar_backgroundColour() { return colour("content_toolbar_backgroundColour"); }
    public int getContent_toolbar_tintColour() { return colour("content_toolbar_tintColour"); }
    public Typeface getContent_toolbar_titleFont() { return font("content_toolbar_titleFont"); }
    public Drawable getContent_toolbarImage() { return image("content_toolbarImage"); }
    public Drawable getContent_unsave_iconImage() { return image("content_unsave_iconImage"); }
    public int getHelp_screen_page_indicator_selected_colour() { return colour("help_screen_page_indicator_selected_colour"); }
    public int getHelp_screen_page_indicator_tint_colour() { return colour("help_screen_page_indicator_tint_colour"); }
    /**
     * Null when absent; no fallback text is supplied.
     */
    public String getInterstitial_ad_animation_url() { return string("interstitial_ad_animation_url"); }
    public int getInterstitial_ad_background_colour() { return colour("interstitial_ad_background_colour"); }
    /**
     * A missing value, or any text other than an exact constant name, gives none.
     */
    public InterstitialAdTypes get_interstitial_ad_type() { return enumValue(InterstitialAdTypes.class, "interstitial_ad_type", InterstitialAdTypes.none); }
    /**
     * Unlike single colours, maps are read only from the exact key at the root, with no suffixes
     * or layers. Entries that fail to parse are logged and left out of the map.
     */
    public Map<String, Integer> getMenu_iconColours() { return colourMap("menu_iconColours"); }
    /**
     * A new map is built on each call, so changes a caller makes to it do not affect later calls.
     */
    public Map<String, String> getMenu_iconImages() { return stringMap("menu_iconImages"); }
    public Map<String, Integer> getMenu_textColours() { return colourMap("menu_textColours"); }
    public int getMiniplayer_backgroundColor() { return colour("miniplayer_backgroundColor"); }
    public Drawable getMiniplayer_default_image() { return image("miniplayer_default_image"); }
    public int getMiniplayer_iconColor() { return colour("miniplayer_iconColor"); }
    public Drawable getMiniplayer_pause_icon() { return image("miniplayer_pause_icon"); }
    public Drawable getMiniplayer_play_icon() { return image("miniplayer_play_icon"); }
    public int getMiniplayer_progress_indicator_backgroundcolor() { return colour("miniplayer_progress_indicator_backgroundcolor"); }
    public int getMiniplayer_progress_indicator_color() { return colour("miniplayer_progress_indicator_color"); }
    public Drawable getMiniplayer_skipbehind_icon() { return image("miniplayer_skipbehind_icon"); }
    public Typeface getMiniplayer_track_title_font() { return font("miniplayer_track_title_font"); }
    public int getMiniplayer_track_title_textColor() { return colour("miniplayer_track_title_textColor"); }
    public int getNavigator_background_colour() { return colour("navigator_background_colour"); }
    /**
     * The number is returned as given, with no sp or dp conversion; 0 when missing. Tried as
     * "sectionpicker_corner_radius", "corner_radius" and "radius".
     */
    public float getNavigator_sectionpicker_corner_radius() { return (float) number("navigator_sectionpicker_corner_radius", 0); }
    public Typeface getNavigator_sectionpicker_font() { return font("navigator_sectionpicker_font"); }
    /**
     * An empty style when no object matches, so callers always get a FontStyle to apply.
     */
    public FontStyle getNavigator_sectionpicker_fontstyle() { return fontStyle("navigator_sectionpicker_fontstyle"); }
    public int getNavigator_sectionpicker_section_background_colour() { return colour("navigator_sectionpicker_section_background_colour"); }
    public int getNavigator_sectionpicker_section_border_colour() { return colour("navigator_sectionpicker_section_border_colour"); }
    public int getNavigator_sectionpicker_section_text_colour() { return colour("navigator_sectionpicker_section_text_colour"); }
    public int getNavigator_sectionpicker_selected_section_background_colour() { return colour("navigator_sectionpicker_selected_section_background_colour"); }
    public int getNavigator_sectionpicker_selected_section_border_colour() { return colour("navigator_sectionpicker_selected_section_border_colour"); }
    public int getNavigator_sectionpicker_selected_section_text_colour() { return colour("navigator_sectionpicker_selected_section_text_colour"); }
    /**
     * Read directly from the root, so neither suffixes nor layers apply; missing or unreadable
     * values count as true.
     */
    public boolean isNavigator_sectionpicker_visible() { return json.optBoolean("navigator_sectionpicker_visible", true); }
    /**
     * No "background" in the key, so an unset icon colour is black.
     */
    public int getNotification_icon_colour() { return colour("notification_icon_colour"); }
    public FontStyle getPaywall_already_subscribed_fontstyle() { return fontStyle("paywall_already_subscribed_fontstyle"); }
    /**
     * Tried as "subscribed_linkColour" and then "linkColour", so one "linkColour" key can cover
     * every link colour lacking its own.
     */
    public int getPaywall_already_subscribed_linkColour() { return colour("paywall_already_subscribed_linkColour"); }
    public FontStyle getPaywall_purchase_button_fontstyle() { return fontStyle("paywall_purchase_button_fontstyle"); }
    public FontStyle getPaywall_subscribe_button_fontstyle() { return fontStyle("paywall_subscribe_button_fontstyle"); }
    public int getSaved_backgroundColour() { return colour("saved_backgroundColour"); }
    public int getSaved_toolbar_backgroundColour() { return colour("saved_toolbar_backgroundColour"); }
    public int getSaved_toolbar_tintColour() { return colour("saved_toolbar_tintColour"); }
    public Typeface getSaved_toolbar_titleFont() { return font("saved_toolbar_titleFont"); }
    public int getSearch_backgroundColour() { return colour("search_backgroundColour"); }
    public int getSearch_toolbar_backgroundColour() { return colour("search_toolbar_backgroundColour"); }
    public int getSearch_toolbar_tintColour() { return colour("search_toolbar_tintColour"); }
    public Map<String, Integer> getSelected_menu_iconColours() { return colourMap("selected_menu_iconColours"); }
    public Map<String, String> getSelected_menu_iconImages() { return stringMap("selected_menu_iconImages"); }
    public Map<String, Integer> getSelected_menu_textColours() { return colourMap("selected_menu_textColours"); }
    public int getSettings_auto_archive_backgroundColour() { return colour("settings_auto_archive_backgroundColour"); }
    public Typeface getSettings_auto_archive_font() { return font("settings_auto_archive_font"); }
    public int getSettings_auto_archive_selected_backgroundColour() { return colour("settings_auto_archive_selected_backgroundColour"); }
    public int getSettings_auto_archive_selected_textColour() { return colour("settings_auto_archive_selected_textColour"); }
    public int getSettings_auto_archive_textColour() { return colour("settings_auto_archive_textColour"); }
    public int getSettings_backgroundColour() { return colour("settings_backgroundColour"); }
    public int getSettings_custom_banner_action_button_background_color() { return colour("settings_custom_banner_action_button_background_color"); }
    public Typeface getSettings_custom_banner_action_button_font() { return font("settings_custom_banner_action_button_font"); }
    public int getSettings_custom_banner_action_button_tint_color() { return colour("settings_custom_banner_action_button_tint_color"); }
    public int getSettings_custom_banner_backgroundColour() { return colour("settings_custom_banner_backgroundColour"); }
    public Typeface getSettings_custom_banner_body_font() { return font("settings_custom_banner_body_font"); }
    public int getSettings_custom_banner_body_font_color() { return colour("settings_custom_banner_body_font_color"); }
    public Typeface getSettings_custom_banner_subtitle_font() { return font("settings_custom_banner_subtitle_font"); }
    public int getSettings_custom_banner_subtitle_font_colour() { return colour("settings_custom_banner_subtitle_font_colour"); }
    public Typeface getSettings_custom_banner_title_font() { return font("settings_custom_banner_title_font"); }
    public int getSettings_custom_banner_title_font_colour() { return colour("settings_custom_banner_title_font_colour"); }
    public int getSettings_darkmode_backgroundColour() { return colour("settings_darkmode_backgroundColour"); }
    public int getSettings_darkmode_selected_backgroundColour() { return colour("settings_darkmode_selected_backgroundColour"); }
    public int getSettings_darkmode_selected_textColour() { return colour("settings_darkmode_selected_textColour"); }
    public int getSettings_darkmode_textColour() { return colour("settings_darkmode_textColour"); }
    /**
     * Tried as "list_row_backgroundColour", "row_backgroundColour" and "backgroundColour"; white
     * when none match.
     */
    public int getSettings_list_row_backgroundColour() { return colour("settings_list_row_backgroundColour"); }
    public Typeface getSettings_list_row_font() { return font("settings_list_row_font"); }
    /**
     * The class comment's example chain: this key ends at "colour", so a root "colour" entry sets
     * it, and every other colour key that reaches the same suffix.
     */
    public int getSettings_list_row_font_colour() { return colour("settings_list_row_font_colour"); }
    public Typeface getSettings_list_row_title_font() { return font("settings_list_row_title_font"); }
    public int getSettings_list_row_title_font_colour() { return colour("settings_list_row_title_font_colour"); }
    public int getSettings_list_sectionDetail_font_colour() { return colour("settings_list_sectionDetail_font_colour"); }
    public Typeface getSettings_list_sectionHeader_font() { return font("settings_list_sectionHeader_font"); }
    public int getSettings_list_sectionHeader_font_colour() { return colour("settings_list_sectionHeader_font_colour"); }
    public int getSettings_list_separator_colour() { return colour("settings_list_separator_colour"); }
    public int getSettings_textresize_image_tint_colour() { return colour("settings_textresize_image_tint_colour"); }
    public Drawable getSettings_textresize_larger_image() { return image("settings_textresize_larger_image"); }
    public int getSettings_textresize_slider_thumb_colour() { return colour("settings_textresize_slider_thumb_colour"); }
    public int getSettings_textresize_slider_tint_colour() { return colour("settings_textresize_slider_tint_colour"); }
    public Drawable getSettings_textresize_smaller_image() { return image("settings_textresize_smaller_image"); }
    public Typeface getSettings_textresize_title_font() { return font("settings_textresize_title_font"); }
    public int getSettings_textresize_title_font_colour() { return colour("settings_textresize_title_font_colour"); }
    public int getSettings_toolbar_backgroundColour() { return colour("settings_toolbar_backgroundColour"); }
    public int getSettings_toolbar_tintColour() { return colour("settings_toolbar_tintColour"); }
    /**
     * The same key fontByName would resolve when given this name.
     */
    public Typeface getSettings_toolbar_titleFont() { return font("settings_toolbar_titleFont"); }
    public int getSign_in_background_colour() { return colour("sign_in_background_colour"); }
    public int getSign_in_cancel_button_background_colour() { return colour("sign_in_cancel_button_background_colour"); }
    public Typeface getSign_in_cancel_button_font() { return font("sign_in_cancel_button_font"); }
    public int getSign_in_cancel_button_text_colour() { return colour("sign_in_cancel_button_text_colour"); }
    public int getSign_in_field_background_colour() { return colour("sign_in_field_background_colour"); }
    public Typeface getSign_in_field_font() { return font("sign_in_field_font"); }
    public int getSign_in_field_text_colour() { return colour("sign_in_field_text_colour"); }
    public Typeface getSign_in_forgotten_password_button_font() { return font("sign_in_forgotten_password_button_font"); }
    public int getSign_in_forgotten_password_button_text_colour() { return colour("sign_in_forgotten_password_button_text_colour"); }
    public Drawable getSign_in_logo() { return image("sign_in_logo"); }
    public int getSign_in_need_help_button_text_colour() { return colour("sign_in_need_help_button_text_colour"); }
    public Typeface getSign_in_need_help_heading_font() { return font("sign_in_need_help_heading_font"); }
    public int getSign_in_need_help_heading_text_colour() { return colour("sign_in_need_help_heading_text_colour"); }
    public Typeface getSign_in_prompt_label_font() { return font("sign_in_prompt_label_font"); }
    public int getSign_in_prompt_label_text_colour() { return colour("sign_in_prompt_label_text_colour"); }
    public Typeface getSign_in_server_message_label_font() { return font("sign_in_server_message_label_font"); }
    public int getSign_in_server_message_label_text_colour() { return colour("sign_in_server_message_label_text_colour"); }
    public int getSign_in_sign_in_button_background_colour() { return colour("sign_in_sign_in_button_background_colour"); }
    public Typeface getSign_in_sign_in_button_font() { return font("sign_in_sign_in_button_font"); }
    public int getSign_in_sign_in_button_text_colour() { return colour("sign_in_sign_in_button_text_colour"); }
    public int getSubscribe_background_colour() { return colour("subscribe_background_colour"); }
    public int getSubscribe_cancel_button_background_colour() { return colour("subscribe_cancel_button_background_colour"); }
    public int getSubscribe_cancel_button_border_colour() { return colour("subscribe_cancel_button_border_colour"); }
    public Typeface getSubscribe_cancel_button_font() { return font("subscribe_cancel_button_font"); }
    public int getSubscribe_cancel_button_tint_colour() { return colour("subscribe_cancel_button_tint_colour"); }
    public int getSubscribe_label_colour() { return colour("subscribe_label_colour"); }
    public Typeface getSubscribe_label_font() { return font("subscribe_label_font"); }
    public Typeface getSubscribe_reload_products_button_font() { return font("subscribe_reload_products_button_font"); }
    public int getSubscribe_reload_products_button_tint_colour() { return colour("subscribe_reload_products_button_tint_colour"); }
    public int getSubscribe_subtitle_colour() { return colour("subscribe_subtitle_colour"); }
    public Typeface getSubscribe_subtitle_font() { return font("subscribe_subtitle_font"); }
    public int getSubscribe_title_colour() { return colour("subscribe_title_colour"); }
    public Typeface getSubscribe_title_font() { return font("subscribe_title_font"); }
    public int getTimeline_backgroundColour() { return colour("timeline_backgroundColour"); }
    public Typeface getTimeline_error_description_font() { return font("timeline_error_description_font"); }
    public int getTimeline_error_description_text_colour() { return colour("timeline_error_description_text_colour"); }
    public Typeface getTimeline_error_intro_font() { return font("timeline_error_intro_font"); }
    public int getTimeline_error_intro_text_colour() { return colour("timeline_error_intro_text_colour"); }
    public int getTimeline_error_retry_button_background_colour() { return colour("timeline_error_retry_button_background_colour"); }
    public Typeface getTimeline_error_retry_button_font() { return font("timeline_error_retry_button_font"); }
    public int getTimeline_error_retry_button_tint_colour() { return colour("timeline_error_retry_button_tint_colour"); }
    public int getTimeline_pull_to_refresh_background_colour() { return colour("timeline_pull_to_refresh_background_colour"); }
    /**
     * Black when unset, since the key has no "background".
     */
    public int getTimeline_pull_to_refresh_icon_colour() { return colour("timeline_pull_to_refresh_icon_colour"); }
    public int getTimeline_set_backgroundColour() { return colour("timeline_set_backgroundColour"); }
    public Typeface getTimeline_set_body_font() { return font("timeline_set_body_font"); }
    public int getTimeline_set_body_font_colour() { return colour("timeline_set_body_font_colour"); }
    public int getTimeline_set_confirm_button_backgroundColour() { return colour("timeline_set_confirm_button_backgroundColour"); }
    public int getTimeline_set_confirm_button_border_colour() { return colour("timeline_set_confirm_button_border_colour"); }
    public Typeface getTimeline_set_confirm_button_font() { return font("timeline_set_confirm_button_font"); }
    public int getTimeline_set_confirm_button_font_colour() { return colour("timeline_set_confirm_button_font_colour"); }
    public int getTimeline_set_option_button_backgroundColour() { return colour("timeline_set_option_button_backgroundColour"); }
    public int getTimeline_set_option_button_border_colour() { return colour("timeline_set_option_button_border_colour"); }
    public Typeface getTimeline_set_option_button_font() { return font("timeline_set_option_button_font"); }
    public int getTimeline_set_option_button_font_colour() { return colour("timeline_set_option_button_font_colour"); }
    public int getTimeline_set_option_button_selected_backgroundColour() { return colour("timeline_set_option_button_selected_backgroundColour"); }
    public int getTimeline_set_option_button_selected_border_colour() { return colour("timeline_set_option_button_selected_border_colour"); }
    public int getTimeline_set_option_button_selected_font_colour() { return colour("timeline_set_option_button_selected_font_colour"); }
    public Typeface getTimeline_set_title_font() { return font("timeline_set_title_font"); }
    public int getTimeline_set_title_font_colour() { return colour("timeline_set_title_font_colour"); }
    public int getTimeline_tabbar_backgroundColour() { return colour("timeline_tabbar_backgroundColour"); }
    public int getTimeline_tabbar_selectedTintColour() { return colour("timeline_tabbar_selectedTintColour"); }
    public int getTimeline_tabbar_tintColour() { return colour("timeline_tabbar_tintColour"); }
    public int getTimeline_toolbar_backgroundColour() { return colour("timeline_toolbar_backgroundColour"); }
    public int getTimeline_toolbar_tintColour() { return colour("timeline_toolbar_tintColour"); }
    public Drawable getTimeline_toolbarImage() { return image("timeline_toolbarImage"); }
    public int getTimelinepicker_backgroundColour() { return colour("timelinepicker_backgroundColour"); }
    /**
     * The number is taken as dp, converted to pixels, then truncated to an int. With 2 at density
     * 1.5 the result is 3; with 1 it is 1.5, truncated to 1. 0 when missing.
     */
    public int getTimelinepicker_selected_lineheight() { return (int) dp(number("timelinepicker_selected_lineheight", 0)); }
    /**
     * The exact key at the root only; values are image names kept as strings, not drawables.
     */
    public Map<String, String> getToolbar_buttonIcons() { return stringMap("toolbar_buttonIcons"); }
    public int getVoucher_code_background_colour() { return colour("voucher_code_background_colour"); }
    public int getVoucher_code_cancel_button_background_colour() { return colour("voucher_code_cancel_button_background_colour"); }
    public Typeface getVoucher_code_cancel_button_font() { return font("voucher_code_cancel_button_font"); }
    public int getVoucher_code_cancel_button_text_colour() { return colour("voucher_code_cancel_button_text_colour"); }
    public int getVoucher_code_field_background_colour() { return colour("voucher_code_field_background_colour"); }
    public Typeface getVoucher_code_field_font() { return font("voucher_code_field_font"); }
    public int getVoucher_code_field_text_colour() { return colour("voucher_code_field_text_colour"); }
    public Typeface getVoucher_code_forgotten_password_button_font() { return font("voucher_code_forgotten_password_button_font"); }
    public int getVoucher_code_forgotten_password_button_text_colour() { return colour("voucher_code_forgotten_password_button_text_colour"); }
    /**
     * Null when no name is found or the bundle has no such image.
     */
    public Drawable getVoucher_code_logo() { return image("voucher_code_logo"); }
    public Typeface getVoucher_code_need_help_button_font() { return font("voucher_code_need_help_button_font"); }
    public int getVoucher_code_need_help_button_text_colour() { return colour("voucher_code_need_help_button_text_colour"); }
    public Typeface getVoucher_code_need_help_heading_font() { return font("voucher_code_need_help_heading_font"); }
    public int getVoucher_code_need_help_heading_text_colour() { return colour("voucher_code_need_help_heading_text_colour"); }
    public Typeface getVoucher_code_prompt_label_font() { return font("voucher_code_prompt_label_font"); }
    public int getVoucher_code_prompt_label_text_colour() { return colour("voucher_code_prompt_label_text_colour"); }
    public Typeface getVoucher_code_server_message_label_font() { return font("voucher_code_server_message_label_font"); }
    public int getVoucher_code_server_message_label_text_colour() { return colour("voucher_code_server_message_label_text_colour"); }
    public int getVoucher_code_submit_button_background_colour() { return colour("voucher_code_submit_button_background_colour"); }
    public Typeface getVoucher_code_submit_button_font() { return font("voucher_code_submit_button_font"); }
    public int getVoucher_code_submit_button_text_colour() { return colour("voucher_code_submit_button_text_colour"); }
    public Typeface getVoucher_code_subtitle_label_font() { return font("voucher_code_subtitle_label_font"); }
    /**
     * The last of the generated getters; each new theme key needs a getter of the same one-line
     * form, using the reader that matches its type.
     */
    public int getVoucher_code_subtitle_label_text_colour() { return colour("voucher_code_subtitle_label_text_colour"); }

    /**
     * The value of a key in the first of the layers that has it, then in the theme file, each
     * tried with the key's suffixes.
     */
    private Object value(String key, JSONObject... layers) {
        // Layers are tried in the order given, each with its full suffix chain, before the root is
        // tried. A suffix match in an earlier layer therefore beats an exact match in a later one:
        // a filter group's "font_colour" wins over the storefront's
        // "storefront_filtergroup_font_colour".
        for (JSONObject layer : layers) {
            Object result = cascade(layer, key);
            if (result != null) {
                return result;
            }
        }
        // With no layers passed, the loop is skipped and only the root is searched.
        return cascade(json, key);
    }

    /**
     * Returns the value of the longest suffix of key that json has, or null when none is found.
     */
    private static Object cascade(JSONObject json, String key) {
        String suffix = key;
        // has() is true even for a JSON null value, so such an entry ends the search. opt() then
        // returns the JSON null marker, which no typed reader accepts, so the fallback applies.
        while (!json.has(suffix)) {
            // Each pass drops everything up to and including the first underscore.
            // "help_screen_backgroundColour" becomes "screen_backgroundColour", then
            // "backgroundColour", and then the search stops with null.
            int separator = suffix.indexOf('_');
            if (separator < 0) {
                return null;
            }
            suffix = suffix.substring(separator + 1);
        }
        // The raw value is returned without conversion; each typed reader checks its type.
        return json.opt(suffix);
    }

    private int colour(String key, JSONObject... layers) {
        Object value = value(key, layers);
        // A value of any other type, such as a number, skips parsing and takes the fallback below.
        if (value instanceof String) {
            try {
                // The key is passed along with the text, so a parse failure can say which theme
                // key it came from.
                return ColourUtils.colourFromString(key, (String) value);
            } catch (IllegalArgumentException ex) {
                // A bad colour string is logged and then treated as missing, so the fallback
                // applies instead of an exception.
                App.getLog().w(ex.getLocalizedMessage());
            }
        }
        // Locale.US keeps the lower-casing the same on every device locale.
        // "timeline_tabbar_backgroundColour" falls back to white, while
        // "settings_list_separator_colour" falls back to black.
        return key.toLowerCase(Locale.US).contains("background") ? Color.WHITE : Color.BLACK;
    }

    private Typeface font(String key, JSONObject... layers) {
        Object value = value(key, layers);
        // A found string is handed straight to the bundle; how it resolves files and family names
        // lies with the bundle.
        return value instanceof String ? bundle.getFont((String) value) : Typeface.DEFAULT;
    }

    private Drawable image(String key) {
        Object value = value(key);
        // Takes no layers, so image keys are only ever read from the root.
        return value instanceof String ? bundle.getImageDrawable((String) value) : null;
    }

    private String string(String key) {
        Object value = value(key);
        // Only a string counts; a number stored under the key reads as null.
        return value instanceof String ? (String) value : null;
    }

    private double number(String key, double fallback) {
        Object value = value(key);
        // Only JSON numbers count; numeric text such as "12" gives the fallback.
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }

    /** A size in sp, in pixels; 14sp when unset. */
    private float fontSize(String key) {
        // The value is treated as sp and converted with the current display metrics, so it follows
        // the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) number(key, 14), App.getContext().getResources().getDisplayMetrics());
    }

    private static float dp(double value) {
        // Converts dp to pixels with the current density; callers choose how to round.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) value, App.getContext().getResources().getDisplayMetrics());
    }

    private FontStyle fontStyle(String key, JSONObject... layers) {
        Object value = value(key, layers);
        // An empty JSONObject gives a style with size 0, no transform and zero letter spacing.
        return new FontStyle(value instanceof JSONObject ? (JSONObject) value : new JSONObject());
    }

    private <E extends Enum<E>> E enumValue(Class<E> type, String key, E fallback) {
        Object value = value(key);
        try {
            // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for
            // any other text, which is caught below.
            return value instanceof String ? Enum.valueOf(type, (String) value) : fallback;
        } catch (IllegalArgumentException ex) {
            // An unknown name is treated the same as a missing key.
            return fallback;
        }
    }

    private Map<String, Integer> colourMap(String key) {
        Map<String, Integer> result = new HashMap<>();
        // A missing or non-object value becomes an empty object, giving an empty map.
        JSONObject map = object(json, key);
        Iterator<String> names = map.keys();
        while (names.hasNext()) {
            String name = names.next();
            try {
                // optString turns a number into its text and a missing value into an empty string,
                // and either is then parsed. The map's key, not the entry name, is passed to the
                // parser.
                result.put(name, ColourUtils.colourFromString(key, map.optString(name)));
            } catch (IllegalArgumentException ex) {
                // The failing entry is left out of the map and the rest are still read.
                App.getLog().w(ex.getLocalizedMessage());
            }
        }
        return result;
    }

    private Map<String, String> stringMap(String key) {
        Map<String, String> result = new HashMap<>();
        JSONObject map = object(json, key);
        Iterator<String> names = map.keys();
        while (names.hasNext()) {
            String name = names.next();
            // Non-string values are stored as their text form, so a nested object becomes its JSON
            // text.
            result.put(name, map.optString(name));
        }
        return result;
    }

    /**
     * Never returns null, so callers can iterate keys without checking.
     */
    private static JSONObject object(JSONObject json, String key) {
        JSONObject result = json.optJSONObject(key);
        return result != null ? result : new JSONObject();
    }

    /**
     * Constant names are matched against JSON text exactly, case included.
     */
    public enum ContentButtonVisibility {
        visible, hidden
    }

    /**
     * Read once into paywall_overlay_blur; none is the fallback.
     */
    public enum PaywallBlurType {
        none, regular
    }

    /**
     * none is the fallback for a missing or unknown interstitial_ad_type.
     */
    public enum InterstitialAdTypes {
        none, lottie
    }

    /**
     * A text style: "size" in sp, "transform" (uppercase, lowercase or capitalize) and
     * "letterSpacing" in ems.
     */
    public static class FontStyle {
        /**
         * Size in sp; zero or negative means unset, and apply() then uses the caller's default.
         */
        private final double size;
        private final String transform;
        private final float letterSpacing;

        FontStyle(JSONObject json) {
            size = json.optDouble("size", 0);
            // optString returns an empty string when the key is missing, so transform is never
            // null and the switch below cannot fail on it.
            transform = json.optString("transform");
            letterSpacing = (float) json.optDouble("letterSpacing", 0);
        }

        /** The text with the style's case transform; null stays null. */
        public String transform(String text) {
            if (text == null) {
                return null;
            }
            // Any value other than the three names leaves the text unchanged.
            switch (transform) {
                case "uppercase":
                    // Both case conversions use the device's default locale, since no locale is
                    // passed.
                    return text.toUpperCase();
                case "lowercase":
                    return text.toLowerCase();
                case "capitalize":
                    // Upper-cases the first character and every character after whitespace,
                    // leaving the rest as they are: "hELLO world" becomes "HELLO World". Leading
                    // spaces keep wordStart true until the first letter.
                    StringBuilder result = new StringBuilder(text.length());
                    boolean wordStart = true;
                    for (char c : text.toCharArray()) {
                        result.append(wordStart ? Character.toUpperCase(c) : c);
                        // Each character decides whether the next one starts a word, so runs of
                        // spaces or a tab also start a word.
                        wordStart = Character.isWhitespace(c);
                    }
                    return result.toString();
                default:
                    return text;
            }
        }

        /** Applies the case transform to the view's text. */
        public void transform(TextView view) {
            // toString() drops any spans, so styled text loses its styling when transformed here.
            view.setText(transform(view.getText().toString()));
        }

        /** Sets the style's size, or defaultSize sp when it has none, and its letter spacing. */
        public void apply(TextView view, int defaultSize) {
            // Sizes are in sp. A style of 0 or less takes defaultSize: with defaultSize 16 and no
            // "size" key, the text is set to 16 sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size > 0 ? (float) size : defaultSize);
            // Always set, so a style without "letterSpacing" resets any spacing the view already
            // had to zero.
            view.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * The theme of one help screen; keys it lacks come from the theme.
     */
    public class HelpScreenTheme {
        /**
         * Each colour tries the screen's object with the full suffix chain, then the theme root. A
         * screen object holding just "backgroundColour" therefore overrides the root's
         * "help_screen_backgroundColour".
         */
        public final int help_screen_backgroundColour;
        public final int help_screen_title_font_colour;
        public final int help_screen_body_font_colour;
        public final int help_screen_action_button_tint_colour;
        public final int help_screen_action_button_background_colour;
        public final int help_screen_action_button_border_colour;
        public final int help_screen_next_button_tint_colour;
        public final int help_screen_next_button_background_colour;
        public final int help_screen_next_button_border_colour;
        public final int help_screen_skip_button_tint_colour;
        public final int help_screen_skip_button_background_colour;
        /**
         * Style objects use the same layering: the screen's "title_fontstyle" or "fontstyle" is
         * taken before any root entry.
         */
        public final FontStyle help_screen_title_fontstyle;
        public final FontStyle help_screen_body_fontstyle;
        /**
         * Kept so the font getters can use the screen as a layer on each call.
         */
        private final JSONObject screen;

        HelpScreenTheme(JSONObject screen) {
            this.screen = screen;
            // The key contains "background", so a screen with no matching value anywhere gets
            // white.
            help_screen_backgroundColour = colour("help_screen_backgroundColour", screen);
            help_screen_title_font_colour = colour("help_screen_title_font_colour", screen);
            help_screen_body_font_colour = colour("help_screen_body_font_colour", screen);
            help_screen_action_button_tint_colour = colour("help_screen_action_button_tint_colour", screen);
            help_screen_action_button_background_colour = colour("help_screen_action_button_background_colour", screen);
            help_screen_action_button_border_colour = colour("help_screen_action_button_border_colour", screen);
            help_screen_next_button_tint_colour = colour("help_screen_next_button_tint_colour", screen);
            help_screen_next_button_background_colour = colour("help_screen_next_button_background_colour", screen);
            help_screen_next_button_border_colour = colour("help_screen_next_button_border_colour", screen);
            help_screen_skip_button_tint_colour = colour("help_screen_skip_button_tint_colour", screen);
            help_screen_skip_button_background_colour = colour("help_screen_skip_button_background_colour", screen);
            help_screen_title_fontstyle = fontStyle("help_screen_title_fontstyle", screen);
            help_screen_body_fontstyle = fontStyle("help_screen_body_fontstyle", screen);
        }

        /**
         * Fonts are resolved on each call, with the screen's object first and the root second.
         */
        public Typeface getHelp_screen_title_font() { return font("help_screen_title_font", screen); }
        public Typeface getHelp_screen_body_font() { return font("help_screen_body_font", screen); }
        public Typeface getHelp_screen_action_button_font() { return font("help_screen_action_button_font", screen); }
        public Typeface getHelp_screen_next_button_font() { return font("help_screen_next_button_font", screen); }
        public Typeface getHelp_screen_skip_button_font() { return font("help_screen_skip_button_font", screen); }
    }

    /**
     * The theme of a storefront tab, with "filtergroups" for its filter tabs; keys it lacks come
     * from the theme.
     */
    public class Storefront {
        /**
         * Each colour comes from the storefront's object first, then the root, then the
         * background-or-black fallback.
         */
        public final int background_colour;
        public final int toolbar_tint_colour;
        public final int toolbar_background_colour;
        /** A srcset of the toolbar logo, relative to the bundle. */
        public final String toolbar_logo_image;
        public final Map<String, FilterGroup> filtergroups = new HashMap<>();
        private final JSONObject values;

        Storefront(JSONObject storefront) {
            // Must be assigned before the filter groups are built, because each FilterGroup passes
            // this object as its second layer.
            this.values = storefront;
            background_colour = colour("storefront_background_colour", storefront);
            toolbar_tint_colour = colour("storefront_toolbar_tint_colour", storefront);
            toolbar_background_colour = colour("storefront_toolbar_background_colour", storefront);
            // Also must be set before the filter groups below, since each group uses it as the
            // fallback for its own logo.
            toolbar_logo_image = storefront.optString("toolbar_logo_image", null);
            // Filter groups are read only from the storefront's object, never from the root; a
            // missing or non-object value gives none.
            JSONObject groups = object(storefront, "filtergroups");
            Iterator<String> names = groups.keys();
            while (names.hasNext()) {
                String name = names.next();
                // A group whose value is not an object gets an empty layer, so its values come
                // from the storefront and then the root.
                filtergroups.put(name, new FilterGroup(object(groups, name)));
            }
        }

        /**
         * Tried in the storefront object, then the root; the selected font getter below follows
         * the same path.
         */
        public Typeface getFilterpicker_font() { return font("storefront_filterpicker_font", values); }
        public Typeface getFilterpicker_selected_font() { return font("storefront_filterpicker_selected_font", values); }

        /**
         * The colours and logo of one filter tab; keys it lacks come from the storefront.
         */
        public class FilterGroup {
            /**
             * Each colour tries the group's object, then the storefront's, then the root, each
             * layer with its full suffix chain.
             */
            public final int tint_colour;
            public final int background_colour;
            public final int toolbar_tint_colour;
            public final int toolbar_background_colour;
            public final String toolbar_logo_image;
            public final int font_colour;
            public final int selected_font_colour;

            FilterGroup(JSONObject group) {
                tint_colour = colour("storefront_filtergroup_tint_colour", group, values);
                background_colour = colour("storefront_filtergroup_background_colour", group, values);
                // Same key as the storefront's own toolbar tint, so a group without one shows the
                // storefront's value.
                toolbar_tint_colour = colour("storefront_toolbar_tint_colour", group, values);
                toolbar_background_colour = colour("storefront_toolbar_background_colour", group, values);
                // Falls back to the storefront's logo, which may itself be null.
                toolbar_logo_image = group.optString("toolbar_logo_image", Storefront.this.toolbar_logo_image);
                font_colour = colour("storefront_filtergroup_font_colour", group, values);
                // No "background" in the key, so when no layer has a value the selected font
                // colour is black.
                selected_font_colour = colour("storefront_filtergroup_selected_font_colour", group, values);
            }
        }
    }
}
