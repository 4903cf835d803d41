package com.altero.pugpigaudio.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.LruCache;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.session.MediaBrowser;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.slider.Slider;
import com.altero.pugpigaudio.domain.AudioDownloadManager;
import com.altero.pugpigaudio.domain.MediaItemExtKt;
import com.altero.pugpigaudio.service.AudioPlayerService;
import com.altero.pugpigaudio.service.AudioServiceConnection;
import com.altero.pugpigaudio.ui.adapter.AudioPlayerAdapter;
import com.altero.pugpigaudio.ui.adapter.QueueHeaderViewHolder;
import com.altero.pugpigaudio.util.AudioBitmapUtils;
import com.altero.pugpigaudio.util.AudioUriUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentAudioPlayerBinding;
import com.altero.pugpigbolt.databinding.ViewAudioControlsBinding;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

import kotlin.Unit;

/**
 * The full audio player: the track now playing with its controls, then the up-next queue and the
 * history. It talks to AudioPlayerService through an AudioServiceConnection while started.
 */
public class AudioPlayerFragment extends Fragment implements AudioServiceConnection.Delegate, QueueHeaderViewHolder.EventListener, AudioPlayerAdapter.Listener {

    /**
     * The playback rate button steps through these in turn, wrapping round to the first.
     */
    private static final float[] PLAYBACK_RATES = {1f, 1.25f, 1.5f, 2f, 0.75f};

