/*
 * Backs the content navigator's strip of story cards. setItems swaps in a list and precomputes
 * page numbers, selectStory moves the outline to another card and scrolls to it, and
 * onBindViewHolder styles each card from the app theme and loads its thumbnail asynchronously from
 * the active bundle. A tap hands the story and its current position to the listener given at
 * construction. The adapter keeps the RecyclerView so it can scroll it itself.
 */
package com.altero.pugpigbolt.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.ui.util.Display;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of story cards in the content navigator: a thumbnail, the page number and the title
 * of each story, with the current story outlined.
 */
public class ScrubberAdapter extends RecyclerView.Adapter<ScrubberAdapter.ViewHolder> {
    /**
     * Card width in dp, used for the card layout, the thumbnail request and the centring offset.
     */
    private static final int CARD_WIDTH_DP = 96;
    private static final int THUMBNAIL_HEIGHT_DP = 128;

    public interface OnItemSelectedListener {
        void onItemSelected(Story story, int position);
    }

    private final RecyclerView recyclerView;
    private final OnItemSelectedListener listener;
    private List<Story> items = new ArrayList<>();
    // Page number of each story, or 0 for stories that skip numbering.
    private final List<Integer> pageNumbers = new ArrayList<>();
    /**
     * NO_POSITION means no card is outlined; scrollTo ignores it.
     */
    private int selectedIndex = RecyclerView.NO_POSITION;

    public ScrubberAdapter(RecyclerView recyclerView, OnItemSelectedListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Replaces the stories. With scrollToSelected the strip is scrolled so the selected story
     * sits in the middle.
     */
    public void setItems(List<Story> items, int selectedIndex, boolean scrollToSelected) {
        // Kept by reference, not copied; pageNumbers is rebuilt below so both lists stay the same
        // length.
        this.items = items;
        this.selectedIndex = selectedIndex;
        pageNumbers.clear();
        int page = 0;
        for (Story story : items) {
            // Skipped stories get 0 and do not advance the count: skip flags false, true, false
            // give 1, 0, 2.
            pageNumbers.add(story.getNavigatorStyle().skipPageNumber ? 0 : ++page);
        }
        notifyDataSetChanged();
        if (scrollToSelected) {
            // Jumps without animation so the strip opens already centred on the selection.
            scrollTo(selectedIndex, false);
        }
    }

    /**
     * Outlines the story and brings it into view; a story not in the strip is ignored.
     */
    public void selectStory(Story story) {
        int index = items.indexOf(story);
        // indexOf matches by equals, so the story must be one held in items.
        if (index == -1) {
            return;
        }
        int previous = selectedIndex;
        selectedIndex = index;
        // Only the old and new cards are rebound, which moves the outline without redrawing the
        // rest.
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(index);
        scrollTo(index, true);
    }

    private void scrollTo(int index, boolean smooth) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        if (smooth) {
            // A smooth scroll only brings the card into view; it does not centre it.
            recyclerView.smoothScrollToPosition(index);
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Centres the card: with a 1080px strip and a 96dp card at 3x density (288px) the
            // offset is (1080 - 288) / 2 = 396px. Before layout the width is 0, so the negative
            // result is clamped to 0.
            int offset = (recyclerView.getWidth() - Display.dpToPixels(CARD_WIDTH_DP)) / 2;
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, Math.max(offset, 0));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Story story = items.get(position);
        BoltTheme theme = App.getTheme();
        boolean isSelected = position == selectedIndex;

        holder.title.setText(story.getTitle());
        holder.title.setTextColor(isSelected ? theme.getNavigator_sectionpicker_selected_section_text_colour() : theme.getNavigator_sectionpicker_section_text_colour());
        int pageNumber = pageNumbers.get(position);
        // Zero marks a skipped number and shows blank text.
        holder.pageNumber.setText(pageNumber > 0 ? String.valueOf(pageNumber) : "");
        holder.pageNumber.setTextColor(theme.getNavigator_sectionpicker_section_text_colour());

        // A fresh outline each bind: 3dp in the selected border colour, otherwise 1dp in the plain
        // one.
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(Display.dpToPixels(isSelected ? 3 : 1), isSelected
                ? theme.getNavigator_sectionpicker_selected_section_border_colour()
                : theme.getNavigator_sectionpicker_section_border_colour());
        holder.thumbnail.setBackground(outline);

        // The url tag lets a late image load see that the holder now shows another story.
        String thumbnailUrl = story.getThumbnailUrl();
        holder.thumbnail.setTag(thumbnailUrl);
        // Cleared first so a reused holder does not show the previous story's thumbnail while the
        // new one loads; a story without a thumbnail URL keeps just the outline.
        holder.thumbnail.setImageDrawable(null);
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // Requested at the card's thumbnail size in pixels.
            Size size = new Size(Display.dpToPixels(CARD_WIDTH_DP), Display.dpToPixels(THUMBNAIL_HEIGHT_DP));
            BoltBundle.activeBundle.getBitmapDrawable(thumbnailUrl, size, drawable -> {
                if (thumbnailUrl.equals(holder.thumbnail.getTag())) {
                    holder.thumbnail.setImageDrawable(drawable);
                }
            });
        }

        holder.itemView.setContentDescription(story.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // Looked up at tap time; a holder being removed reports NO_POSITION and the tap is
            // ignored.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemSelected(items.get(adapterPosition), adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static: cards need nothing from the adapter beyond the context.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView pageNumber;
        final TextView title;

        ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout card = (LinearLayout) itemView;
            card.setOrientation(LinearLayout.VERTICAL);
            int padding = Display.dpToPixels(4);
            card.setPadding(padding, 0, padding, 0);
            // Width is the card plus both side paddings, so 96dp + 2 × 4dp = 104dp per card.
            card.setLayoutParams(new RecyclerView.LayoutParams(Display.dpToPixels(CARD_WIDTH_DP) + 2 * padding, ViewGroup.LayoutParams.WRAP_CONTENT));

            thumbnail = new ImageView(context);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int stroke = Display.dpToPixels(3);
            // Padding as wide as the thickest stroke keeps the image inside the outline, which is
            // drawn as the background.
            thumbnail.setPadding(stroke, stroke, stroke, stroke);
            card.addView(thumbnail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Display.dpToPixels(THUMBNAIL_HEIGHT_DP)));

            pageNumber = new TextView(context);
            pageNumber.setGravity(Gravity.CENTER_HORIZONTAL);
            card.addView(pageNumber, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            title = new TextView(context);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            card.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
