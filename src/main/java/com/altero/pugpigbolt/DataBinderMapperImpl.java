/*
 * Picks and builds the binding class for an inflated layout view, and answers the reverse and
 * naming lookups that the data binding library asks of a mapper. A layout resource id first passes
 * through INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a small index from 1 to 31. getDataBinder
 * then switches on that index and checks the root view's tag string before it constructs the
 * matching binding. getLayoutId runs the other way, from a tag string to a layout resource id,
 * through the lazily loaded InnerLayoutIdLookup map, and convertBrIdToString reads InnerBrLookup.
 * The index table, the switch and the tag map must list the same layouts and tag strings, or a
 * layout will work on one path and fail on another.
 */
package com.altero.pugpigbolt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.databinding.ActivityTabcontainerBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentAnalyticsConsentBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentAudioActionsBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentAudioPlayerBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentAuthBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentContentBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentContentGroupBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentCustomSettingsBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentEditTimelinesBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentFeedSelectBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentGalleryImageBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentImageGalleryBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentLogBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentMeteredPaywallBannerBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentMiniAudioPlayerBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentOnboardingBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentOnboardingGroupBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentPaywallBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentStorefrontgroupBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentSubscribeBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentSubscribeBindingLandImpl;
import com.altero.pugpigbolt.databinding.FragmentSubscribeBindingSw600dpImpl;
import com.altero.pugpigbolt.databinding.FragmentTimelineBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentTimelinegroupBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentWebContentBindingImpl;
import com.altero.pugpigbolt.databinding.FragmentWebviewBindingImpl;
import com.altero.pugpigbolt.databinding.ViewAudioControlsBindingImpl;
import com.altero.pugpigbolt.databinding.ViewAudioEmptyQueueBindingImpl;
import com.altero.pugpigbolt.databinding.ViewAudioHeaderHistoryBindingImpl;
import com.altero.pugpigbolt.databinding.ViewAudioHeaderQueueBindingImpl;
import com.altero.pugpigbolt.databinding.ViewAudioItemBindingImpl;
import com.altero.pugpigbolt.databinding.ViewAudioNowPlayingBindingImpl;
import com.altero.pugpigbolt.databinding.ViewSettingsBannerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One mapper object whose state lives only in static tables filled once at class initialization,
 * so instances hold no fields of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The switch indices run densely from 1 to 31, one per layout, and none is 0, because 0 is what
   * the lookup array returns for an unregistered layout. Adding a layout means a new index here, a
   * put in the static block below, a switch case and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYTABCONTAINER = 1;
  private static final int LAYOUT_FRAGMENTANALYTICSCONSENT = 2;
  private static final int LAYOUT_FRAGMENTAUDIOACTIONS = 3;
  private static final int LAYOUT_FRAGMENTAUDIOPLAYER = 4;
  private static final int LAYOUT_FRAGMENTAUTH = 5;
  private static final int LAYOUT_FRAGMENTCONTENT = 6;
  private static final int LAYOUT_FRAGMENTCONTENTGROUP = 7;
  private static final int LAYOUT_FRAGMENTCUSTOMSETTINGS = 8;
  private static final int LAYOUT_FRAGMENTEDITTIMELINES = 9;
  private static final int LAYOUT_FRAGMENTFEEDSELECT = 10;
  private static final int LAYOUT_FRAGMENTGALLERYIMAGE = 11;
  private static final int LAYOUT_FRAGMENTIMAGEGALLERY = 12;
  private static final int LAYOUT_FRAGMENTLOG = 13;
  private static final int LAYOUT_FRAGMENTMETEREDPAYWALLBANNER = 14;
  private static final int LAYOUT_FRAGMENTMINIAUDIOPLAYER = 15;
  private static final int LAYOUT_FRAGMENTONBOARDING = 16;
  private static final int LAYOUT_FRAGMENTONBOARDINGGROUP = 17;
  private static final int LAYOUT_FRAGMENTPAYWALL = 18;
  private static final int LAYOUT_FRAGMENTSTOREFRONTGROUP = 19;
  private static final int LAYOUT_FRAGMENTSUBSCRIBE = 20;
  private static final int LAYOUT_FRAGMENTTIMELINE = 21;
  private static final int LAYOUT_FRAGMENTTIMELINEGROUP = 22;
  private static final int LAYOUT_FRAGMENTWEBCONTENT = 23;
  private static final int LAYOUT_FRAGMENTWEBVIEW = 24;
  private static final int LAYOUT_VIEWAUDIOCONTROLS = 25;
  private static final int LAYOUT_VIEWAUDIOEMPTYQUEUE = 26;
  private static final int LAYOUT_VIEWAUDIOHEADERHISTORY = 27;
  private static final int LAYOUT_VIEWAUDIOHEADERQUEUE = 28;
  private static final int LAYOUT_VIEWAUDIOITEM = 29;
  private static final int LAYOUT_VIEWAUDIONOWPLAYING = 30;
  private static final int LAYOUT_VIEWSETTINGSBANNER = 31;
  /**
   * Maps each R.layout resource id to its index above and is sized for the 31 puts in the static
   * block. The switch in getDataBinder works on these small indices rather than on the resource
   * ids themselves.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);
  static {
    // Each put pairs a layout with its own index. If a layout were paired with another layout's
    // index, it would reach that other case, fail that case's tag comparison and throw
    // IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tabcontainer, LAYOUT_ACTIVITYTABCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_analytics_consent, LAYOUT_FRAGMENTANALYTICSCONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_actions, LAYOUT_FRAGMENTAUDIOACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_player, LAYOUT_FRAGMENTAUDIOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auth, LAYOUT_FRAGMENTAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_content, LAYOUT_FRAGMENTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_content_group, LAYOUT_FRAGMENTCONTENTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_settings, LAYOUT_FRAGMENTCUSTOMSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_timelines, LAYOUT_FRAGMENTEDITTIMELINES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feed_select, LAYOUT_FRAGMENTFEEDSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gallery_image, LAYOUT_FRAGMENTGALLERYIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_gallery, LAYOUT_FRAGMENTIMAGEGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_log, LAYOUT_FRAGMENTLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_metered_paywall_banner, LAYOUT_FRAGMENTMETEREDPAYWALLBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mini_audio_player, LAYOUT_FRAGMENTMINIAUDIOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding, LAYOUT_FRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_group, LAYOUT_FRAGMENTONBOARDINGGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_paywall, LAYOUT_FRAGMENTPAYWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_storefrontgroup, LAYOUT_FRAGMENTSTOREFRONTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscribe, LAYOUT_FRAGMENTSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_timeline, LAYOUT_FRAGMENTTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_timelinegroup, LAYOUT_FRAGMENTTIMELINEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_content, LAYOUT_FRAGMENTWEBCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_audio_controls, LAYOUT_VIEWAUDIOCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_audio_empty_queue, LAYOUT_VIEWAUDIOEMPTYQUEUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_audio_header_history, LAYOUT_VIEWAUDIOHEADERHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_audio_header_queue, LAYOUT_VIEWAUDIOHEADERQUEUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_audio_item, LAYOUT_VIEWAUDIOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_audio_now_playing, LAYOUT_VIEWAUDIONOWPLAYING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_settings_banner, LAYOUT_VIEWSETTINGSBANNER);
  }
  /**
   * Builds the binding for a single root view. It returns null when layoutId is not in
   * INTERNAL_LAYOUT_ID_LOOKUP, throws when the view has no tag, and throws
   * IllegalArgumentException when the tag does not name a variant of the requested layout. For
   * example, layoutId R.layout.fragment_log gives index 13, and a tag of "layout/fragment_log_0"
   * then yields a FragmentLogBindingImpl built from the same component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a missing key, so any layout id outside this table comes
    // back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive indices belong to this mapper; anything else skips the tag check entirely and
    // falls through to the final return of null.
    if(localizedLayoutId > 0) {
      // The tag is compared against literal strings, so it must be exactly the layout folder and
      // file name followed by a _0 suffix.
      final Object tag = view.getTag();
      // A missing tag stops the call with a plain RuntimeException before any case is chosen, so
      // even a listed layout gets no binding without one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws, and none breaks out. Cases exist for
      // every index from 1 to 31, so a positive index never leaves the switch without a result or
      // an exception.
      switch(localizedLayoutId) {
        // Single-variant cases all follow one pattern: the expected literal's equals compares it
        // with the tag, which simply returns false for a tag that is not a String. On a mismatch
        // the case throws with the received tag in the message.
        case  LAYOUT_ACTIVITYTABCONTAINER: {
          if ("layout/activity_tabcontainer_0".equals(tag)) {
            return new ActivityTabcontainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tabcontainer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANALYTICSCONSENT: {
          if ("layout/fragment_analytics_consent_0".equals(tag)) {
            return new FragmentAnalyticsConsentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_analytics_consent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOACTIONS: {
          if ("layout/fragment_audio_actions_0".equals(tag)) {
            return new FragmentAudioActionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_actions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOPLAYER: {
          if ("layout/fragment_audio_player_0".equals(tag)) {
            return new FragmentAudioPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTH: {
          if ("layout/fragment_auth_0".equals(tag)) {
            return new FragmentAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENT: {
          if ("layout/fragment_content_0".equals(tag)) {
            return new FragmentContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTGROUP: {
          if ("layout/fragment_content_group_0".equals(tag)) {
            return new FragmentContentGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMSETTINGS: {
          if ("layout/fragment_custom_settings_0".equals(tag)) {
            return new FragmentCustomSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITTIMELINES: {
          if ("layout/fragment_edit_timelines_0".equals(tag)) {
            return new FragmentEditTimelinesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_timelines is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDSELECT: {
          if ("layout/fragment_feed_select_0".equals(tag)) {
            return new FragmentFeedSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feed_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGALLERYIMAGE: {
          if ("layout/fragment_gallery_image_0".equals(tag)) {
            return new FragmentGalleryImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gallery_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGEGALLERY: {
          if ("layout/fragment_image_gallery_0".equals(tag)) {
            return new FragmentImageGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOG: {
          if ("layout/fragment_log_0".equals(tag)) {
            return new FragmentLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_log is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMETEREDPAYWALLBANNER: {
          if ("layout/fragment_metered_paywall_banner_0".equals(tag)) {
            return new FragmentMeteredPaywallBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_metered_paywall_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINIAUDIOPLAYER: {
          if ("layout/fragment_mini_audio_player_0".equals(tag)) {
            return new FragmentMiniAudioPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mini_audio_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDING: {
          if ("layout/fragment_onboarding_0".equals(tag)) {
            return new FragmentOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGGROUP: {
          if ("layout/fragment_onboarding_group_0".equals(tag)) {
            return new FragmentOnboardingGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYWALL: {
          if ("layout/fragment_paywall_0".equals(tag)) {
            return new FragmentPaywallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_paywall is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOREFRONTGROUP: {
          if ("layout/fragment_storefrontgroup_0".equals(tag)) {
            return new FragmentStorefrontgroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_storefrontgroup is invalid. Received: " + tag);
        }
        // fragment_subscribe is the only layout with several variants, and each variant has its
        // own binding class. The tag tells which resource folder the view was inflated from.
        case  LAYOUT_FRAGMENTSUBSCRIBE: {
          // Trace: a view inflated from the landscape folder carries
          // "layout-land/fragment_subscribe_0". It fails this check and the next one, then gets
          // FragmentSubscribeBindingLandImpl from the third. Because the matches are exact, their
          // order does not change which branch wins.
          if ("layout-sw600dp/fragment_subscribe_0".equals(tag)) {
            return new FragmentSubscribeBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_subscribe_0".equals(tag)) {
            return new FragmentSubscribeBindingImpl(component, view);
          }
          if ("layout-land/fragment_subscribe_0".equals(tag)) {
            return new FragmentSubscribeBindingLandImpl(component, view);
          }
          // A tag from any other folder, or from another layout, reaches this throw. A new
          // fragment_subscribe variant needs a branch here and a matching tag in
          // InnerLayoutIdLookup.
          throw new IllegalArgumentException("The tag for fragment_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINE: {
          if ("layout/fragment_timeline_0".equals(tag)) {
            return new FragmentTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINEGROUP: {
          if ("layout/fragment_timelinegroup_0".equals(tag)) {
            return new FragmentTimelinegroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timelinegroup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBCONTENT: {
          if ("layout/fragment_web_content_0".equals(tag)) {
            return new FragmentWebContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAUDIOCONTROLS: {
          if ("layout/view_audio_controls_0".equals(tag)) {
            return new ViewAudioControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_audio_controls is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAUDIOEMPTYQUEUE: {
          if ("layout/view_audio_empty_queue_0".equals(tag)) {
            return new ViewAudioEmptyQueueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_audio_empty_queue is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAUDIOHEADERHISTORY: {
          if ("layout/view_audio_header_history_0".equals(tag)) {
            return new ViewAudioHeaderHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_audio_header_history is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAUDIOHEADERQUEUE: {
          if ("layout/view_audio_header_queue_0".equals(tag)) {
            return new ViewAudioHeaderQueueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_audio_header_queue is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAUDIOITEM: {
          if ("layout/view_audio_item_0".equals(tag)) {
            return new ViewAudioItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_audio_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAUDIONOWPLAYING: {
          if ("layout/view_audio_now_playing_0".equals(tag)) {
            return new ViewAudioNowPlayingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_audio_now_playing is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSETTINGSBANNER: {
          if ("layout/view_settings_banner_0".equals(tag)) {
            return new ViewSettingsBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_settings_banner is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids this mapper does not list; listed layouts always return or throw
    // inside the switch.
    return null;
  }

  /**
   * Overload for an array of root views. It returns null on every path, even for a listed layout,
   * so it never produces a binding. Its only effect is the tag check on the first view, which can
   * still throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read; on an empty array that read would
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Listed and unlisted layouts alike end here once the tag check passes.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id. Null and unknown tags both
   * give 0, so callers cannot tell them apart. For example, "layout/fragment_log_0" gives
   * R.layout.fragment_log, while "layout/missing_0" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading sKeys loads InnerLayoutIdLookup on the first call, so its map is built only if a tag
    // lookup is ever made. The check on the boxed Integer avoids the NullPointerException that
    // unboxing an absent key's null would raise.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a property index into its name through InnerBrLookup. Index 0 gives "_all" and index 1
   * gives "theme", while any other index gives null, because SparseArray.get returns null for a
   * missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers for the data binding library to consult: here only the library's
   * base adapters mapper, built fresh on each call in a list sized for that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for property names. Its table is filled on first use of sKeys rather than when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "theme");
    }
  }

  /**
   * Holder class for the tag-to-layout map used only by getLayoutId. Like InnerBrLookup, it is
   * initialized on first access.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 33 equals the entry count: 31 layouts plus two extra tags for the additional
     * fragment_subscribe variants.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(33);

    static {
      sKeys.put("layout/activity_tabcontainer_0", com.altero.pugpigbolt.R.layout.activity_tabcontainer);
      sKeys.put("layout/fragment_analytics_consent_0", com.altero.pugpigbolt.R.layout.fragment_analytics_consent);
      sKeys.put("layout/fragment_audio_actions_0", com.altero.pugpigbolt.R.layout.fragment_audio_actions);
      sKeys.put("layout/fragment_audio_player_0", com.altero.pugpigbolt.R.layout.fragment_audio_player);
      sKeys.put("layout/fragment_auth_0", com.altero.pugpigbolt.R.layout.fragment_auth);
      sKeys.put("layout/fragment_content_0", com.altero.pugpigbolt.R.layout.fragment_content);
      sKeys.put("layout/fragment_content_group_0", com.altero.pugpigbolt.R.layout.fragment_content_group);
      sKeys.put("layout/fragment_custom_settings_0", com.altero.pugpigbolt.R.layout.fragment_custom_settings);
      sKeys.put("layout/fragment_edit_timelines_0", com.altero.pugpigbolt.R.layout.fragment_edit_timelines);
      sKeys.put("layout/fragment_feed_select_0", com.altero.pugpigbolt.R.layout.fragment_feed_select);
      sKeys.put("layout/fragment_gallery_image_0", com.altero.pugpigbolt.R.layout.fragment_gallery_image);
      sKeys.put("layout/fragment_image_gallery_0", com.altero.pugpigbolt.R.layout.fragment_image_gallery);
      sKeys.put("layout/fragment_log_0", com.altero.pugpigbolt.R.layout.fragment_log);
      sKeys.put("layout/fragment_metered_paywall_banner_0", com.altero.pugpigbolt.R.layout.fragment_metered_paywall_banner);
      sKeys.put("layout/fragment_mini_audio_player_0", com.altero.pugpigbolt.R.layout.fragment_mini_audio_player);
      sKeys.put("layout/fragment_onboarding_0", com.altero.pugpigbolt.R.layout.fragment_onboarding);
      sKeys.put("layout/fragment_onboarding_group_0", com.altero.pugpigbolt.R.layout.fragment_onboarding_group);
      sKeys.put("layout/fragment_paywall_0", com.altero.pugpigbolt.R.layout.fragment_paywall);
      sKeys.put("layout/fragment_storefrontgroup_0", com.altero.pugpigbolt.R.layout.fragment_storefrontgroup);
      // All three fragment_subscribe tags map to the same R.layout id, so getLayoutId cannot
      // recover which variant a view came from. Only getDataBinder tells them apart, by the tag
      // itself.
      sKeys.put("layout-sw600dp/fragment_subscribe_0", com.altero.pugpigbolt.R.layout.fragment_subscribe);
      sKeys.put("layout/fragment_subscribe_0", com.altero.pugpigbolt.R.layout.fragment_subscribe);
      sKeys.put("layout-land/fragment_subscribe_0", com.altero.pugpigbolt.R.layout.fragment_subscribe);
      sKeys.put("layout/fragment_timeline_0", com.altero.pugpigbolt.R.layout.fragment_timeline);
      sKeys.put("layout/fragment_timelinegroup_0", com.altero.pugpigbolt.R.layout.fragment_timelinegroup);
      sKeys.put("layout/fragment_web_content_0", com.altero.pugpigbolt.R.layout.fragment_web_content);
      sKeys.put("layout/fragment_webview_0", com.altero.pugpigbolt.R.layout.fragment_webview);
      sKeys.put("layout/view_audio_controls_0", com.altero.pugpigbolt.R.layout.view_audio_controls);
      sKeys.put("layout/view_audio_empty_queue_0", com.altero.pugpigbolt.R.layout.view_audio_empty_queue);
      sKeys.put("layout/view_audio_header_history_0", com.altero.pugpigbolt.R.layout.view_audio_header_history);
      sKeys.put("layout/view_audio_header_queue_0", com.altero.pugpigbolt.R.layout.view_audio_header_queue);
      sKeys.put("layout/view_audio_item_0", com.altero.pugpigbolt.R.layout.view_audio_item);
      sKeys.put("layout/view_audio_now_playing_0", com.altero.pugpigbolt.R.layout.view_audio_now_playing);
      sKeys.put("layout/view_settings_banner_0", com.altero.pugpigbolt.R.layout.view_settings_banner);
    }
  }
}
