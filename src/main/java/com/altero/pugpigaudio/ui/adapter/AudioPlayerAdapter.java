package com.altero.pugpigaudio.ui.adapter;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.ViewAudioEmptyQueueBinding;
import com.altero.pugpigbolt.databinding.ViewAudioHeaderHistoryBinding;
import com.altero.pugpigbolt.databinding.ViewAudioHeaderQueueBinding;
import com.altero.pugpigbolt.databinding.ViewAudioItemBinding;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Lists the up-next queue under its header, or an empty row in its place, then the history under
 * its header, most recently played first. The item now playing is in neither list. Queue rows can
 * be dragged to reorder them and swiped away to remove them.
 */
public class AudioPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told about rows by the index of their item in the player's list.
     */
    public interface Listener {
        void onMediaItemSelected(int index);
        void onMediaItemMoved(int fromIndex, int toIndex);
        void onMediaItemRemoved(int index);
    }

    // AudioItemViewHolder binds type 0 as history and type 1 as queue.
    private static final int TYPE_HISTORY = 0;
    private static final int TYPE_QUEUE = 1;
    private static final int TYPE_QUEUE_HEADER = 2;
    private static final int TYPE_EMPTY_QUEUE = 3;
    private static final int TYPE_HISTORY_HEADER = 4;

    private final Listener listener;
    private final QueueHeaderViewHolder.EventListener queueHeaderListener;
    private final LruCache<String, Bitmap> bitmapCache;

    private List<MediaItem> mediaItems = Collections.emptyList();
    private int queueStart;
    /**
     * One entry per row: the view type, then the player index of its item, or C.INDEX_UNSET.
     */
    private final List<int[]> rows = new ArrayList<>();

    public AudioPlayerAdapter(Listener listener, QueueHeaderViewHolder.EventListener queueHeaderListener, LruCache<String, Bitmap> bitmapCache) {
        this.listener = listener;
        this.queueHeaderListener = queueHeaderListener;
        this.bitmapCache = bitmapCache;
    }

    /**
     * Items before currentIndex are the history and items after it the queue. A currentIndex past
     * the end, as on the trailing item, makes every item history.
     */
    public void setMediaItems(List<MediaItem> mediaItems, int currentIndex) {
        this.mediaItems = mediaItems;
        queueStart = Math.min(currentIndex + 1, mediaItems.size());
        int historyEnd = Math.min(currentIndex, mediaItems.size());

        rows.clear();
        rows.add(new int[] {TYPE_QUEUE_HEADER, C.INDEX_UNSET});
        for (int index = queueStart; index < mediaItems.size(); index++) {
            rows.add(new int[] {TYPE_QUEUE, index});
        }
        if (queueStart == mediaItems.size()) {
            rows.add(new int[] {TYPE_EMPTY_QUEUE, C.INDEX_UNSET});
        }
        if (historyEnd > 0) {
            rows.add(new int[] {TYPE_HISTORY_HEADER, C.INDEX_UNSET});
            for (int index = historyEnd - 1; index >= 0; index--) {
                rows.add(new int[] {TYPE_HISTORY, index});
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Lets the user reorder and remove queue rows in recyclerView.
     */
    public void attachTouchHelper(RecyclerView recyclerView) {
        new ItemTouchHelper(new TouchCallback()).attachToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[0];
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BoltTheme theme = App.getTheme();
        switch (viewType) {
            case TYPE_QUEUE_HEADER:
                return new QueueHeaderViewHolder(queueHeaderListener, ViewAudioHeaderQueueBinding.inflate(inflater, parent, false));
            case TYPE_EMPTY_QUEUE: {
                ViewAudioEmptyQueueBinding binding = ViewAudioEmptyQueueBinding.inflate(inflater, parent, false);
                binding.emptyQueueTitle.setText(StringUtils.getLocalisableString(R.string.audioplayer_empty_queue));
                binding.emptyQueueTitle.setTextColor(theme.getAudioplayer_tracklist_cell_subtitle_textcolor());
                binding.emptyQueueTitle.setTypeface(theme.getAudioplayer_tracklist_cell_subtitle_font());
                return new RecyclerView.ViewHolder(binding.getRoot()) {};
            }
            case TYPE_HISTORY_HEADER: {
                ViewAudioHeaderHistoryBinding binding = ViewAudioHeaderHistoryBinding.inflate(inflater, parent, false);
                binding.headerTitle.setText(StringUtils.getLocalisableString(R.string.audioplayer_header_title_history));
                binding.headerTitle.setTextColor(theme.getAudioplayer_tracklist_cell_title_textcolor());
                binding.headerTitle.setTypeface(theme.getAudioplayer_tracklist_cell_title_font());
                return new RecyclerView.ViewHolder(binding.getRoot()) {};
            }
            default:
                return new AudioItemViewHolder(ViewAudioItemBinding.inflate(inflater, parent, false), mediaItem -> {
                    listener.onMediaItemSelected(indexOf(mediaItem));
                    return Unit.INSTANCE;
                });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        if (holder instanceof QueueHeaderViewHolder) {
            ((QueueHeaderViewHolder) holder).onBind(new ArrayList<>(mediaItems.subList(queueStart, mediaItems.size())));
        } else if (holder instanceof AudioItemViewHolder) {
            ((AudioItemViewHolder) holder).onBind(mediaItems.get(row[1]), bitmapCache);
        }
    }

    /**
     * Items are matched by identity, since the same track may be queued twice.
     */
    private int indexOf(MediaItem mediaItem) {
        for (int index = 0; index < mediaItems.size(); index++) {
            if (mediaItems.get(index) == mediaItem) {
                return index;
            }
        }
        return C.INDEX_UNSET;
    }

    /**
     * A dragged row moves on screen as it goes; the player is told once it is dropped, so the
     * list is not rebuilt under the finger.
     */
    private class TouchCallback extends ItemTouchHelper.SimpleCallback {

        private int dragFromIndex = C.INDEX_UNSET;

        TouchCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return viewHolder.getItemViewType() == TYPE_QUEUE ? super.getMovementFlags(recyclerView, viewHolder) : 0;
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
            return target.getItemViewType() == TYPE_QUEUE;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getBindingAdapterPosition();
            int to = target.getBindingAdapterPosition();
            if (dragFromIndex == C.INDEX_UNSET) {
                dragFromIndex = rows.get(from)[1];
            }
            Collections.swap(rows, from, to);
            notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (dragFromIndex != C.INDEX_UNSET) {
                // Queue rows follow the header row, in player order.
                listener.onMediaItemMoved(dragFromIndex, queueStart + viewHolder.getBindingAdapterPosition() - 1);
                dragFromIndex = C.INDEX_UNSET;
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getBindingAdapterPosition();
            int index = rows.remove(position)[1];
            notifyItemRemoved(position);
            // Later items move up one place in the player until the list is rebuilt.
            for (int[] row : rows) {
                if (row[1] > index) {
                    row[1]--;
                }
            }
            listener.onMediaItemRemoved(index);
        }
    }
}
