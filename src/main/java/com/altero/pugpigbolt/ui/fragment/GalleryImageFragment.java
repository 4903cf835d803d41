package com.altero.pugpigbolt.ui.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentGalleryImageBinding;
import com.altero.pugpigbolt.util.LayoutDirectionUtils;

public class GalleryImageFragment extends Fragment {
    /**
     * The framework recreates fragments through this no-argument constructor, so inputs come only
     * from the arguments bundle.
     */
    public GalleryImageFragment() {
    }

    private String url;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gallery_image, container, false);
        binding.setTheme(App.getTheme());

        Bundle args;
        // getArguments returns the fragment's own bundle, so the putAll below writes saved values
        // into it, each saved key replacing the original.
        if (getArguments() != null)
            args = getArguments();
        else
            args = new Bundle();

        if (savedInstanceState != null)
            args.putAll(savedInstanceState);

        GalleryImageFragmentArgs lfmArgs = GalleryImageFragmentArgs.fromBundle(args);

        url                 = lfmArgs.getUrl();
        String caption      = lfmArgs.getCaption();
        String copyright    = lfmArgs.getCopyRightMessage();
        String countUI      = lfmArgs.getCountMessage();

        // Keep caption to three lines until it's tapped on.
        binding.galleryCaption.setMaxLines(3);
        binding.galleryCaption.setText(caption);
        binding.galleryCopyright.setText(copyright);
        binding.galleryCount.setText(countUI);

        binding.galleryCaption.setOnClickListener( (view) -> {
            TransitionManager.beginDelayedTransition((ViewGroup) getView(), new AutoTransition());
            // Any line limit other than 3 collapses back to 3, so each tap alternates between 3
            // and 100 lines.
            binding.galleryCaption.setMaxLines(binding.galleryCaption.getMaxLines() == 3 ? 100 : 3);
        });

        startFetchImage();

        return binding.getRoot();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        positionCopyright();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding turns later showImage calls and pending download callbacks into no-ops.
        binding = null;
        url = null;
    }

    void startFetchImage() {
        if (!TextUtils.isEmpty(url)) {
            // Captured so the UI-thread check can tell whether the view that requested this image
            // is still the current one.
            final FragmentGalleryImageBinding requestBinding = binding;
            App.getDownloader().download(url, (resp, e) -> {
                if (resp != null) {
                    if (resp.isSuccessful() && resp.body() != null) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(resp.body().byteStream());
                        if (bitmap != null) {
                            final FragmentActivity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(() -> {
                                    if (binding == requestBinding) {
                                        showImage(bitmap);
                                    }
                                });
                            }
                        }
                    }
                    // Closed for every non-null response, after the body stream has been decoded;
                    // a null response, failed request or failed decode leaves the progress
                    // indicator showing.
                    resp.close();
                }
            });
        }
    }

    void showImage(Bitmap result) {
        if (binding == null){
            return;
        }

        binding.galleryProgress.setVisibility(View.GONE);
        ((ViewGroup) binding.galleryProgress.getParent()).removeView(binding.galleryProgress);

        boolean hasCaption   = !TextUtils.isEmpty(binding.galleryCaption.getText());
        boolean hasCount   = !TextUtils.isEmpty(binding.galleryCount.getText());
        boolean hasCopyright = !TextUtils.isEmpty(binding.galleryCopyright.getText());

        binding.galleryCaption.setVisibility(   hasCaption   ? View.VISIBLE : View.INVISIBLE);
        binding.galleryCount.setVisibility(   hasCount   ? View.VISIBLE : View.GONE);
        binding.galleryCopyright.setVisibility( hasCopyright ? View.VISIBLE : View.GONE);

        // Must follow the visibility change above, since positionCopyright returns early unless
        // the label is VISIBLE.
        if (hasCopyright) {
           positionCopyright();
        }

        binding.galleryImage.setVisibility(View.VISIBLE);
        binding.galleryImage.setImageBitmap(result);
        // The callback pops this fragment's destination off the navigation back stack.
        binding.galleryImage.setOnDismiss(() -> {
            NavController navController = FragmentKt.findNavController(GalleryImageFragment.this);
            navController.popBackStack();
        });
    }

    private void positionCopyright() {
        // The view may already be destroyed or not yet attached; do nothing then.
        if (binding == null || binding.getRoot().getRootWindowInsets() == null || binding.galleryCopyright.getVisibility() != View.VISIBLE) {
            return;
        }

        int topInset = binding.getRoot().getRootWindowInsets().getSystemWindowInsetTop();

        // Limits the label's unrotated width, which becomes its vertical extent after the quarter
        // turn; for example, a 1080 minor size, 63 top inset and 150 caption height give 867.
        final int maxWidth = App.getDevice().getScreenMinorSize() - topInset - binding.galleryCaption.getMeasuredHeight();
        binding.galleryCopyright.setMaxWidth(maxWidth);

        // Zero specs mean UNSPECIFIED, so the label measures its natural size within the max width
        // just set.
        binding.galleryCopyright.measure(0, 0);

        // Record width before rotation.
        int width = binding.galleryCopyright.getMeasuredWidth();
        int height = binding.galleryCopyright.getMeasuredHeight();

        if (LayoutDirectionUtils.isRtl()) {
            binding.galleryCopyright.setPivotX(0);
            binding.galleryCopyright.setPivotY(0);
            // Turning clockwise about the top-left corner moves the label into negative x by its
            // height, which the translation below brings back.
            binding.galleryCopyright.setRotation(90);

            // The view is measured before rotation; the pivot at the origin positions it.
            binding.galleryCopyright.setTranslationX(height);

        } else {
            binding.galleryCopyright.setPivotX(0);
            binding.galleryCopyright.setPivotY(0);
            // Turning counter-clockwise about the top-left corner puts the label above its origin
            // by its width, covering y from minus width to 0.
            binding.galleryCopyright.setRotation(-90);

            // The view is measured before rotation; the pivot at the origin positions it.
            binding.galleryCopyright.setTranslationY(width);

            // Angle is measured around pivot point.
            int offsetX = width - height;
            // For width 300 and height 40 this shifts right by 260, so the rotated label spans x
            // 260 to 300 and ends where its unrotated right edge was.
            binding.galleryCopyright.setTranslationX(offsetX);
        }
    }

    /**
     * Non-null only from inflation in onCreateView until onDestroyView.
     */
    private FragmentGalleryImageBinding binding = null;
}
