/*
 * Shows a full-screen, swipeable image gallery in a dialog, fed by a JSON object that holds an
 * images array and an initialImage index. start checks that JSON and navigates here, and
 * enableImageViewingForWebView injects a script that builds the same JSON from page figures and
 * hands it to the native side. onCreateView turns the arguments into GalleryImage items, opens the
 * pager at the chosen page and reports a screen view for each page selected. onDestroyView
 * releases the pager callback and binding made there, and onResume and onPause first allow
 * rotation and then hand orientation back to the activity.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewpager2.widget.ViewPager2;

import com.altero.pugpig.util.URLUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentImageGalleryBinding;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.net.noxy.WebServer;
import com.altero.pugpigbolt.ui.BaseActivity;
import com.altero.pugpigbolt.ui.BaseDialogFragment;
import com.altero.pugpigbolt.ui.actions.ImageGalleryActions;
import com.altero.pugpigbolt.ui.adapter.ImageGalleryAdapter;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.util.JSONUtils;
import com.altero.pugpigbolt.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageGalleryFragment extends BaseDialogFragment implements ImageGalleryActions {
	/**
	 * Set in onCreateView and cleared in onDestroyView; callers check it for null before use.
	 */
	private FragmentImageGalleryBinding binding = null;
	private ViewPager2.OnPageChangeCallback pageChangedListener;
	/**
	 * Rebuilt from the storyJson argument and passed to analytics with each screen view.
	 */
	private Story story = null;

	/**
	 * Navigates only from a TabContainerActivity and only when the JSON holds a non-empty images
	 * array; e.g. {"images":[]} returns without navigating. The story travels as its toString text
	 * and is rebuilt by the Story constructor in onCreateView.
	 */
	static public void start(Activity activity, String imageJSON, Story story) {
		if (!(activity instanceof TabContainerActivity)) {
			return;
		}

		JSONObject jsonObject = JSONUtils.parse(imageJSON);
		JSONArray images = jsonObject.optJSONArray("images");
		if (images == null || images.length() == 0)
			return;

		((TabContainerActivity)activity).navigate(NavGraphDirections
				.actionGlobalImageGalleryFragment()
				.setImageJson(imageJSON)
				.setStoryJson(story != null ? story.toString() : null)
		);
	}

	// Makes figures in the page open the native gallery on tap or pinch via the JS bridge
	public static void enableImageViewingForWebView(@NonNull final WebView webView) {
		final String js =
		"(function() {\n" +
		"  function openImage(figId) {\n" +
		"    var clickedFigure = document.getElementById(figId);\n" +
		"    if (clickedFigure) {\n" +
		"      var figInfo = '{ \"images\" : [ ';\n" +
		"      var figures = [clickedFigure];\n" +
		"      var groupId = clickedFigure.getAttribute('data-image-group');\n" +
		"      if (groupId != null && groupId.length != 0) {\n" +
		"        figures = document.querySelectorAll('figure[data-image-group=\\'' + groupId + '\\']');\n" +
		"      }\n" +
		"      var startingImage = 0;\n" +
		"      for (var i = 0; i < figures.length; i++) {\n" +
		"        var f = figures[i];\n" +
		"        if (i != 0) {\n" +
		"          figInfo += ',';\n" +
		"        }\n" +
		"        figInfo += '{ ';\n" +
		"        if (figId === f.id) {\n" +
		"          startingImage = i;\n" +
		"        }\n" +
		"        figInfo += '\"imageId\" : \"' + (f.id ? f.id : '').replace(/\\\"/gi, '\\\\\\\"') + '\", ';\n" +
		"        var ie = f.getElementsByTagName('img');\n" +
		"        figInfo += '\"src\" : \"' + (ie.length ? ie[0].src : '').replace(/\\\"/gi, '\\\\\\\"') + '\", '\n" +
		"        var ce = f.getElementsByTagName('figcaption');\n" +
		"        figInfo += '\"caption\" : \"' + (ce.length ? ce[0].textContent : '').replace(/\\\"/gi, '\\\\\\\"') + '\", '\n" +
		"        var re = f.getElementsByClassName('copyright');\n" +
		"        figInfo += '\"copyright\" : \"' + (re.length ? re[0].textContent : '').replace(/\\\"/gi, '\\\\\\\"') + '\"'\n" +
		"        figInfo += '} ';\n" +
		"      }\n" +
		"      figInfo += '],';\n" +
		"      figInfo += '\"initialImage\" : ' + startingImage.toString() + ' }';\n" +
		"      pugpigBridgeService.openImageGallery(figInfo);\n" +
		"    }\n" +
		"  }\n" +
		"  var figs = document.querySelectorAll('figure');\n" +
		"  for (var i = 0; i < figs.length; i++) {\n" +
		"    var fig = figs[i];\n" +
		"    var figImages = fig.getElementsByTagName('img');\n" +
		"    if (figImages.length) {\n" +
		"      var figId = fig.id;\n" +
		"      if (figId == '') {\n" +
		"        figId = 'pugpigFigure' + i;\n" +
		"        fig.setAttribute('id', figId);\n" +
		"      }\n" +
		"      if (fig.getAttribute('data-image-nozoom') == null) {\n" +
		"        fig.addEventListener('gesturechange', function(e) {\n" +
		"          e.preventDefault();\n" +
		"          if (e.scale > 1.2) openImage(this.id);\n" +
		"        }, true);\n" +
		"        fig.addEventListener('click', function(e) {\n" +
		"          e.preventDefault();\n" +
		"          openImage(this.id)\n" +
		"        }, true);\n" +
		"      }\n" +
		"    }\n" +
		"  }\n" +
		"}())";

		// The script's return value is not needed, so no callback is passed.
		webView.evaluateJavascript(js, null);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate because the style has to be in place before the dialog is created.
		setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.DialogTheme);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_image_gallery, container, false);
		binding.setTheme(App.getTheme());
		// With state saving off, the pager does not restore its own page, so the page shown always
		// comes from initialImage below.
		binding.imagepager.setSaveEnabled(false);

		// requireDialog throws if the fragment has no dialog.
		Window window = requireDialog().getWindow();
		if (window != null)
			ThemeUtils.themeStatusBar(window, App.getTheme().getContent_image_backgroundColour());

		String imagesJSON = null;
		int initialImage = -1;

		final List<ImageGalleryAdapter.GalleryImage> images = new ArrayList<>();
		// When getArguments() exists, it is modified in place, and saved-state keys replace
		// argument keys of the same name.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		if (savedInstanceState != null) {
			args.putAll(savedInstanceState);
		}
		ImageGalleryFragmentArgs fragmentArgs = ImageGalleryFragmentArgs.fromBundle(args);

		String storyJSON = fragmentArgs.getStoryJson();
		if (storyJSON != null) {
			story = new Story(storyJSON);
		}

		if ((imagesJSON = fragmentArgs.getImageJson()) != null) {
			JSONObject jsonObject = JSONUtils.parse(imagesJSON);
			JSONArray jsonImages = jsonObject.optJSONArray("images");
			if (jsonImages != null) {
				for (int imageIdx = 0; imageIdx < jsonImages.length(); imageIdx++) {
					// Each entry must be a JSON object; any other value makes the cast throw.
					JSONObject jImageObj = (JSONObject)jsonImages.opt(imageIdx);

					// optString gives an empty string for a missing key, so a figure without src
					// still yields an item.
					String imageSrc = jImageObj.optString("src");
					if (App.getURLWriter() != null) {
						// Only URLs served through the local proxy are mapped back to their source
						// URL, and only when a URL writer is set.
						if (WebServer.isProxyUrl(Uri.parse(imageSrc))) {
							imageSrc = App.getURLWriter().sourceURL(imageSrc);
						}
					}

					images.add(new ImageGalleryAdapter.GalleryImage(imageSrc,
							jImageObj.optString("caption"),
							jImageObj.optString("copyright")));
				}
			}
			// Defaults to 0 when absent; it stays -1 only when there was no image JSON at all, and
			// then the list is empty.
			initialImage = jsonObject.optInt("initialImage", 0);
		}

		if (images.isEmpty()) {
			// With nothing to show, the destination is popped, though a view is still returned
			// below.
			FragmentKt.findNavController(this).popBackStack();
		} else {
			// An index past the end falls back to the first page; e.g. with 3 images, an
			// initialImage of 5 becomes -1 and page 0 is shown.
			if (initialImage >= images.size()) {
				initialImage = -1;
			}

			if (isAdded()) {
				binding.imagepager.setAdapter(new ImageGalleryAdapter(this, images));
				binding.imagepager.setCurrentItem(initialImage != -1 ? initialImage : 0, false);

				// Tracked here directly because the callback below is registered only after
				// setCurrentItem.
				trackScreenViewForPosition(images.get(initialImage != -1 ? initialImage : 0), initialImage != -1 ? initialImage : 0);
				pageChangedListener = new ViewPager2.OnPageChangeCallback() {
					@Override
					public void onPageSelected(int position) {
						// position indexes the same list the adapter was given, which is not
						// changed after this point.
						trackScreenViewForPosition(images.get(position), position);
					}
				};
				binding.imagepager.registerOnPageChangeCallback(pageChangedListener);
			}
		}

		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity act = getActivity();
		if (act instanceof BaseActivity) {
			// Allows free rotation while the gallery is visible; onPause returns orientation to
			// the activity's own rules.
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		FragmentActivity act = getActivity();
		if (act instanceof BaseActivity) {
			((BaseActivity)act).revalidateOrientation();
		}
	}

	@Override
	public void onDestroyView() {
		if (binding != null) {
			if (pageChangedListener != null) {
				// Unregistered while the pager is still reachable through the binding, before the
				// binding is dropped.
				binding.imagepager.unregisterOnPageChangeCallback(pageChangedListener);
			}
			binding = null;
		}

		story = null;
		super.onDestroyView();
	}

	@Override
	public void setScrollingEnabled(boolean enabled) {
		if (binding != null) {
			// Turns pager swiping on or off; does nothing once the view has been destroyed.
			binding.imagepager.setUserInputEnabled(enabled);
		}
	}

	private void trackScreenViewForPosition(ImageGalleryAdapter.GalleryImage image, int position) {
		// Skips tracking when detached, since the analytics call needs an activity.
		if (getActivity() == null)
			return;

		// The screen name is the last path component of the image URL, or the page index when that
		// is null; e.g. page 2 with no usable name reports /ImageGallery/2.
		String screenName = URLUtils.lastPathComponentFromURLString(image.getUrl());
		if (screenName == null) {
			screenName = String.valueOf(position);
		}

		App.getAnalytics().setScreen(getActivity(), "/ImageGallery/" + screenName, null, story);
	}
}
