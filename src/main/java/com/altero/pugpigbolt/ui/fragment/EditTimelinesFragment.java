/*
 * Builds a settings screen where the feeds of each timeline tab can be reordered and switched on
 * or off, and saves those choices to user defaults when the screen stops. onCreateView sets up the
 * toolbar and a hint, then, for each timeline tab, observes the catalog feed state until it yields
 * that tab's authorised feeds. At that point onLoad appends a header and a reorderable list to the
 * scroll container. The adapters map, keyed by tab name, is the shared state: onLoad fills it,
 * onStop reads each adapter's ids and checked flags back out, and onDestroyView clears it along
 * with the binding.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentEditTimelinesBinding;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.FeedReference;
import com.altero.pugpigbolt.domain.FeedResult;
import com.altero.pugpigbolt.ui.adapter.RecyclerSelectableOrderableListAdapter;
import com.altero.pugpigbolt.ui.util.Display;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditTimelinesFragment extends Fragment {
	/**
	 * Created on first use by userDefaults() and dropped in onDestroyView, so a recreated view
	 * starts with a new instance.
	 */
	private UserDefaults userDefaults = null;
	/**
	 * Non-null only between onCreateView and onDestroyView; onLoad checks it so a late feed
	 * callback does not touch a destroyed view.
	 */
	private FragmentEditTimelinesBinding binding;
	
	/**
	 * One adapter per timeline tab name, added only once that tab's feeds have loaded and number
	 * more than one. onLoad skips any tag already present, which stops a section from being built
	 * twice.
	 */
	private final HashMap<String, RecyclerSelectableOrderableListAdapter> adapters = new HashMap<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_timelines, container, false);
		binding.setTheme(App.getTheme());
		
		MaterialToolbarExtKt.setTitle(binding.toolbar, StringUtils.getLocalisableString(R.string.screen_title_edit_timelines), App.getTheme().getSettings_toolbar_titleFont());
		MaterialToolbarExtKt.setTint(binding.toolbar, App.getTheme().getSettings_toolbar_tintColour());
		MaterialToolbarExtKt.setBackgroundColour(binding.toolbar, App.getTheme().getSettings_toolbar_backgroundColour());
		MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this));
		
		TextView instructions = new TextView(requireContext());
		instructions.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		instructions.setText(StringUtils.getNamedLocalisableString("edit_timelines_hint_android"));
		instructions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		instructions.setTypeface(App.getTheme().getSettings_list_sectionHeader_font());
		instructions.setTextColor(App.getTheme().getSettings_list_sectionHeader_font_colour());
		final int padding = Display.dpToPixels(16);
		instructions.setPadding(padding, padding, padding, padding);
		binding.scrollContainer.addView(instructions);
		
		// Each timeline tab registers its own observer on the same catalog state, so each section
		// appears once its own group resolves, in whatever order that happens.
		for (BoltConfig.CustomTab tab: App.getConfig().tabs) {
			if (tab.type == BoltConfig.TabType.timeline) {
				
				LiveData<FeedResult> result = App.getCatalogFeed().getState();
				result.observe(getViewLifecycleOwner(), new Observer<FeedResult>() {
					@Override
					public void onChanged(FeedResult feedResult) {
						// Only a successful filter for this tab's group is acted on. A failure
						// returns null and leaves the observer registered, so a later state change
						// can still build the section.
						feedResult.filteredByAuthorisedFeedsForGroup(tab.name).fold(feedReferences -> {
							onLoad(tab.name, feedReferences);
							// Needs an anonymous class rather than a lambda, because inside a
							// lambda this would be the fragment, not the observer. After the first
							// success, later catalog updates no longer reach this tab.
							result.removeObserver(this);
							return null;
						}, feedFailure -> null);
					}
				});

			}
		}
		
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		App.getAnalytics().setScreen(requireActivity(), "/t/settings/edittimelines", null, null);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Writes every loaded section on each stop, under the preference key plus the adapter's
		// tag. These are the same keys onLoad reads, so the order and toggles the user set are
		// restored next time.
		for (String key: adapters.keySet()) {
			RecyclerSelectableOrderableListAdapter adapter = adapters.get(key);
			if (adapter == null) {
				continue;
			}

			ArrayList<String> values = (ArrayList<String>) adapter.values;
			ArrayList<Boolean> itemsChecked = (ArrayList<Boolean>) adapter.itemsChecked;
			ArrayList<String> enabledList = new ArrayList<>();
			// Flags are stored as strings in the encoding onLoad parses back; for example, [true,
			// false] is saved as ["Y", "N"].
			for (boolean enabled: itemsChecked) {
				enabledList.add(enabled ? "Y" : "N");
			}

			userDefaults().setObject(values, this.getString(R.string.preference_key_feeds_ids) + adapter.tag);
			userDefaults().setObject(enabledList, this.getString(R.string.preference_key_feeds_enabled) + adapter.tag);
			userDefaults().synchronize();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		userDefaults = null;
		binding = null;
		
		// Emptying the map lets the next onCreateView rebuild every section, since onLoad skips
		// tags it already holds.
		adapters.clear();
	}

	private void onLoad(String tag, List<? extends FeedReference> feeds) {
		if (binding == null) {
			return; //View might have been destroyed as the callback hadn't run yet
		}

		// A tab with zero or one feed gets no section, as there is nothing to reorder.
		if (adapters.get(tag) == null && feeds.size() > 1) {

			// Saved ids keep the user's last order; with none saved, the order is that of the
			// feeds list.
			ArrayList<String> ids = userDefaults().stringsForKey(this.getString(R.string.preference_key_feeds_ids) + tag);
			if (ids == null) {
				ids = new ArrayList<>();
				for (FeedReference feed: feeds) {
					ids.add(feed.identifier);
				}
			}

			// With no saved flags every id starts enabled; for example, three ids give ["Y", "Y",
			// "Y"].
			ArrayList<String> enabled = userDefaults().stringsForKey(this.getString(R.string.preference_key_feeds_enabled) + tag);
			if (enabled == null) {
				enabled = new ArrayList<>();
				for (int i = 0; i < ids.size(); ++i) {
					enabled.add("Y");
				}
			}
			ArrayList<Boolean> enabledBools = new ArrayList<>();
			for (String boolAsString: enabled) {
				// Any stored value other than "Y", including null, reads as disabled.
				enabledBools.add("Y".equals(boolAsString));
			}

			ArrayList<String> titles = new ArrayList<>(feeds.size());
			// Titles are built in the order of ids, not feeds, so titles, ids and flags line up
			// index by index for the adapter.
			for (String id: ids) {
				boolean found = false;
				for (FeedReference feed: feeds) {
					if (id.equals(feed.identifier)) {
						titles.add(feed.title);
						found = true;
						break;
					}
				}

				if (!found) {
					// A saved id with no matching feed still gets a row, with a placeholder title,
					// which keeps the indexes aligned.
					titles.add("????");
				}
			}

			int padding = Display.dpToPixels(16);
			int halfPadding = Display.dpToPixels(8);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, Display.dpToPixels(16), 0, 0);

			TextView sectionHeader = new TextView(requireContext());
			// The header text is looked up by name, so a tab named news uses the string menu_news.
			String sectionTitle = "menu_" + tag;
			sectionHeader.setText(StringUtils.getNamedLocalisableString(sectionTitle));
			sectionHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			sectionHeader.setTypeface(App.getTheme().getSettings_list_sectionHeader_font());
			sectionHeader.setTextColor(App.getTheme().getSettings_list_sectionHeader_font_colour());
			sectionHeader.setPadding(padding, padding, padding, halfPadding);
			sectionHeader.setLayoutParams(layoutParams);

			RecyclerView recyclerView = new RecyclerView(requireContext());
			recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			recyclerView.setHasFixedSize(true);

			RecyclerSelectableOrderableListAdapter adapter = new RecyclerSelectableOrderableListAdapter(requireContext(), recyclerView, tag, titles, ids, enabledBools, App.getTheme().getSettings_list_row_font(), App.getTheme().getSettings_list_row_font_colour(), App.getTheme().getSettings_list_row_backgroundColour());
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));

			// Registering the adapter here is what lets onStop save this section and lets later
			// calls for the same tag skip it.
			adapters.put(tag, adapter);
			binding.scrollContainer.addView(sectionHeader);
			binding.scrollContainer.addView(recyclerView);
		}
	}

	/**
	 * Lazily supplies the UserDefaults shared by the reads in onLoad and the writes in onStop.
	 */
	private UserDefaults userDefaults() {
		if (userDefaults == null) {
			userDefaults = new UserDefaults();
		}
		return userDefaults;
	}
}
