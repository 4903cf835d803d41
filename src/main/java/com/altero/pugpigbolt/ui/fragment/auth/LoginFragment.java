/*
 * Sign-in screen built on AuthFragment. It supplies the sign-in theme colours, the "sign_in"
 * string prefix, the auth config from App.getAuth(), and sends submitted parameters to login.
 * onCreateView lets the base class build the form, then applies sign-in text and styling. When
 * requiresLogin() is true, it hides Cancel and makes the back key move the task to the background.
 * Holding the logo for 5 seconds navigates to the auth's login directions. The dialog pops itself
 * once the auth reports authorised.
 */
package com.altero.pugpigbolt.ui.fragment.auth;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltConfig.PugpigAuthConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.util.StringUtils;

import java.util.HashMap;

public class LoginFragment extends AuthFragment {
	private boolean forceLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base call must come first because it creates the binding and the fields that the
		// rest of this method styles.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		BoltTheme theme = App.getTheme();
		binding.getRoot().setId(R.id.login);

		// Read once per view creation; the back-key listener uses this value.
		forceLogin = App.getAuth().requiresLogin();

		binding.authTitle.setText(StringUtils.getLocalisableString(R.string.sign_in_title));
		binding.authTitle.setTextColor(theme.getSign_in_prompt_label_text_colour());
		binding.authTitle.setTypeface(theme.getSign_in_prompt_label_font());
		binding.authSubtitle.setVisibility(View.GONE);

		binding.authMessage.setTextColor(theme.getSign_in_server_message_label_text_colour());
		binding.authMessage.setTypeface(theme.getSign_in_server_message_label_font());

		binding.authSubmit.setText(StringUtils.getLocalisableString(R.string.sign_in_sign_in));
		binding.authSubmit.setTextColor(theme.getSign_in_sign_in_button_text_colour());
		binding.authSubmit.setBackgroundTintList(ColorStateList.valueOf(theme.getSign_in_sign_in_button_background_colour()));
		binding.authSubmit.setTypeface(theme.getSign_in_sign_in_button_font());

		binding.authForgotten.setText(StringUtils.getLocalisableString(R.string.sign_in_forgotten_password_link));
		binding.authForgotten.setTextColor(theme.getSign_in_forgotten_password_button_text_colour());
		binding.authForgotten.setTypeface(theme.getSign_in_forgotten_password_button_font());

		binding.authHelpheading.setText(StringUtils.getLocalisableString(R.string.sign_in_help_heading));
		binding.authHelpheading.setTextColor(theme.getSign_in_need_help_heading_text_colour());
		binding.authHelpheading.setTypeface(theme.getSign_in_need_help_heading_font());

		binding.authNeedhelp.setText(StringUtils.getLocalisableString(R.string.sign_in_help_link));
		binding.authNeedhelp.setTextColor(theme.getSign_in_need_help_button_text_colour());

		binding.authCancel.setText(StringUtils.getLocalisableString(R.string.sign_in_cancel));
		binding.authCancel.setTextColor(theme.getSign_in_cancel_button_text_colour());
		binding.authCancel.setBackgroundTintList(ColorStateList.valueOf(theme.getSign_in_cancel_button_background_colour()));
		binding.authCancel.setVisibility(forceLogin ? View.GONE : View.VISIBLE);
		binding.authCancel.setTypeface(theme.getSign_in_cancel_button_font());

		Drawable logo = theme.getSign_in_logo();
		if (logo != null) {
			binding.authLogo.setImageDrawable(logo);
			binding.authLogo.setOnTouchListener((v, event) -> {
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					// Each press and each release or cancel bumps the counter. For example, a
					// press sets it to 1 and captures 1, and a release makes it 2, so the check
					// after 5000 ms sees 2 ≠ 1 and does nothing. If the logo is still held, the
					// values match and navigation runs.
					int touchCount = ++authLogoTouchCount;

					/**
					 * If the touch count is unchanged after the delay, the logo has been held
					 * down the whole time; releasing or a new touch changes the count.
					 */
					binding.authLogo.getHandler().postDelayed(()-> {
						if (authLogoTouchCount == touchCount) {
							NavDirections navDirections = App.getAuth().getLoginNavDirections();
							// Nothing happens when the auth returns no login directions.
							if (navDirections != null) NavHostFragment.findNavController(this).navigate(navDirections);
						}
					}, 5000);

				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					authLogoTouchCount++;
				}

				// Consuming every event ensures the logo keeps receiving the up and cancel events
				// that end a hold.
				return true;
			});
		}

		requireDialog().setOnKeyListener((dialog, keyCode, event) -> {
			// The back key is handled only on key-up and only when login is forced. Otherwise it
			// returns false, so the dialog's normal back handling runs.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && forceLogin) {
				// Send the app to the background instead of dismissing the login
				if (getActivity() != null) {
					getActivity().moveTaskToBack(true);
				}
				return true;
			}
			return false;
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		App.getAnalytics().setScreen(requireActivity(), "/Account/SignIn",null, null);
	}

	/** Counts touches on the login logo; holding it down opens the auth's login directions. */
	private int authLogoTouchCount;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after the base teardown, so the next view starts counting from zero.
		authLogoTouchCount = 0;
	}

	@Override
	protected String getStringPrefix() {
		return "sign_in";
	}

	protected int getBackgroundColour() {
		return App.getTheme().getSign_in_background_colour();
	}

	protected int getFieldTextColour() {
		return App.getTheme().getSign_in_field_text_colour();
	}

	protected int getFieldBackgroundColour() {
		return App.getTheme().getSign_in_field_background_colour();
	}

	protected Typeface getFieldFont() {
		return App.getTheme().getSign_in_field_font();
	}

	protected void onSubmit(HashMap<String, String> params) {
		App.getAuth().login(params);
	}

	protected PugpigAuthConfig getAuthConfig() {
		return App.getAuth().getPupigAuthConfig();
	}

	@Override
	protected void onAuthChanged() {
		// The dialog closes only on success. On failure it stays open, showing the message the
		// base class wrote.
		if (App.getAuth().isAuthorised()) {
			NavHostFragment.findNavController(this).popBackStack();
		}
	}
}