    private FragmentAudioPlayerBinding binding;
    private AudioServiceConnection serviceConnection;
    private AudioPlayerAdapter adapter;
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<>(20);
    @Nullable
    private MediaBrowser mediaBrowser;
    /**
     * Null when nothing is playing, including once the whole queue has been played.
     */
    @Nullable
    private MediaItem currentItem;
    private Player.Commands availableCommands = Player.Commands.EMPTY;
    private boolean isSeeking;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(this, 500);
        }
    };

    //----------------------------------------------------
    // region Lifecycle
    //----------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceConnection = new AudioServiceConnection(requireContext(), this, new Bundle());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audio_player, container, false);
        binding.setTheme(App.getTheme());
        // The toolbar takes its tint now, so the back icon set up below is tinted to match.
        binding.executePendingBindings();
        MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this));

        adapter = new AudioPlayerAdapter(this, this, bitmapCache);
        binding.mediaItemList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.mediaItemList.setAdapter(adapter);
        adapter.attachTouchHelper(binding.mediaItemList);

        ViewAudioControlsBinding controls = binding.controls;
        controls.skipBehind.setContentDescription(StringUtils.getLocalisableString(R.string.audioplayer_description_control_skip_behind));
        controls.skipAhead.setContentDescription(StringUtils.getLocalisableString(R.string.audioplayer_description_control_skip_ahead));
        controls.previousTrack.setContentDescription(StringUtils.getLocalisableString(R.string.audioplayer_description_control_previous_track));
        controls.nextTrack.setContentDescription(StringUtils.getLocalisableString(R.string.audioplayer_description_control_next_track));
        controls.playbackRate.setContentDescription(StringUtils.getLocalisableString(R.string.audioplayer_description_control_playback_rate));
        controls.download.setContentDescription(StringUtils.getLocalisableString(R.string.audioplayer_description_control_download));
        controls.share.setContentDescription(StringUtils.getLocalisableString(R.string.audioplayer_description_control_share));

        controls.share.setOnClickListener(v -> MediaItemExtKt.shareMediaItem(currentItem, requireContext()));
        controls.download.setOnClickListener(v -> {
            AudioDownloadManager.download(currentItem);
            showDownloadState(Download.STATE_QUEUED);
        });
        controls.slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                isSeeking = false;
                if (mediaBrowser != null) {
                    mediaBrowser.seekTo((long) (slider.getValue() * 1000));
                }
            }
        });

        // Everything stays off until the service says what it can do.
        onCurrentTrackChanged(null);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        serviceConnection.onStart();
        progressUpdater.run();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getAnalytics().trackAudioPlayerAppear(requireActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        progressHandler.removeCallbacks(progressUpdater);
        serviceConnection.onStop();
    }

    //----------------------------------------------------
    // region AudioServiceConnection.Delegate
    //----------------------------------------------------

    @Override
    public void onAudioServiceConnected(@NonNull AudioServiceConnection connection, @NonNull MediaBrowser mediaBrowser) {
        this.mediaBrowser = mediaBrowser;
        ViewAudioControlsBinding controls = binding.controls;

        // Each control reports the item and position it acted on.
        controls.playPause.setPlayOnClickListener(v -> {
            mediaBrowser.play();
            App.getAnalytics().trackAudioPlay(currentItem, mediaBrowser.getCurrentPosition(), mediaBrowser.getDuration());
        });
        controls.playPause.setPauseOnClickListener(v -> {
            mediaBrowser.pause();
            App.getAnalytics().trackAudioPause(currentItem, mediaBrowser.getCurrentPosition(), mediaBrowser.getDuration());
        });
        controls.skipBehind.setOnClickListener(v -> {
            mediaBrowser.seekBack();
            App.getAnalytics().trackAudioSeekBack15(currentItem, mediaBrowser.getCurrentPosition());
        });
        controls.skipAhead.setOnClickListener(v -> {
            mediaBrowser.seekForward();
            App.getAnalytics().trackAudioSeekForward15(currentItem, mediaBrowser.getCurrentPosition());
        });
        controls.previousTrack.setOnClickListener(v -> {
            App.getAnalytics().trackAudioSkipBack(currentItem, mediaBrowser.getCurrentPosition(), mediaBrowser.getDuration());
            mediaBrowser.seekToPreviousMediaItem();
        });
        controls.nextTrack.setOnClickListener(v -> {
            App.getAnalytics().trackAudioSkipForward(currentItem, mediaBrowser.getCurrentPosition(), mediaBrowser.getDuration());
            mediaBrowser.seekToNextMediaItem();
        });
        controls.playbackRate.setOnClickListener(v -> {
            float rate = PLAYBACK_RATES[0];
            for (int i = 0; i < PLAYBACK_RATES.length - 1; i++) {
                if (PLAYBACK_RATES[i] == mediaBrowser.getPlaybackParameters().speed) {
                    rate = PLAYBACK_RATES[i + 1];
                }
            }
            mediaBrowser.setPlaybackSpeed(rate);
            showPlaybackRate(rate);
        });
        showPlaybackRate(mediaBrowser.getPlaybackParameters().speed);
    }

    @Override
    public void onAudioServiceDisconnected() {
        mediaBrowser = null;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState, boolean isPlaying) {
        ViewAudioControlsBinding controls = binding.controls;
        boolean isBuffering = playbackState == Player.STATE_BUFFERING;
        controls.buffering.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
        controls.playPause.setVisibility(isBuffering ? View.INVISIBLE : View.VISIBLE);
        controls.playPause.setPlaying(playbackState == Player.STATE_READY && isPlaying);
    }

    @Override
    public void onAvailableCommandsChanged(@NonNull Player.Commands availableCommands) {
        this.availableCommands = availableCommands;
        updateControls();
    }

    @Override
    public void onCurrentTrackChanged(@Nullable MediaItem mediaItem) {
        currentItem = mediaItem;
        binding.playingNow.title.setText(mediaItem == null ? "" : MediaItemExtKt.getTitle(mediaItem));
        binding.playingNow.subtitle.setText(mediaItem == null ? "" : MediaItemExtKt.getSubtitle(mediaItem));

        Uri artworkUri = mediaItem == null ? null : MediaItemExtKt.getArtworkUri(mediaItem);
        if (artworkUri != null && !Uri.EMPTY.equals(artworkUri)) {
            int size = binding.playingNow.image.getLayoutParams().width;
            AudioBitmapUtils.INSTANCE.applyBitmapToImageView(artworkUri.toString(), binding.playingNow.image, new Size(size, size), bitmapCache, null);
        } else {
            binding.playingNow.image.setTag(null);
            binding.playingNow.image.setImageDrawable(App.getTheme().getMiniplayer_default_image() != null ? App.getTheme().getMiniplayer_default_image() : binding.getRoot().getContext().getDrawable(R.drawable.audio_waves));
        }

        binding.controls.share.setVisibility(mediaItem != null && AudioUriUtils.isShareable(MediaItemExtKt.getUserDefinedUrl(mediaItem)) ? View.VISIBLE : View.GONE);
        binding.controls.downloadContainer.setVisibility(mediaItem == null ? View.INVISIBLE : View.VISIBLE);
        if (mediaItem != null) {
            // The state may come after the track has changed again.
            AudioDownloadManager.stateForMediaItem(mediaItem, state -> {
                if (mediaItem == currentItem) {
                    showDownloadState(state);
                }
            });
        }

        adapter.setMediaItems(serviceConnection.getMediaItems(), serviceConnection.getCurrentMediaItemIndex());
        updateControls();
        updateProgress();
    }

    @Override
    public void onMediaItemsChanged(@NonNull List<MediaItem> mediaItems) {
        adapter.setMediaItems(mediaItems, serviceConnection.getCurrentMediaItemIndex());
        updateControls();
    }

    //----------------------------------------------------
    // region List events
    //----------------------------------------------------

    @Override
    public void onDownloadToggled(boolean checked) {
        // Rows and the current track show their new download state.
        adapter.notifyDataSetChanged();
        onCurrentTrackChanged(currentItem);
    }

    @Override
    public void onClearQueueSelected() {
        serviceConnection.sendCustomCommand(AudioPlayerService.CLEAR_QUEUE_COMMAND, Bundle.EMPTY, success -> {
            if (success) {
                App.getAnalytics().trackAudioClear();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onMediaItemSelected(int index) {
        if (mediaBrowser != null) {
            mediaBrowser.seekTo(index, 0);
            mediaBrowser.play();
        }
    }

    @Override
    public void onMediaItemMoved(int fromIndex, int toIndex) {
        serviceConnection.moveMediaItem(fromIndex, toIndex);
    }

    @Override
    public void onMediaItemRemoved(int index) {
        serviceConnection.removeMediaItem(index);
    }

    //----------------------------------------------------
    // region UI helpers
    //----------------------------------------------------

    /**
     * Controls work only on a current track and when the service offers their command; previous
     * and next also need a track on that side.
     */
    private void updateControls() {
        ViewAudioControlsBinding controls = binding.controls;
        boolean hasTrack = currentItem != null;
        int index = serviceConnection.getCurrentMediaItemIndex();
        controls.playPause.setEnabled(hasTrack && availableCommands.contains(Player.COMMAND_PLAY_PAUSE));
        controls.skipBehind.setEnabled(hasTrack && availableCommands.contains(Player.COMMAND_SEEK_BACK));
        controls.skipAhead.setEnabled(hasTrack && availableCommands.contains(Player.COMMAND_SEEK_FORWARD));
        controls.slider.setEnabled(hasTrack && availableCommands.contains(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM));
        controls.playbackRate.setEnabled(hasTrack && availableCommands.contains(Player.COMMAND_SET_SPEED_AND_PITCH));
        controls.previousTrack.setEnabled(hasTrack && index > 0 && availableCommands.contains(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM));
        controls.nextTrack.setEnabled(hasTrack && index < serviceConnection.getMediaItems().size() - 1 && availableCommands.contains(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM));
        controls.download.setEnabled(hasTrack);
    }

    private void updateProgress() {
        ViewAudioControlsBinding controls = binding.controls;
        Long duration = serviceConnection.getCurrentDuration();
        Long position = serviceConnection.getCurrentPosition();
        if (currentItem == null || duration == null || position == null || duration <= 0) {
            controls.slider.setValue(0);
            controls.timeElapsed.setText("");
            controls.trackLength.setText("");
            return;
        }

        // The slider works in seconds; while the user drags it, it is left alone.
        float seconds = duration / 1000f;
        controls.slider.setValueTo(Math.max(seconds, 1f));
        if (!isSeeking) {
            controls.slider.setValue(Math.max(0f, Math.min(position / 1000f, controls.slider.getValueTo())));
        }
        controls.timeElapsed.setText(DateUtils.formatElapsedTime(position / 1000));
        controls.trackLength.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    private void showPlaybackRate(float rate) {
        binding.controls.playbackRate.setText(StringUtils.getLocalisableString(R.string.audioplayer_playback_rate, new DecimalFormat("0.##").format(rate)));
    }

    private void showDownloadState(int state) {
        ViewAudioControlsBinding controls = binding.controls;
        boolean isDownloading = state == Download.STATE_QUEUED || state == Download.STATE_DOWNLOADING;
        boolean isDownloaded = state == Download.STATE_COMPLETED;
        controls.download.setVisibility(isDownloading || isDownloaded ? View.GONE : View.VISIBLE);
        controls.downloadingIndicator.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        controls.downloadedIndicator.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
    }
}
