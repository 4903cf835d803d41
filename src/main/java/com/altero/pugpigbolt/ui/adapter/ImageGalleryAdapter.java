package com.altero.pugpigbolt.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.ui.fragment.GalleryImageFragment;
import com.altero.pugpigbolt.ui.fragment.GalleryImageFragmentArgs;
import com.altero.pugpigbolt.util.StringUtils;

import java.util.List;

public class ImageGalleryAdapter extends FragmentStateAdapter {

    private final List<GalleryImage> images;

    /**
     * Immutable holder for one image; the constructor requires all three strings to be non-null.
     */
    public static class GalleryImage {
        final String url;
        final String caption;
        final String copyright;

        public GalleryImage(@NonNull String url, @NonNull String caption, @NonNull String copyright) {
            this.url = url;
            this.caption = caption;
            this.copyright = copyright;
        }

        public String getUrl() {
            return url;
        }
    }

    public ImageGalleryAdapter(@NonNull Fragment fragment, @NonNull List<GalleryImage> images) {
        super(fragment);
        this.images = images;
    }

    @Override
    public Fragment createFragment(int position) {
        GalleryImageFragment imageFragment = new GalleryImageFragment();

        GalleryImageFragmentArgs.Builder builder = new GalleryImageFragmentArgs.Builder();
        // A position past the list yields a fragment with empty arguments.
        if (position < images.size()) {
            GalleryImage image = images.get(position);
            builder.setUrl(image.url);
            builder.setCaption(image.caption.trim());
            builder.setCopyRightMessage(image.copyright);
            // The label is shown only for galleries of two or more images. It is 1-based: position
            // 0 of 3 images passes 1 and 3.
            if (images.size() > 1) {
                builder.setCountMessage(StringUtils.getLocalisableString(R.string.pugpig_label_image_position, position + 1, images.size()));
            }
        }
        imageFragment.setArguments(builder.build().toBundle());

        return imageFragment;
    }

    @Override
    public int getItemCount() {
        // The count follows the list the caller passed in, which the adapter keeps as given.
        return images.size();
    }
}
