/*
 * Drives a single, lazily built video engine and turns its lifecycle callbacks into observable
 * flags, a per-mille progress value and mm:ss labels for bound views. setMediaUri must be called
 * first: it builds the shared playbackInfo, which resume, seek and progress handling all rebuild
 * and pass to engine.play2. Position callbacks reach onPlaybackProgress on the main thread. User
 * moves of progressStream flow back through bindActions into a debounced seek. The seeking and
 * progressUpdating flags keep these two directions from feeding each other.
 */
package city.drill.app.video.player;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.core.messages.model.status.ErrorStatus;
import city.drill.app.video.VideoPresenter;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.video.event.VideoPlayedEvent;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.player.MediaPlayerManager;
import city.drill.app.util.player.TrackResourceInfo;
import city.drill.app.util.player.VideoPlayerAdapter;
import city.drill.app.util.player.VideoPlayerEngine;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class VideoPlayerPresenter extends VideoPresenter {

    public final BooleanObservable playbackState = new BooleanObservable(true);

    /**
     * True while playback is stopped and false once onPlayStarted fires; onMarkedStopped sets it
     * true again. togglePlayback resumes when it is true.
     */
    public final BooleanObservable isPlaying = new BooleanObservable(true);

    public final BooleanObservable pauseRequests = new BooleanObservable();

    public final BooleanObservable isLoading = new BooleanObservable(true);

    public final BooleanObservable playRequested = new BooleanObservable(true);

    public final BooleanObservable playEvents = new BooleanObservable();

    public final BooleanObservable stopEvents = new BooleanObservable();

    /**
     * Raised only around onPlaybackProgress's own write to progressStream, so that the progress
     * pipeline's filter drops values that arrive while it is set.
     */
    public BooleanObservable seeking = new BooleanObservable();

    /**
     * True from the moment a user move of progressStream passes the filter until the seek is
     * played. While it is set, onPlaybackProgress leaves both progress and playbackInfo alone.
     */
    public BooleanObservable progressUpdating = new BooleanObservable();

    /**
     * Position in thousandths of the whole duration, from 0 to 1000.
     */
    public final IntObservable progressStream = new IntObservable();

    public final CharSequenceObservable currentTimeText = new CharSequenceObservable();

    public final CharSequenceObservable durationText = new CharSequenceObservable();

    /**
     * Set by pausePlayback and cleared by onPlayStarted. A stop that ends a paused play therefore
     * reports its play event as not completed.
     */
    BooleanObservable buffering = new BooleanObservable();

    /** Whether the playback controls (seek bar, time, buttons) show over the video. */
    public final BooleanObservable controlsShown = new BooleanObservable(true);

    /** Whether the full-screen exit button shows: always the reverse of the enter button (isPlaying). */
    public final BooleanObservable fullscreenExitVisible = new BooleanObservable(false);

    VideoPlayerEngine player;

    /**
     * Volatile because it is rewritten from player callbacks and read inside Rx lambdas. It stays
     * null until setMediaUri runs, and the seek paths dereference it.
     */
    private volatile TrackResourceInfo playbackInfo;

    final MediaPlayerManager.LifecycleListener playerListener = new MediaPlayerManager.LifecycleListener() {

        // Whether the current attempt reached onPlayStarted. Each error clears it.
        boolean playStarted;
        // Number of consecutive errors. It decides between a silent retry and a critical error
        // report.
        int errorCount = 0;

        @Override
        public void onPlayStarted() {
            Timber.d("onStarted() called");
            playStarted = true;
            buffering.setValue(false);
            isPlaying.setValue(false);
        }

        /** The kept player plays on past its fragment; only onMarkedStopped ends a play. */
        @Override
        public void onPlaybackStopped() {
            Timber.d("onPlaybackStopped() called");
        }

        @Override
        public void onMarkedStopped() {
            Timber.d("onStopped() called");
            isPlaying.setValue(true);
            // The event reports a completed play only when playback started and was not stopped
            // through pausePlayback.
            postEvent(new VideoPlayedEvent(playStarted && !buffering.getValue()));
            // After a start, or after two or more errors, the counter resets. After exactly one
            // error with no start, playback is retried once. For example: error (count becomes 1),
            // stop (retry), error (critical report, count becomes 2), stop (reset to 0).
            if (playStarted || errorCount > 1) {
                errorCount = 0;
            } else if (errorCount == 1) {
                // a single failed attempt so far: try playing again
                resumePlayback();
            }
        }

        @Override
        public void onError(String message) {
            Timber.d("onError() called with: message = %s", message);
            playStarted = false;
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL,
                    String.format("PLAYER_ERROR.%s", message));
            // The first error is only logged and tracked, leaving room for the retry in
            // onMarkedStopped. Every later error raises a critical player-failure message.
            if (errorCount == 0) {
                Timber.d("onError: first time player error");
            } else {
                requestIgnoreResult(new HandleErrorRequest(null,
                        MessageAccessor.getMessage(ErrorStatus.ERROR_STATUS_LESSON_PLAYER_FAILURE), true,
                        ErrorLevel.CRITICAL));
            }
            errorCount++;
        }

        @Override
        public void onPositionUpdated(final long position, final long duration) {
            // Moves the progress handling onto the Android main thread, because onPlaybackProgress
            // writes observables and playbackInfo.
            bindCompletableQuietly(io.reactivex.Completable.fromAction(() -> onPlaybackProgress(position, duration))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        }
    };

    public VideoPlayerPresenter(@ForApplication Context context) {
        super(context);
        bindActions();
    }

    private void updateTimeLabels(long duration, long videoDuration) {
        // The minutes are not wrapped at an hour: 75500 ms gives "01:15" and 3900000 ms gives
        // "65:00". The first parameter is the current position, not a length.
        currentTimeText.setValue(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1)));
        // A negative video duration, such as the -1 that setMediaUri sets, shows as "--:--".
        durationText.setValue(videoDuration < 0 ? "--:--" :
                String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(videoDuration),
                        TimeUnit.MILLISECONDS.toSeconds(videoDuration) % TimeUnit.MINUTES.toSeconds(1)));
    }

    private void bindActions() {
        // Keeps the exit button as the inverse of isPlaying.
        addDisposable(isPlaying.toFlowable().map(enterVisible -> !enterVisible).subscribe(fullscreenExitVisible.asConsumer()));

        addDisposable(playRequested.toFlowable()
                .map(PredicateUtils.negateFilter(PredicateUtils.identity()))
                .subscribe(playEvents.asConsumer()));

        addDisposable(isPlaying.toFlowable()
                .map(PredicateUtils.negateFilter(PredicateUtils.identity()))
                .subscribe(pauseRequests.asConsumer()));

        // Drops the first emitted value, then ignores values that arrive while seeking is set. It
        // marks a user update in progress and keeps only the last move after 250 ms without
        // changes.
        addDisposable(progressStream.toFlowable().skip(1L)
                .doOnNext(i -> Timber.d("Video progress updated %d", i))
                .filter(v -> !seeking.getValue())
                .doOnNext(v -> progressUpdating.setValue(true))
                .debounce(250L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMapSingle(v -> playerObservable().doOnSuccess(engine -> {
                    // The user's per-mille value becomes a start position. For example, a total of
                    // 60000 ms and v = 250 give a start of 15000 and a remaining duration of
                    // 45000. A total of 0 or less starts at 0.
                    final long duration = playbackInfo.duration + playbackInfo.startOffset;
                    final long start = duration <= 0 ? 0 : duration * v / 1000;
                    TrackResourceInfo.TrackResourceInfoBuilder builder =
                            new TrackResourceInfo.TrackResourceInfoBuilder(playbackInfo);
                    builder.setStart(start);
                    builder.setDuration(duration - start);
                    builder.setPossibleSeekThreshold(0);
                    engine.play2(builder.build());
                    // Lets onPlaybackProgress resume writing progress once the seek has been
                    // handed to the engine.
                    progressUpdating.setValue(false);
                })).subscribe(engine -> Timber.d("Video progress manually updated")));

        // A false value passes at once, because its debounce source is empty. A true value passes
        // only after it has held for 2000 ms, so stopEvents sees a stop only after it has lasted
        // two seconds.
        addDisposable(isPlaying.toFlowable().debounce(v -> v ? Flowable.timer(2000, TimeUnit.MILLISECONDS,
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) : Flowable.empty()).subscribe(stopEvents.asConsumer()));
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Releases the engine after the parent shutdown. The field is null if playback never
        // started.
        if (player != null) player.release();
    }

    public boolean tryStart() {
        return markStartOnce();
    }

    public io.reactivex.disposables.Disposable attachSurface(ViewGroup viewGroup, ViewGroup.LayoutParams params) {
        return bindToLayout2(viewGroup, params);
    }

    public boolean markStartOnce() {
        // Sets playRequested and returns true only when it was false. Later calls return false
        // until something clears it again.
        if (!playRequested.getValue()) {
            playRequested.setValue(true);
            return true;
        }
        return false;
    }

    public Flowable<Boolean> playEvents() {
        return playEvents.toFlowable();
    }

    Single<VideoPlayerEngine> playerObservable() {
        // Builds the engine on first use, on the main thread, and reuses it afterwards. Every
        // playback path goes through here, so there is one engine per presenter.
        return Single.fromCallable(() -> {
            if (player == null) {
                player = new VideoPlayerEngine(playerListener,
                        new VideoPlayerAdapter(false,
                                getVideoView(), getContext()), getContext());
            }
            return player;
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void seekRelative(long duration) {
        bindSingle(playerObservable(), engine -> {
            long videoDuration = playbackInfo.duration + playbackInfo.startOffset;
            // The new start is startOffset plus the offset, clamped to [0, total]. With a total of
            // 60000, a startOffset of 20000 and an offset of -30000, the start is 0. With an
            // offset of +50000 the start is 60000 and the duration is 0.
            long start = Math.max(0, Math.min(videoDuration, playbackInfo.startOffset + duration));
            TrackResourceInfo.TrackResourceInfoBuilder builder =
                    new TrackResourceInfo.TrackResourceInfoBuilder(playbackInfo);
            builder.setStart(start);
            builder.setDuration(videoDuration - start);
            builder.setPossibleSeekThreshold(0);
            // Unlike the progress-bar seek, this path also stores the rebuilt info, so a later
            // resume continues from the new position.
            engine.play2(playbackInfo = builder.build());
        });
    }

    public void pausePlayback() {
        // Sets buffering before stopping, so that onMarkedStopped reports this play as not
        // completed.
        bindSingle(playerObservable().doOnSuccess(engine -> buffering.setValue(true)),
                VideoPlayerEngine::stop);
    }

    public void resumePlayback() {
        bindSingle(playerObservable(), engine -> engine.play2(playbackInfo));
    }

    public void togglePlayback() {
        if (isPlaying.getValue()) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }

    public void setMediaUri(Uri uri) {
        Timber.d("setData() called with: uri = %s", uri);
        // Only a different URI resets playback. Setting the same URI again does nothing.
        if (playbackInfo == null || !ObjectUtils.areEqual(uri, playbackInfo.uri)) {
            // The duration is unknown (-1) until the player reports one through
            // onPlaybackProgress.
            playbackInfo = new TrackResourceInfo.TrackResourceInfoBuilder()
                    .setUri(uri)
                    .setDuration(-1)
                    .build();
            updateTimeLabels(0, -1);
            resumePlayback();
        }
    }

    void onPlaybackProgress(long current, long duration) {
        // While a user seek is pending, the player's position does not overwrite progress or
        // playbackInfo. The time labels are still updated.
        if (!progressUpdating.getValue()) {
            seeking.setValue(true);
            // The position becomes thousandths of the duration: 30000 of 120000 ms gives 250. A
            // zero duration gives 0 instead of dividing by zero.
            progressStream.setValue(duration == 0 ? 0 : (int) (1000 * current / duration));
            seeking.setValue(false);
            TrackResourceInfo.TrackResourceInfoBuilder builder =
                    new TrackResourceInfo.TrackResourceInfoBuilder(playbackInfo);
            builder.setStart(current);
            builder.setDuration(duration - current);
            // Rebuilds playbackInfo to start at the current position with the remaining duration,
            // so resumePlayback continues from here.
            playbackInfo = builder.build();
        }
        updateTimeLabels(current, duration);
    }
}
