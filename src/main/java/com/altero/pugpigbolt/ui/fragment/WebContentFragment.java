/*
 * Shows a toolbar above a WebView that loads one target URL. onCreateView merges saved state over
 * the navigation arguments, then styles the toolbar and background from them, configures the
 * WebView and starts the load. onResume reports the screen to analytics. onDestroyView tears down
 * the WebView and clears the fields that onCreateView set.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentWebContentBinding;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.ui.webview.WebViewHelperClient;

/**
 * Loads generic HTML content into a WebView.
 */
public class WebContentFragment extends Fragment {
  /**
   * Set in onCreateView and cleared in onDestroyView. onResume reports nothing while it is null or
   * empty.
   */
  private String analyticsScreenName;
  private FragmentWebContentBinding binding = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
    super.onCreate(inState);

    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_content, container, false);

    // Merge any saved state over the fragment arguments.
    Bundle arguments;

    if (getArguments() != null) {
      arguments = getArguments();
    } else {
      arguments = new Bundle();
    }

    // Saved values override arguments with the same key, because putAll runs after the argument
    // bundle is chosen. The merged bundle is then parsed by WebContentFragmentArgs.fromBundle.
    if (inState != null) {
      arguments.putAll(inState);
    }

    WebContentFragmentArgs args = WebContentFragmentArgs.fromBundle(arguments);
    analyticsScreenName = args.getAnalyticsScreenName();
    String source = args.getSource();
    Uri targetUri = Uri.parse(args.getTargetUri());
    String title = args.getTitle();
    final int toolbarTintColour = args.getToolbarTintColour();
    final int toolbarBackgroundColour = args.getToolbarBackgroundColour();
    final int backgroundColour = args.getBackgroundColour();
    // Looks the font up by name in the app theme and passes it to the toolbar title together with
    // the text.
    Typeface toolbarFont = App.getTheme().fontByName(args.getToolbarFont());

    MaterialToolbarExtKt.setTitle(binding.toolbar, title, toolbarFont);
    MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this));
    MaterialToolbarExtKt.setTint(binding.toolbar, toolbarTintColour);
    MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, toolbarBackgroundColour);
    binding.webviewParent.setBackgroundColor(backgroundColour);

    // Without an attached activity, nothing is configured or loaded and the layout is returned
    // with the WebView left empty.
    if (getActivity() != null) {
      String url = targetUri.toString();
      // The bridge check looks at the URL before injectConfigQueryParamsForUrl adds its query
      // parameters, so the decision rests on the original target.
      boolean needsBridge = WebViewHelper.isBridgeSafeUrl(url);
      WebViewHelper.configureWebView(getActivity(), binding.webview, analyticsScreenName, needsBridge);

      binding.webview.setWebViewClient(new WebViewHelperClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
          // Link loads go to the shared helper, with the source argument wrapped as the deep-link
          // source. Returning true stops the WebView from loading the link itself.
          return standardShouldOverrideUrlLoading(WebContentFragment.this.getActivity(), view, request, new App.DeepLinkSource(source));
        }
      });

      url = WebViewHelper.injectConfigQueryParamsForUrl(url);
      binding.webview.loadBoltUrl(url);
    }

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();

    if (getActivity() != null && !TextUtils.isEmpty(analyticsScreenName))  {
      App.getAnalytics().setScreen(getActivity(), analyticsScreenName, null, null);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (binding != null) {
      // Detach the WebView from its parent before destroying it.
      ViewParent parent = binding.webview.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup)parent).removeView(binding.webview);
      }
      binding.webview.destroy();
      // Dropping the binding releases the destroyed views, and the null check above makes a
      // repeated call skip the teardown.
      binding = null;
    }
    analyticsScreenName = null;
  }
}
