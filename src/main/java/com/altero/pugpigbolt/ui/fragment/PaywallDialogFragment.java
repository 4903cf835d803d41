/*
 * Shows a paywall for one story as a full-screen dialog and hosts the paywall manager's fragment
 * as a child, closing itself once an auth change leaves the story unlocked. Arguments come from
 * the navigation bundle merged with any saved state, are parsed into PaywallDialogFragmentArgs,
 * and the story is rebuilt from its JSON. onCreateView registers an auth listener keyed by
 * hashCode, which onDestroyView removes. showPaywall adds the child after the navigation-animation
 * delay. close slides the child out and only then pops the back stack, and the dismissed flag
 * keeps that pop to a single call.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.BaseDialogFragment;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;

public class PaywallDialogFragment extends BaseDialogFragment {

    /**
     * Tag for the embedded paywall child, so showPaywall can reuse an existing child and close can
     * find it to remove.
     */
    static private final String PAYWALL_FRAGMENT_TAG = "com.altero.pugpigbolt.ui.fragment.PaywallDialogFragment.PAYWALL_FRAGMENT_TAG";

    /**
     * Both the parsed arguments and the story are cleared in onDestroyView; the delayed insert in
     * showPaywall checks story to notice that.
     */
    PaywallDialogFragmentArgs args = null;
    private Story story = null;
    /**
     * Keeps the displayed event to one send per view creation; onCreateView resets it.
     */
    private boolean hasTrackedDisplay;
    /**
     * Lets dismissPaywall pop only once, because both the end and the cancel of the exit
     * transition call it.
     */
    private boolean dismissed;

    /**
     * Navigates only when the activity is a TabContainerActivity; for any other activity nothing
     * happens. The story travels as its toString text, which onCreateView passes back into the
     * Story constructor.
     */
    public static void start(@NonNull Activity activity, @NonNull Story story, @Nullable String tabGroup, @Nullable String filterGroup) {
        if (activity instanceof TabContainerActivity) {
            ((TabContainerActivity)activity).navigate(NavGraphDirections.actionGlobalPaywallDialog(story.toString())
                    .setTabGroup(tabGroup).setFilterGroup(filterGroup));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paywall dialog theme has to be set here in onCreate, before the dialog itself is
        // built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme_PaywallScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_paywall_dialog, container, false);
        Bundle args;
        // Without arguments an empty bundle is used, and fromBundle then throws because storyJson
        // is required.
        if (getArguments() != null) {
            args = getArguments();
        } else {
            args =  new Bundle();
        }
        // Saved state is merged into the arguments bundle itself, so saved values win for the same
        // keys.
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }
        this.args = PaywallDialogFragmentArgs.fromBundle(args);
        story = new Story(this.args.getStoryJson());
        hasTrackedDisplay = false;
        dismissed = false;

        // The listener is keyed by hashCode so onDestroyView can remove the same registration. On
        // any auth change the paywall closes if the story is no longer locked.
        App.getAuth().addOnAuthChanged(hashCode(), authState -> {
            if (!App.getPaywallManager().isLocked(story)) {
                close();
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPaywall();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here stops a destroyed view from reacting to later auth changes.
        App.getAuth().removeOnAuthChanged(hashCode());
        args = null;
        story = null;
    }

    private void showPaywall() {
        Fragment fragment =  getChildFragmentManager().findFragmentByTag(PAYWALL_FRAGMENT_TAG);
        if (fragment == null) {
            // The delay equals config_navAnimTime, so the child is added after the navigation
            // animation. The story null check skips the insert if the view was destroyed during
            // that wait.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (story == null) {
                    return;
                }
                Fragment paywallFragment = App.getPaywallManager().getFragment(story);
                paywallFragment.setEnterTransition(new Slide(Gravity.BOTTOM));
                getChildFragmentManager().beginTransaction().replace(R.id.paywall_container, paywallFragment, PAYWALL_FRAGMENT_TAG).commit();
            }, getResources().getInteger(R.integer.config_navAnimTime));

        } else {
            // A child that already exists, for example after recreation, is shown again instead of
            // replaced.
            getChildFragmentManager().beginTransaction().show(fragment).commit();
        }

        // Tracking runs right away rather than waiting for the delayed insert, and it is skipped
        // once the arguments have been cleared.
        if (!hasTrackedDisplay && args != null) {
            App.getAnalytics().trackPaywallDisplayed(story,
                    args.getTabGroup(), args.getFilterGroup());
            hasTrackedDisplay = true;
        }
    }

    /**
     * With a child present, dismissal waits for its slide-out exit transition to end or be
     * cancelled. With no child, such as during the insert delay, the dialog dismisses at once.
     */
    public void close() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(PAYWALL_FRAGMENT_TAG);
        if (fragment != null) {
            Slide exitTransition = new Slide(Gravity.BOTTOM);
            exitTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) { }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    dismissPaywall();
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                    dismissPaywall();
                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) { }

                @Override
                public void onTransitionResume(@NonNull Transition transition) { }
            });

            fragment.setExitTransition(exitTransition);
            getChildFragmentManager().beginTransaction().remove(fragment).commit();

        } else {
            dismissPaywall();
        }
    }

    private void dismissPaywall() {
        if (!dismissed) {
            dismissed = true;
            // Popping the back stack removes this dialog's destination, which closes it.
            NavController navController = FragmentKt.findNavController(this);
            navController.popBackStack();
        }
    }
}
