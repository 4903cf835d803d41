/*
 * Holds the single optional "code" navigation argument of the voucher screen in a map and converts
 * it to and from a Bundle or a SavedStateHandle. Both factory methods store a "code" key, set to
 * null when the source lacks it, and both exporters write the key, so a missing code and an
 * explicit null round-trip the same way. The nested Builder copies the map, so callers can derive
 * a changed instance without touching the original.
 */
package com.altero.pugpigbolt.ui.fragment.auth;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RedeemVoucherFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; "code" is the only key read or written.
   */
  private final HashMap arguments = new HashMap();

  private RedeemVoucherFragmentArgs() {
  }

  private RedeemVoucherFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map so later setCode calls on that builder do not change this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static RedeemVoucherFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RedeemVoucherFragmentArgs __result = new RedeemVoucherFragmentArgs();
    // Setting the class loader first lets any parcelled values in the bundle be unmarshalled with
    // the app's classes when the bundle is unpacked by containsKey.
    bundle.setClassLoader(RedeemVoucherFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("code")) {
      String code;
      code = bundle.getString("code");
      __result.arguments.put("code", code);
    }
    else {
      // Stores an explicit null so the key is present whether or not the bundle had it.
      __result.arguments.put("code", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static RedeemVoucherFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RedeemVoucherFragmentArgs __result = new RedeemVoucherFragmentArgs();
    if (savedStateHandle.contains("code")) {
      String code;
      // Unchecked cast; a non-String value stored under "code" throws ClassCastException here.
      code = (String) savedStateHandle.get("code");
      __result.arguments.put("code", code);
    }
    else {
      __result.arguments.put("code", null);
    }
    return __result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getCode() {
    return (String) arguments.get("code");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("code")) {
      String code = (String) arguments.get("code");
      __result.putString("code", code);
    }
    else {
      // Not reached for instances from the factories, which always store the key; only a Builder
      // instance with no setCode call gets here, and it writes null as well.
      __result.putString("code", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("code")) {
      String code = (String) arguments.get("code");
      __result.set("code", code);
    }
    else {
      __result.set("code", null);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RedeemVoucherFragmentArgs that = (RedeemVoucherFragmentArgs) object;
    // Key presence is compared before the value, so a Builder-made instance without setCode is
    // unequal to one read from an empty bundle, even though both return null from getCode.
    if (arguments.containsKey("code") != that.arguments.containsKey("code")) {
      return false;
    }
    if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the usual 31-based hash over the one field: a null code hashes to 31, and a code c
    // hashes to 31 + c.hashCode().
    result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RedeemVoucherFragmentArgs{"
        + "code=" + getCode()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull RedeemVoucherFragmentArgs original) {
      // Copies the map so changes made through the builder leave the original args unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RedeemVoucherFragmentArgs build() {
      RedeemVoucherFragmentArgs result = new RedeemVoucherFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCode(@Nullable String code) {
      this.arguments.put("code", code);
      return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getCode() {
      return (String) arguments.get("code");
    }
  }
}
