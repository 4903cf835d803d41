/*
 * Shows a checklist whose rows can be dragged into a new order, with each row built in code rather
 * than from a layout. Touching a row's handle starts an ItemTouchHelper drag, and each step of the
 * drag swaps the entries at the two positions in the titles, values and checked lists, which are
 * the caller's own lists and change in place. Ticking a box writes into itemsChecked at the row's
 * current position. The constructor attaches the drag helper to the RecyclerView it is given, so
 * drags work only on that view.
 */
package com.altero.pugpigbolt.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.ui.util.Display;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of rows, each with a checkbox and a drag handle. Dragging reorders the titles, values
 * and checked flags together; the caller reads values and itemsChecked back when it saves.
 */
public class RecyclerSelectableOrderableListAdapter extends RecyclerView.Adapter<RecyclerSelectableOrderableListAdapter.ViewHolder> {
    public final String tag;
    /**
     * Held by reference like titles and itemsChecked, so the caller sees every swap; values and
     * itemsChecked must be at least as long as titles, whose size sets the row count.
     */
    public final List<String> values;
    public final List<Boolean> itemsChecked;
    private final List<String> titles;
    private final Typeface rowFont;
    private final int rowFontColour;
    private final int rowBackgroundColour;
    private final ItemTouchHelper touchHelper;

    public RecyclerSelectableOrderableListAdapter(Context context, RecyclerView recyclerView, String tag,
                                                  ArrayList<String> titles, ArrayList<String> values, ArrayList<Boolean> itemsChecked,
                                                  Typeface rowFont, int rowFontColour, int rowBackgroundColour) {
        this.tag = tag;
        this.titles = titles;
        this.values = values;
        this.itemsChecked = itemsChecked;
        this.rowFont = rowFont;
        this.rowFontColour = rowFontColour;
        this.rowBackgroundColour = rowBackgroundColour;

        // Vertical drags only; with no swipe directions given, rows are never swiped away.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int from = viewHolder.getBindingAdapterPosition();
                int to = target.getBindingAdapterPosition();
                // A row can lack a position while a layout update is pending; refusing the move
                // leaves all three lists untouched.
                if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                    return false;
                }
                // The three lists move as one, so row i of each still belongs together.
                Collections.swap(RecyclerSelectableOrderableListAdapter.this.titles, from, to);
                Collections.swap(RecyclerSelectableOrderableListAdapter.this.values, from, to);
                Collections.swap(RecyclerSelectableOrderableListAdapter.this.itemsChecked, from, to);
                // Dragging row 0 down two places calls this twice, swapping (0,1) then (1,2), so
                // titles A, B, C become B, C, A.
                notifyItemMoved(from, to);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Rows are dragged by their handle only.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Detached before setChecked so restoring this row's state does not fire the listener set
        // by an earlier bind.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(titles.get(position));
        holder.checkBox.setChecked(itemsChecked.get(position));
        holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            // Read at tap time rather than using position, because drags move rows without binding
            // them again.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                itemsChecked.set(adapterPosition, isChecked);
            }
        });
        holder.handle.setOnTouchListener((v, event) -> {
            // The drag starts on the first touch of the handle; returning false leaves the event
            // to other handlers.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchHelper.startDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Inner, not static, because rows read the adapter's font and colours.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageView handle;

        ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(rowBackgroundColour);
            int padding = Display.dpToPixels(16);
            row.setPadding(padding, 0, padding, 0);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Display.dpToPixels(56)));

            checkBox = new CheckBox(context);
            checkBox.setTypeface(rowFont);
            checkBox.setTextColor(rowFontColour);
            checkBox.setButtonTintList(ColorStateList.valueOf(rowFontColour));
            // Zero width with weight 1 lets the checkbox take all the space the handle leaves,
            // keeping the handle at the row's end.
            row.addView(checkBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            handle = new ImageView(context);
            handle.setImageResource(R.drawable.reorder);
            handle.setImageTintList(ColorStateList.valueOf(rowFontColour));
            row.addView(handle, new LinearLayout.LayoutParams(Display.dpToPixels(32), Display.dpToPixels(32)));
        }
    }
}
