/*
 * Builds a sign-in dialog whose input fields come from an auth config, with subclasses supplying
 * colours, fonts, the string prefix, the config and the submit handling. onCreate sets the dialog
 * style and pops the back stack when there is no config. onCreateView creates one EditText per
 * config parameter, tagged with the parameter name, and wires the help, forgotten-password, cancel
 * and submit buttons. Submit collects the field text into a map keyed by tag and locks the form.
 * It then registers one auth-changed listener, keyed by hashCode, that unlocks the form and calls
 * onAuthChanged, and finally passes the map to onSubmit. onDestroyView removes that listener and
 * drops the fields and binding.
 */
package com.altero.pugpigbolt.ui.fragment.auth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentAuthBinding;
import com.altero.pugpigbolt.domain.BoltConfig.AuthConfigParamType;
import com.altero.pugpigbolt.domain.BoltConfig.PugpigAuthConfig;
import com.altero.pugpigbolt.ui.BaseDialogFragment;
import com.altero.pugpigbolt.ui.util.Display;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.ThemeUtils;
import com.altero.pugpigbolt.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AuthFragment extends BaseDialogFragment {
	/**
	 * Non-null only between onCreateView and onDestroyView; adjustValidFields checks for null
	 * because text listeners can fire outside that window.
	 */
	protected FragmentAuthBinding binding = null;
	/**
	 * Holds the fields in parameter order. It is cleared in onDestroyView so that a recreated view
	 * does not append a second set.
	 */
	protected final ArrayList<EditText> fields = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style must be set in onCreate, before the dialog is built, for it to take effect.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme_Slide);

		// With no config the dialog is popped, but onCreateView still runs and returns the bare
		// layout.
		if (getAuthConfig() == null) {
			NavHostFragment.findNavController(this).popBackStack();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 final Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_auth, container, false);
		binding.setTheme(App.getTheme());

		PugpigAuthConfig authConfig = getAuthConfig();

		// Without a config, no fields or listeners are attached.
		if (authConfig == null) {
			return binding.getRoot();
		}

		Window window = requireDialog().getWindow();
		if (window != null) {
			ThemeUtils.themeStatusBar(window, getBackgroundColour());
		}

		binding.getRoot().setBackgroundColor(getBackgroundColour());
		binding.authHelpheading.setVisibility(authConfig.showHelpLink ? View.VISIBLE : View.GONE);
		binding.authNeedhelp.setVisibility(authConfig.showHelpLink ? View.VISIBLE : View.GONE);
		binding.authForgotten.setVisibility(authConfig.showForgottenPasswordLink ? View.VISIBLE : View.GONE);

		int fieldTextColour = getFieldTextColour();
		int bgColour = getFieldBackgroundColour();
		Typeface font = getFieldFont();
		String prefix = getStringPrefix();

		// The last parameter gets IME_ACTION_DONE and the others get NEXT. For example, with 2
		// parameters, index 0 gets NEXT and index 1 gets DONE.
		for (int i = 0; i < authConfig.numberOfParameters(); i++) {
			String paramName = authConfig.nameForParameter(i);
			// The placeholder key is built from the prefix, config key and parameter name. For
			// example, prefix "sign_in", key "k" and parameter "email" give
			// "sign_in_k_param_email_placeholder".
			String placeholder = StringUtils.getNamedLocalisableString(prefix + "_" + authConfig.key + "_param_" + paramName + "_placeholder");
			EditText field = createField(paramName, placeholder, i < authConfig.numberOfParameters() - 1 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE, authConfig.typeForParameter(i), fieldTextColour, bgColour, font);
			fields.add(field);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, Display.dpToPixels(12));

			binding.authFields.addView(field, params);
		}

		binding.authNeedhelp.setOnClickListener(v -> {
			// The config-specific URL is tried first. The generic prefix URL is used when that
			// lookup is null or empty.
			String helpURL = StringUtils.getNamedLocalisableString(prefix + "_help_url_" + authConfig.key);
			if (TextUtils.isEmpty(helpURL)) {
				helpURL = StringUtils.getNamedLocalisableString(prefix + "_help_url");
			}
			launchExternalUri(Uri.parse(helpURL));
		});

		binding.authForgotten.setOnClickListener(v -> {
			String forgottenURL = StringUtils.getNamedLocalisableString(prefix + "_forgotten_password_url_" + authConfig.key);
			if (TextUtils.isEmpty(forgottenURL)) {
				forgottenURL = StringUtils.getNamedLocalisableString(prefix + "_forgotten_password_url");
			}
			launchExternalUri(Uri.parse(forgottenURL));
		});

		binding.authCancel.setOnClickListener(v -> {
			App.getAnalytics().trackLoginDismissed();
			NavHostFragment.findNavController(AuthFragment.this).popBackStack();
		});

		binding.authSubmit.setOnClickListener(v -> {
			// Showing the progress indicator is what makes adjustValidFields keep submit disabled
			// while the request is outstanding.
			binding.authMessage.setText("");
			binding.authProgress.setVisibility(View.VISIBLE);
			binding.authSubmit.setVisibility(View.INVISIBLE);
			binding.authSubmit.setEnabled(false);
			enableParamFields(false);

			HashMap<String, String> params = new HashMap<>();

			for (EditText f : fields) {
				// Each tag is the parameter name set in createField, so the map is keyed by
				// parameter name; a repeated name keeps only the last field's text.
				params.put((String) f.getTag(), f.getText().toString());
			}

			// The listener is registered at most once per view. Its hashCode key is what
			// onDestroyView uses to remove it, and the flag is reset there too.
			if (!listeningForAuthChanges) {
				listeningForAuthChanges = true;
				App.getAuth().addOnAuthChanged(hashCode(),  message -> {
					binding.authMessage.setText(message);
					binding.authSubmit.setEnabled(true);
					binding.authSubmit.setVisibility(View.VISIBLE);
					binding.authProgress.setVisibility(View.INVISIBLE);
					enableParamFields(true);
					onAuthChanged();
				});
			}
			// onSubmit runs after the listener is registered, so an auth change raised during the
			// submit is still received.
			onSubmit(params);
		});

		// When valid fields are edited, the submit button enabled state might change.
		for (EditText field : fields) {
			field.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					adjustValidFields();
				}

				@Override
				public void afterTextChanged(Editable s) {}
			});
			field.setOnEditorActionListener((v, actionId, event) -> {
				// Only the last field has DONE. The editor action re-checks validity and submits
				// only if the button is enabled. Other actions return false, so their default
				// handling, such as moving focus on NEXT, still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					adjustValidFields();
					if (binding.authSubmit.isEnabled()) {
						binding.authSubmit.callOnClick();
					}
					return true;
				}
				return false;
			});
		}

		// This sets the initial button state: disabled while any field is empty, and enabled when
		// there are zero parameters because the loop finds nothing empty.
		adjustValidFields();

		return binding.getRoot();
	}

	private boolean listeningForAuthChanges;

	@Override
	public void onDestroyView() {
		// The listener is removed before the binding is cleared, because its callback writes to
		// the binding.
		listeningForAuthChanges = false;
		App.getAuth().removeOnAuthChanged(hashCode());
		fields.clear();
		binding = null;
		super.onDestroyView();
	}

	/**
	 * Submit is enabled only when no request is in progress and every field has at least one
	 * character.
	 */
	private void adjustValidFields() {
		if (binding == null) {
			return;
		}
		boolean enable;

		if (binding.authProgress.getVisibility() != View.VISIBLE) {
			enable = true;
			for (EditText field : fields) {
				if (field.getText().toString().length() == 0) {
					enable = false;
					break;
				}
			}
		} else {
			enable = false;
		}
		binding.authSubmit.setEnabled(enable);
	}

	/** Used to enable or disable fields and prevent editing while logging in. */
	protected void enableParamFields(boolean enable) {
		for (EditText field : fields) {
			field.setEnabled(enable);
		}
	}

	/** Override to change theme colours */
	protected abstract int getBackgroundColour();

	/** Override to change theme colours */
	protected abstract int getFieldTextColour();

	/** Override to change theme colours */
	protected abstract int getFieldBackgroundColour();

	/** Override to change theme colours */
	protected abstract Typeface getFieldFont();

	/** Override to access the correct strings */
	protected abstract String getStringPrefix();

	/** Override to handle the submitted parameters. */
	protected abstract void onSubmit(HashMap<String, String> params);

	/** Override to supply the PugpigAuthConfig for this screen. */
	protected abstract PugpigAuthConfig getAuthConfig();

	/** Called after the auth state changes following a submit. */
	abstract protected void onAuthChanged();

	/**
	 * Maps the parameter type to an input type, always with suggestions off. Only password gets a
	 * transformation; the other types pass null, which removes any masking set earlier.
	 */
	protected void setEditTextBehaviour(EditText field, AuthConfigParamType type) {
		PasswordTransformationMethod tmethod = null;
		int itype;

		switch (type) {

			case email:
				itype = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT;
				break;

			case password:
				itype = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
				tmethod = PasswordTransformationMethod.getInstance();
				break;

			case text:
				itype = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT;
				break;

			default:
				itype = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
		}

		field.setInputType(itype);
		field.setTransformationMethod(tmethod);
	}

	/**
	 * Does nothing when the fragment is detached. A URI that cannot be launched is only logged.
	 */
	protected void launchExternalUri(Uri uri) {
		if (getContext() == null) return;

		if (!UriUtils.launchUri(getContext(), uri, false)) {
			App.getLog().d("Login attempted to open an invalid external url");
		}
	}

	/**
	 * Builds a single-line field with 12dp side padding, a tag of the parameter name, the given
	 * IME action, type behaviour and font.
	 */
	protected EditText createField(String param, String placeholder, int actionId, AuthConfigParamType paramType, int textColour, int bgColour, Typeface font) {
		// Create the EditText
		EditText field = new EditText(requireContext());

		field.setHint(placeholder);
		field.setTag(param);

		// Only single-line
		field.setSingleLine(true);

		// Padding
		field.setPadding(Display.dpToPixels(12), field.getPaddingTop(), Display.dpToPixels(12), field.getPaddingBottom());

		// Default styles
		field.setTextColor(textColour);
		field.setHintTextColor(textColour);

		// When the field colour equals the dialog background, the default background is tinted
		// with the text colour so the field outline stays visible.
		if (bgColour != getBackgroundColour()) {
			field.setBackgroundColor(bgColour);
		} else {
			// Ensure we tint the border.
			Drawable wrappedDrawable = DrawableCompat.wrap(field.getBackground());
			DrawableCompat.setTint(wrappedDrawable, textColour);
			field.setBackground(wrappedDrawable);
		}

		// Handle IME
		field.setImeOptions(actionId);

		// Behaviour by type
		setEditTextBehaviour(field, paramType);

		// Font
		field.setTypeface(font);

		return field;
	}

}
