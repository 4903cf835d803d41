/*
 * Builds the voucher-code redemption screen on top of the shared AuthFragment layout, restyling
 * each label and button from the voucher-code entries of the app theme and prefilling the first
 * form field with a code taken from navigation arguments or saved state. Submitting passes the
 * form values to the app's auth service. On success the screen pops itself off the navigation
 * stack; on failure it keeps the server message in lastErrorMessage until onAuthChanged writes it
 * into the message label. View-bound references are cleared in onDestroyView, so they are only
 * valid between onCreateView and that call.
 */
package com.altero.pugpigbolt.ui.fragment.auth;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.util.StringUtils;

import java.util.HashMap;

public class RedeemVoucherFragment extends AuthFragment {
    /**
     * First form field from the base class, used as the voucher input; null whenever no view
     * exists.
     */
    private EditText voucherField = null;
    /**
     * Server message from the latest failed redemption, held until onAuthChanged displays it.
     */
    private String lastErrorMessage = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class must inflate first, because binding and the fields list used below are
        // only populated by that call.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        BoltTheme theme = App.getTheme();
        binding.getRoot().setId(R.id.redeem_voucher);
        binding.authLogo.setImageDrawable(theme.getVoucher_code_logo());

        binding.authTitle.setText(StringUtils.getLocalisableString(R.string.voucher_code_title));
        binding.authTitle.setTextColor(theme.getVoucher_code_prompt_label_text_colour());
        binding.authTitle.setTypeface(theme.getVoucher_code_prompt_label_font());

        binding.authSubtitle.setText(StringUtils.getLocalisableString(R.string.voucher_code_subtitle));
        binding.authSubtitle.setTextColor(theme.getVoucher_code_subtitle_label_text_colour());
        binding.authSubtitle.setTypeface(theme.getVoucher_code_subtitle_label_font());

        binding.authMessage.setTextColor(theme.getVoucher_code_server_message_label_text_colour());
        binding.authMessage.setTypeface(theme.getVoucher_code_server_message_label_font());

        binding.authSubmit.setText(StringUtils.getLocalisableString(R.string.voucher_code_submit));
        binding.authSubmit.setTextColor(theme.getVoucher_code_submit_button_text_colour());
        binding.authSubmit.setBackgroundColor(theme.getVoucher_code_submit_button_background_colour());
        binding.authSubmit.setTypeface(theme.getVoucher_code_submit_button_font());
        binding.authSubmit.setBackgroundTintList(ColorStateList.valueOf(theme.getVoucher_code_submit_button_background_colour()));

        binding.authSubtitle.setTypeface(theme.getVoucher_code_submit_button_font());

        binding.authForgotten.setText(StringUtils.getLocalisableString(R.string.voucher_code_forgotten_password_link));
        binding.authForgotten.setTextColor(theme.getVoucher_code_forgotten_password_button_text_colour());
        binding.authForgotten.setTypeface(theme.getVoucher_code_forgotten_password_button_font());

        binding.authHelpheading.setText(StringUtils.getLocalisableString(R.string.voucher_code_help_heading));
        binding.authHelpheading.setTextColor(theme.getVoucher_code_need_help_heading_text_colour());
        binding.authHelpheading.setTypeface(theme.getVoucher_code_need_help_heading_font());

        binding.authNeedhelp.setText(StringUtils.getLocalisableString(R.string.voucher_code_help_link));
        binding.authNeedhelp.setTextColor(theme.getVoucher_code_need_help_button_text_colour());
        binding.authNeedhelp.setTypeface(theme.getVoucher_code_need_help_button_font());

        binding.authCancel.setText(StringUtils.getLocalisableString(R.string.voucher_code_cancel));
        binding.authCancel.setTextColor(theme.getVoucher_code_cancel_button_text_colour());
        binding.authCancel.setBackgroundTintList(ColorStateList.valueOf(theme.getVoucher_code_cancel_button_background_colour()));
        binding.authCancel.setTypeface(theme.getVoucher_code_cancel_button_font());

        // Takes the first field built by the base class as the voucher entry, so the form
        // configuration must yield at least one field or this lookup fails.
        voucherField = fields.get(0);

        // If we were initialised with arguments, use them to populate the voucher field
        Bundle arguments = (getArguments() == null ? new Bundle() : getArguments());
        // Saved state is merged over the navigation arguments, so after a recreation a saved
        // "code" entry replaces the one originally passed in.
        if (savedInstanceState != null) {
            arguments.putAll(savedInstanceState);
        }
        // When neither bundle has a "code" key, getCode returns null and the field is left empty.
        RedeemVoucherFragmentArgs args = RedeemVoucherFragmentArgs.fromBundle(arguments);
        voucherField.setText(args.getCode());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view reference so the destroyed view is not retained, and drops any pending
        // error so a rebuilt view does not show a stale message.
        voucherField = null;
        lastErrorMessage = null;
    }

    @Override
    protected String getStringPrefix() {
        // Key prefix returned to the base class; it matches the voucher_code string resource names
        // used above.
        return "voucher_code";
    }

    @Override
    protected int getBackgroundColour() {
        return App.getTheme().getVoucher_code_background_colour();
    }

    @Override
    protected int getFieldTextColour() {
        return App.getTheme().getVoucher_code_field_text_colour();
    }

    @Override
    protected int getFieldBackgroundColour() {
        return App.getTheme().getVoucher_code_field_background_colour();
    }

    @Nullable
    @Override
    protected Typeface getFieldFont() {
        return App.getTheme().getVoucher_code_field_font();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to analytics on every resume, so returning to it from another screen
        // counts again.
        App.getAnalytics().setScreen(requireActivity(), "/Account/VoucherCode", null, null);
    }

    @Override
    protected void onSubmit(HashMap<String, String> formValues) {
        // Read before the asynchronous request so both analytics calls report the text as it was
        // at submission, even if the field is edited or the view destroyed before the result
        // arrives.
        String voucher = voucherField.getText().toString();
        App.getAuth().submitVoucherCodeRequest(formValues, success -> {
            if (success) {
                App.getAnalytics().trackVoucherRedemptionSuccess(voucher);
                // The result can arrive after the fragment has been detached, when no
                // NavController can be found; in that case the success is only tracked and no
                // navigation happens.
                if (isAdded()) {
                    NavController controller = FragmentKt.findNavController(RedeemVoucherFragment.this);
                    controller.navigateUp();
                }
            } else {
                // Only stored here; the label is updated later when onAuthChanged runs.
                lastErrorMessage = App.getAuth().voucherMessage();
                App.getAnalytics().trackVoucherRedemptionFail(voucher);
            }
        });
    }

    @NonNull
    @Override
    protected BoltConfig.PugpigAuthConfig getAuthConfig() {
        // Supplies the voucher-specific auth configuration to the base class for this form.
        return App.getAuth().getPugpigVoucherAuthConfig();
    }

    @Override
    protected void onAuthChanged() {
        // binding is null once the view is destroyed, so an auth change arriving then is ignored;
        // a null or empty message leaves the label's current text unchanged.
        if (binding != null) {
            if (!TextUtils.isEmpty(lastErrorMessage)) {
                binding.authMessage.setText(lastErrorMessage);
            }
        }
    }
}
