package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GalleryImageFragmentArgs implements NavArgs {
	/**
	 * Keys are the argument names and values are Strings or null; a missing key and a key mapped
	 * to null are told apart by equals and by the write-out methods.
	 */
	private final HashMap arguments = new HashMap();

	/**
	 * Used by the static readers, which then put every key themselves.
	 */
	private GalleryImageFragmentArgs() {
	}

	@SuppressWarnings("unchecked")
	private GalleryImageFragmentArgs(HashMap argumentsMap) {
		// Copies the given map, so the builder that passed it can keep changing its own map
		// without affecting this instance.
		this.arguments.putAll(argumentsMap);
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static GalleryImageFragmentArgs fromBundle(@NonNull Bundle bundle) {
		GalleryImageFragmentArgs __result = new GalleryImageFragmentArgs();
		// Set before any read so the Bundle unparcels its contents with this class's loader.
		bundle.setClassLoader(GalleryImageFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("url")) {
			String url;
			url = bundle.getString("url");
			__result.arguments.put("url", url);
		} else {
			// A missing url is stored as an explicit null rather than left absent, so the result
			// always has all four keys.
			__result.arguments.put("url", null);
		}
		if (bundle.containsKey("caption")) {
			String caption;
			caption = bundle.getString("caption");
			// Present-but-null is rejected, unlike a missing key, which gets the empty-string
			// default below; e.g. a Bundle with caption=null throws, while one with no caption key
			// yields "".
			if (caption == null) {
				throw new IllegalArgumentException("Argument \"caption\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("caption", caption);
		} else {
			__result.arguments.put("caption", "");
		}
		if (bundle.containsKey("copyRightMessage")) {
			String copyRightMessage;
			copyRightMessage = bundle.getString("copyRightMessage");
			if (copyRightMessage == null) {
				throw new IllegalArgumentException("Argument \"copyRightMessage\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("copyRightMessage", copyRightMessage);
		} else {
			__result.arguments.put("copyRightMessage", "");
		}
		if (bundle.containsKey("countMessage")) {
			String countMessage;
			countMessage = bundle.getString("countMessage");
			if (countMessage == null) {
				throw new IllegalArgumentException("Argument \"countMessage\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("countMessage", countMessage);
		} else {
			__result.arguments.put("countMessage", "");
		}
		return __result;
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static GalleryImageFragmentArgs fromSavedStateHandle(
			@NonNull SavedStateHandle savedStateHandle) {
		GalleryImageFragmentArgs __result = new GalleryImageFragmentArgs();
		// Mirrors fromBundle key by key: url may be null, and the rest default to an empty string
		// and reject an explicit null.
		if (savedStateHandle.contains("url")) {
			String url;
			url = savedStateHandle.get("url");
			__result.arguments.put("url", url);
		} else {
			__result.arguments.put("url", null);
		}
		if (savedStateHandle.contains("caption")) {
			String caption;
			caption = savedStateHandle.get("caption");
			if (caption == null) {
				throw new IllegalArgumentException("Argument \"caption\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("caption", caption);
		} else {
			__result.arguments.put("caption", "");
		}
		if (savedStateHandle.contains("copyRightMessage")) {
			String copyRightMessage;
			copyRightMessage = savedStateHandle.get("copyRightMessage");
			if (copyRightMessage == null) {
				throw new IllegalArgumentException("Argument \"copyRightMessage\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("copyRightMessage", copyRightMessage);
		} else {
			__result.arguments.put("copyRightMessage", "");
		}
		if (savedStateHandle.contains("countMessage")) {
			String countMessage;
			countMessage = savedStateHandle.get("countMessage");
			if (countMessage == null) {
				throw new IllegalArgumentException("Argument \"countMessage\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("countMessage", countMessage);
		} else {
			__result.arguments.put("countMessage", "");
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public String getUrl() {
		// Returns null both when url was set to null and when the key is absent.
		return (String) arguments.get("url");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public String getCaption() {
		// The cast relies on every stored value being a String or null, which all readers and
		// setters here keep.
		return (String) arguments.get("caption");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public String getCopyRightMessage() {
		return (String) arguments.get("copyRightMessage");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public String getCountMessage() {
		return (String) arguments.get("countMessage");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle() {
		// Writes all four keys even when the map lacks one, using the same defaults as fromBundle
		// (null url, empty strings), so an instance read by fromBundle comes back equal after
		// toBundle then fromBundle.
		Bundle __result = new Bundle();
		if (arguments.containsKey("url")) {
			String url = (String) arguments.get("url");
			__result.putString("url", url);
		} else {
			__result.putString("url", null);
		}
		if (arguments.containsKey("caption")) {
			String caption = (String) arguments.get("caption");
			__result.putString("caption", caption);
		} else {
			__result.putString("caption", "");
		}
		if (arguments.containsKey("copyRightMessage")) {
			String copyRightMessage = (String) arguments.get("copyRightMessage");
			__result.putString("copyRightMessage", copyRightMessage);
		} else {
			__result.putString("copyRightMessage", "");
		}
		if (arguments.containsKey("countMessage")) {
			String countMessage = (String) arguments.get("countMessage");
			__result.putString("countMessage", countMessage);
		} else {
			__result.putString("countMessage", "");
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public SavedStateHandle toSavedStateHandle() {
		// Same key-by-key output and defaults as toBundle, but into a fresh SavedStateHandle.
		SavedStateHandle __result = new SavedStateHandle();
		if (arguments.containsKey("url")) {
			String url = (String) arguments.get("url");
			__result.set("url", url);
		} else {
			__result.set("url", null);
		}
		if (arguments.containsKey("caption")) {
			String caption = (String) arguments.get("caption");
			__result.set("caption", caption);
		} else {
			__result.set("caption", "");
		}
		if (arguments.containsKey("copyRightMessage")) {
			String copyRightMessage = (String) arguments.get("copyRightMessage");
			__result.set("copyRightMessage", copyRightMessage);
		} else {
			__result.set("copyRightMessage", "");
		}
		if (arguments.containsKey("countMessage")) {
			String countMessage = (String) arguments.get("countMessage");
			__result.set("countMessage", countMessage);
		} else {
			__result.set("countMessage", "");
		}
		return __result;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		GalleryImageFragmentArgs that = (GalleryImageFragmentArgs) object;
		// Key presence is compared before the value, so an instance with no url key differs from
		// one whose url is null, even though both getters return null.
		if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
			return false;
		}
		if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
			return false;
		}
		if (arguments.containsKey("caption") != that.arguments.containsKey("caption")) {
			return false;
		}
		if (getCaption() != null ? !getCaption().equals(that.getCaption()) : that.getCaption() != null) {
			return false;
		}
		if (arguments.containsKey("copyRightMessage") != that.arguments.containsKey("copyRightMessage")) {
			return false;
		}
		if (getCopyRightMessage() != null ? !getCopyRightMessage().equals(that.getCopyRightMessage()) : that.getCopyRightMessage() != null) {
			return false;
		}
		if (arguments.containsKey("countMessage") != that.arguments.containsKey("countMessage")) {
			return false;
		}
		if (getCountMessage() != null ? !getCountMessage().equals(that.getCountMessage()) : that.getCountMessage() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes only the values, not key presence, so the two instances just described still
		// share a hash, which equals allows; with all four values null the result is 31^4 =
		// 923521.
		int result = 1;
		result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
		result = 31 * result + (getCaption() != null ? getCaption().hashCode() : 0);
		result = 31 * result + (getCopyRightMessage() != null ? getCopyRightMessage().hashCode() : 0);
		result = 31 * result + (getCountMessage() != null ? getCountMessage().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Absent and null values both print as null.
		return "GalleryImageFragmentArgs{"
				+ "url=" + getUrl()
				+ ", caption=" + getCaption()
				+ ", copyRightMessage=" + getCopyRightMessage()
				+ ", countMessage=" + getCountMessage()
				+ "}";
	}

	/**
	 * Collects arguments one setter at a time; each setter returns the builder for chaining, and
	 * build() does no further checks.
	 */
	public static final class Builder {
		private final HashMap arguments = new HashMap();

		/**
		 * Starts with no keys at all; any key never set stays absent in the built instance.
		 */
		public Builder() {
		}

		@SuppressWarnings("unchecked")
		public Builder(@NonNull GalleryImageFragmentArgs original) {
			// Copies the original's map so edits here leave the original unchanged.
			this.arguments.putAll(original.arguments);
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public GalleryImageFragmentArgs build() {
			// The constructor copies the map, so calling build() twice gives two independent
			// instances.
			GalleryImageFragmentArgs result = new GalleryImageFragmentArgs(arguments);
			return result;
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public Builder setUrl(@Nullable String url) {
			// Null is accepted and stored as a present key, unlike the other setters.
			this.arguments.put("url", url);
			return this;
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public Builder setCaption(@NonNull String caption) {
			// Checked at runtime because the NonNull annotation by itself does not stop a null
			// argument.
			if (caption == null) {
				throw new IllegalArgumentException("Argument \"caption\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("caption", caption);
			return this;
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public Builder setCopyRightMessage(@NonNull String copyRightMessage) {
			if (copyRightMessage == null) {
				throw new IllegalArgumentException("Argument \"copyRightMessage\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("copyRightMessage", copyRightMessage);
			return this;
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public Builder setCountMessage(@NonNull String countMessage) {
			if (countMessage == null) {
				throw new IllegalArgumentException("Argument \"countMessage\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("countMessage", countMessage);
			return this;
		}

		@SuppressWarnings("unchecked")
		@Nullable
		public String getUrl() {
			// Reads the builder's current map, so it reflects only setters called so far or values
			// copied from the original.
			return (String) arguments.get("url");
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public String getCaption() {
			return (String) arguments.get("caption");
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public String getCopyRightMessage() {
			return (String) arguments.get("copyRightMessage");
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public String getCountMessage() {
			return (String) arguments.get("countMessage");
		}
	}
}
