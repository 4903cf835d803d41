package com.altero.pugpigaudio.ui.adapter

import android.graphics.Bitmap
import android.util.LruCache
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.R
import com.altero.pugpigbolt.databinding.ViewAudioEmptyQueueBinding
import com.altero.pugpigbolt.databinding.ViewAudioHeaderHistoryBinding
import com.altero.pugpigbolt.databinding.ViewAudioHeaderQueueBinding
import com.altero.pugpigbolt.databinding.ViewAudioItemBinding
import com.altero.pugpigbolt.util.StringUtils
import java.util.Collections
import kotlin.math.min

/**
 * Lists the up-next queue under its header, or an empty row in its place, then the history under
 * its header, most recently played first. The item now playing is in neither list. Queue rows can
 * be dragged to reorder them and swiped away to remove them.
 */
class AudioPlayerAdapter(private val listener: Listener, private val queueHeaderListener: QueueHeaderViewHolder.EventListener, private val bitmapCache: LruCache<String, Bitmap>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Told about rows by the index of their item in the player's list.
     */
    interface Listener {
        fun onMediaItemSelected(index: Int)
        fun onMediaItemMoved(fromIndex: Int, toIndex: Int)
        fun onMediaItemRemoved(index: Int)
    }

    private var mediaItems: List<MediaItem> = emptyList()
    private var queueStart = 0
    /**
     * One entry per row: the view type, then the player index of its item, or C.INDEX_UNSET.
     */
    private val rows = ArrayList<IntArray>()

    /**
     * Items before currentIndex are the history and items after it the queue. A currentIndex past
     * the end, as on the trailing item, makes every item history.
     */
    fun setMediaItems(mediaItems: List<MediaItem>, currentIndex: Int) {
        this.mediaItems = mediaItems
        // Example: 5 items and currentIndex 1 give queueStart 2 and historyEnd 1, so the rows are
        // the queue header, items 2, 3 and 4, the history header, then item 0. A currentIndex of
        // -1 queues every item and leaves no history.
        queueStart = min(currentIndex + 1, mediaItems.size)
        val historyEnd = min(currentIndex, mediaItems.size)

        rows.clear()
        // The queue header is always row 0, and clearView relies on that when it turns a row
        // position into a player index.
        rows.add(intArrayOf(TYPE_QUEUE_HEADER, C.INDEX_UNSET))
        for (index in queueStart until mediaItems.size) {
            rows.add(intArrayOf(TYPE_QUEUE, index))
        }
        // The empty row appears only when no queue rows were added.
        if (queueStart == mediaItems.size) {
            rows.add(intArrayOf(TYPE_EMPTY_QUEUE, C.INDEX_UNSET))
        }
        if (historyEnd > 0) {
            rows.add(intArrayOf(TYPE_HISTORY_HEADER, C.INDEX_UNSET))
            // Counting down puts the most recently played item first.
            for (index in historyEnd - 1 downTo 0) {
                rows.add(intArrayOf(TYPE_HISTORY, index))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Lets the user reorder and remove queue rows in recyclerView.
     */
    fun attachTouchHelper(recyclerView: RecyclerView) {
        ItemTouchHelper(TouchCallback()).attachToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Slot 0 of a row is its view type and slot 1 is its player index.
     */
    override fun getItemViewType(position: Int): Int = rows[position][0]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val theme = App.getTheme()
        return when (viewType) {
            TYPE_QUEUE_HEADER -> QueueHeaderViewHolder(queueHeaderListener, ViewAudioHeaderQueueBinding.inflate(inflater, parent, false))
            TYPE_EMPTY_QUEUE -> {
                val binding = ViewAudioEmptyQueueBinding.inflate(inflater, parent, false)
                binding.emptyQueueTitle.text = StringUtils.getLocalisableString(R.string.audioplayer_empty_queue)
                binding.emptyQueueTitle.setTextColor(theme.audioplayer_tracklist_cell_subtitle_textcolor)
                binding.emptyQueueTitle.typeface = theme.audioplayer_tracklist_cell_subtitle_font
                object : RecyclerView.ViewHolder(binding.root) {}
            }
            TYPE_HISTORY_HEADER -> {
                val binding = ViewAudioHeaderHistoryBinding.inflate(inflater, parent, false)
                binding.headerTitle.text = StringUtils.getLocalisableString(R.string.audioplayer_header_title_history)
                binding.headerTitle.setTextColor(theme.audioplayer_tracklist_cell_title_textcolor)
                binding.headerTitle.typeface = theme.audioplayer_tracklist_cell_title_font
                object : RecyclerView.ViewHolder(binding.root) {}
            }
            else -> AudioItemViewHolder(ViewAudioItemBinding.inflate(inflater, parent, false)) { mediaItem ->
                listener.onMediaItemSelected(indexOf(mediaItem))
            }
        }
    }

    /**
     * The empty-queue and history header rows are set up once in onCreateViewHolder and need
     * nothing on bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is QueueHeaderViewHolder) {
            // A copy of the queued items, which is empty when queueStart is at the end of the
            // list.
            holder.onBind(ArrayList(mediaItems.subList(queueStart, mediaItems.size)))
        } else if (holder is AudioItemViewHolder) {
            // Every queue and history row holds a valid player index in slot 1.
            holder.onBind(mediaItems[row[1]], bitmapCache)
        }
    }

    /**
     * Items are matched by identity, since the same track may be queued twice.
     */
    private fun indexOf(mediaItem: MediaItem): Int {
        for (index in mediaItems.indices) {
            if (mediaItems[index] === mediaItem) {
                return index
            }
        }
        // An item that is no longer in the list gives C.INDEX_UNSET.
        return C.INDEX_UNSET
    }

    /**
     * A dragged row moves on screen as it goes; the player is told once it is dropped, so the
     * list is not rebuilt under the finger.
     */
    private inner class TouchCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END) {

        /**
         * The player index where the current drag began, or C.INDEX_UNSET when no drag is under
         * way.
         */
        private var dragFromIndex = C.INDEX_UNSET

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Only queue rows can be dragged or swiped. Headers, the empty row and history rows
            // stay put.
            return if (viewHolder.itemViewType == TYPE_QUEUE) super.getMovementFlags(recyclerView, viewHolder) else 0
        }

        override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Queue rows stay together directly after the header row, which keeps the index
            // arithmetic in clearView right.
            return target.itemViewType == TYPE_QUEUE
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // Only the first step of a drag records its origin. Later steps move the same row on.
            if (dragFromIndex == C.INDEX_UNSET) {
                dragFromIndex = rows[from][1]
            }
            // Only the rows are reordered. Each row keeps its old player index until setMediaItems
            // rebuilds the list.
            Collections.swap(rows, from, to)
            notifyItemMoved(from, to)
            return true
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Example: with queueStart 2, a row dropped at position 3 goes to player index 2 + 3 -
            // 1 = 4.
            if (dragFromIndex != C.INDEX_UNSET) {
                // Queue rows follow the header row, in player order.
                listener.onMediaItemMoved(dragFromIndex, queueStart + viewHolder.bindingAdapterPosition - 1)
                // Reset so that the next drag records its own starting point.
                dragFromIndex = C.INDEX_UNSET
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.bindingAdapterPosition
            val index = rows.removeAt(position)[1]
            notifyItemRemoved(position)
            // Later items move up one place in the player until the list is rebuilt.
            for (row in rows) {
                // Example: removing index 3 makes a row at index 4 point at 3, as the player will
                // after the removal.
                if (row[1] > index) {
                    row[1]--
                }
            }
            listener.onMediaItemRemoved(index)
        }
    }

    companion object {
        // AudioItemViewHolder binds type 0 as history and type 1 as queue.
        private const val TYPE_HISTORY = 0
        private const val TYPE_QUEUE = 1
        private const val TYPE_QUEUE_HEADER = 2
        private const val TYPE_EMPTY_QUEUE = 3
        private const val TYPE_HISTORY_HEADER = 4
    }
}
