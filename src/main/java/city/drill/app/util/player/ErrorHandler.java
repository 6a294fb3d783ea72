/*
 * Plays a stretch of a media resource on players kept in a pool keyed by URI, then watches the
 * player until that stretch has played. play2 marks the manager started, then on the main-looper
 * handler picks, reuses or creates a player, prepares it when its source must change, and calls
 * playFromPosition. playFromPosition seeks, with a two-second timeout, and hands control to a
 * setup callback; onSeekCompleted then starts the player, runs optional fade timers and a
 * PlaybackDurationControl that polls the position every 50 ms. Every Rx subscription goes into
 * mClearOnStopDisposable, which stopSync2 clears, and mStarted is checked at each asynchronous
 * step, so a stop between steps turns later callbacks into no-ops. An error releases the player,
 * drops it from the pool, reports a message to the LifecycleListener and stops playback.
 */
package city.drill.app.util.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import city.drill.app.util.ClassNames;
import city.drill.app.util.LruMap;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.media.MediaPlayer.MEDIA_ERROR_TIMED_OUT;

/**
 * Manages a pool of media players and plays fragments of resources on them,
 * with optional fade-in/fade-out and monitoring of the actual playback speed.
 * Errors are reported to the lifecycle listener.
 */
public abstract class ErrorHandler<PLAYER, PLAYER_WRAPPER extends PlayerFacade<PLAYER, PLAYER_CONTROLLER>, PLAYER_CONTROLLER extends PlayerController<PLAYER>, PLAY_RESOURCE_INFO extends PlayResourceInfo> {
    static final String TAG = ClassNames.tagOf(ErrorHandler.class);
    static final int DEFAULT_POOL_SIZE = 1;
    static final int DEFAULT_STREAM = AudioManager.STREAM_MUSIC;
    static final int SEEK_TIMEOUT_SECONDS = 2;
    /**
     * Holds the seek timeout, fade timers and duration watcher of the current fragment; stopSync2
     * clears it, so none of them outlive a stop or a new play.
     */
    final transient io.reactivex.disposables.CompositeDisposable mClearOnStopDisposable = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Stream used when the resource's audioStreamType is -1 or lower.
     */
    int mStream;
    transient LifecycleListener mLifecycleListener;
    /**
     * Players keyed by the URI they were last prepared for; capacity is the poolSize given to the
     * constructor.
     */
    transient private LruMap<Uri, PLAYER_WRAPPER> mMediaPlayerPool;
    /**
     * Bound to the main looper, so player setup, stops and releases all run on that thread, in the
     * order they were posted.
     */
    transient Handler mHandler;
    transient Context mContext;
    transient PLAYER_CONTROLLER mController;
    /**
     * Set by play2 and cleared by markStopped; each delayed step reads it to decide whether to go
     * on.
     */
    AtomicBoolean mStarted = new AtomicBoolean(false);

    protected ErrorHandler() {
    }

    /**
     * Copies only the started flag and the stream; the pool, handler, listener, context and
     * controller of the target stay as they are.
     */
    public <T extends ErrorHandler> T copyStateTo(T another) {
        another.mStarted.set(mStarted.get());
        another.mStream = mStream;
        return another;
    }

    /**
     * onPlayStarted fires synchronously from play2, onPlaybackStopped when a stop leaves one
     * player running, onMarkedStopped when the manager leaves the started state, and onError with
     * a message built from the player's error kind.
     */
    public interface LifecycleListener {
        void onPlayStarted();

        void onPlaybackStopped();

        void onMarkedStopped();

        void onError(String errorMessage);

        void onPositionUpdated(long currentTime, long remainingTime);
    }

    /**
     * Creates a manager with the default stream and the default pool size.
     *
     * @see #play2(PlayResourceInfo)
     * @see #DEFAULT_STREAM
     */
    public ErrorHandler(LifecycleListener lifecycleListener, PLAYER_CONTROLLER controller, Context context) {
        this(lifecycleListener, DEFAULT_STREAM, controller, context);
    }

    /**
     * Creates a manager with the given stream and the default pool size.
     *
     * @see #play2(PlayResourceInfo)
     * @see #DEFAULT_POOL_SIZE
     */
    public ErrorHandler(LifecycleListener lifecycleListener, int stream, PLAYER_CONTROLLER controller, Context context) {
        this(lifecycleListener, DEFAULT_POOL_SIZE, stream, controller, context);
    }

    /**
     * Creates a manager keeping up to {@code poolSize} player instances.
     *
     * @see #play2(PlayResourceInfo)
     */
    public ErrorHandler(LifecycleListener lifecycleListener, int poolSize, int stream, PLAYER_CONTROLLER controller, Context appContext) {
        // Handler is tied to the main looper whatever thread builds the manager, so the posted
        // work of play2 and stopPlayback never runs concurrently.
        mMediaPlayerPool = new LruMap<>(poolSize);
        mHandler = new Handler(Looper.getMainLooper());
        mLifecycleListener = lifecycleListener;
        mContext = appContext;
        mStream = stream;
        mController = controller;
    }

    /**
     * Creates a new player instance for the pool.
     */
    protected abstract PLAYER_WRAPPER createPlayer();

    /**
     * Starts playback of the given resource, reusing a pooled player when possible.
     */
    public void play2(PLAY_RESOURCE_INFO playResourceInfo) {
        timber.log.Timber.tag(TAG).d("play() called with: playResourceInfo = %s;", playResourceInfo);
        // The flag is set and the listener told before the uri check, so a null uri throws with
        // the manager already marked started.
        mStarted.set(true);
        mLifecycleListener.onPlayStarted();
        if (playResourceInfo.uri == null) {
            throw new IllegalArgumentException("uri should not be null");
        }
        // Setup runs later on the main thread; a stopPlayback called after play2 posts its own
        // runnable behind this one, so it sees the chosen player.
        mHandler.post(() -> {
            // A hit returns the player already bound to this uri, which may still hold the
            // prepared source.
            PLAYER_WRAPPER player = mMediaPlayerPool.getAndRefresh(playResourceInfo.uri);
            boolean instanceLoaded = player != null;
            if (!instanceLoaded) {
                timber.log.Timber.tag(TAG).d("play: mediaPlayer is null for the setDataSource action");
                // On a miss with a full pool the oldest player is recycled: reset when it reports
                // itself reusable, otherwise released and replaced by a new instance.
                if (mMediaPlayerPool.isFull()) {
                    timber.log.Timber.tag(TAG).d("play: retrieving eldest PLAYER instance from pool");
                    player = mMediaPlayerPool.getOldestValue();
                    if (player.isReusable()) {
                        player.reset();
                    } else {
                        releasePlayer(player);
                        player = createPlayer();
                    }
                } else {
                    timber.log.Timber.tag(TAG).d("play: pool is not yet full, creating new instance");
                    player = createPlayer();
                }
                mMediaPlayerPool.put(playResourceInfo.uri, player);
            }

            // Example: audioStreamType -1 falls back to mStream, which is STREAM_MUSIC unless a
            // constructor was given another stream.
            player.setAudioStreamType(playResourceInfo.audioStreamType > -1 ? playResourceInfo.audioStreamType : mStream);
            // On error the player is released and its pool entry for this uri removed, so the next
            // play2 for the uri builds a new one; the message is reported and a full stop
            // requested.
            PlayerController.ErrorListener<PLAYER_WRAPPER> errorListener = (player1, kind, error) -> {
                timber.log.Timber.tag(TAG).d("Media player error: what=%s", kind);

                if (error != null) {
                    timber.log.Timber.e(error, "Media player error");
                }

                releasePlayer(player1);

                mMediaPlayerPool.remove(playResourceInfo.uri);
                mLifecycleListener.onError(PlaybackErrorMessages.getErrorMessage(mContext, kind));
                stopPlayback(true, null);
                return false;
            };

            player.setOnErrorListener(errorListener);

            // Only a pooled player whose source still matches the uri skips preparation and plays
            // at once; all others load the uri and start from the prepared callback.
            if (instanceLoaded && !player.isSourceChanged(playResourceInfo.uri)) {
                applyResourceInfo(player, playResourceInfo);
                playFromPosition(playResourceInfo.startOffset, playResourceInfo.duration, playResourceInfo.uri, playResourceInfo.possibleSeekThreshold, playResourceInfo.pausePlaybackOnFragmentPlayed, playResourceInfo.volume, playResourceInfo.fadeDuration, playResourceInfo.playbackSpeed, player, errorListener);
            } else {
                // Copies into locals because player is reassigned above and so cannot be captured
                // by the lambda.
                PLAYER_WRAPPER freshPlayer = player;
                PlayerController.ErrorListener<PLAYER_WRAPPER> postLoadErrorListener = errorListener;
                try {
                    // The prepared listener is set before setDataSource and prepareAsync so the
                    // callback cannot fire before it is in place.
                    freshPlayer.<PLAYER_WRAPPER>setOnPreparedListener(importantPlayer -> {
                        applyResourceInfo(importantPlayer, playResourceInfo);
                        playFromPosition(playResourceInfo.startOffset, playResourceInfo.duration, playResourceInfo.uri, playResourceInfo.possibleSeekThreshold, playResourceInfo.pausePlaybackOnFragmentPlayed, playResourceInfo.volume, playResourceInfo.fadeDuration, playResourceInfo.playbackSpeed, importantPlayer, postLoadErrorListener);
                    });
                    freshPlayer.setDataSource(playResourceInfo.uri);
                    freshPlayer.prepareAsync();
                } catch (Exception exp) {
                    timber.log.Timber.e(exp, null);
                    // A failure while loading goes through the same error listener with kind 0, so
                    // the player is released and unpooled as for a runtime error.
                    postLoadErrorListener.onError(freshPlayer, 0, null);
                }
            }
        });
    }

    /**
     * Runs before each playFromPosition on both paths; subclasses can override it to apply more
     * fields of the resource info.
     */
    protected void applyResourceInfo(PLAYER_WRAPPER player, PLAY_RESOURCE_INFO resourceInfo) {
        player.setLooping(resourceInfo.looping);
        player.setPlaybackSpeed(resourceInfo.playbackSpeed);
    }

    /**
     * play2 passes the resource's volume as fadeInDuration and its fadeDuration as
     * fadeOutDuration.
     */
    private void playFromPosition(long pos, long duration, Uri uri, long possibleSeekThreshold, boolean pausePlaybackOnFragmentPlayed, float fadeInDuration, long fadeOutDuration, float playbackSpeed, PLAYER_WRAPPER player, PlayerController.ErrorListener<PLAYER_WRAPPER> postLoadErrorListener) {
        // A stop that lands while the player is preparing makes the prepared callback end here.
        if (!mStarted.get()) {
            timber.log.Timber.tag(TAG).d("play: paused, skip playing");
            return;
        }

        // Clears the previous fragment's timers and pauses every other playing pooled player,
        // without leaving the started state; this player keeps running if it already plays.
        stopSync2(false, player);
        // With a fade requested on a player that is not yet playing, the first setVolume argument
        // is 0 instead of 1, so the fade-in can ramp it up.
        if (fadeOutDuration > 0 && !player.isPlaying()) { // start silent when a fade is requested for a paused player
            player.setVolume(0, fadeInDuration);
        } else {
            player.setVolume(1, fadeInDuration);
        }
        // Example: pos 1000, position 1200, threshold 500 gives delta 200, so no seek is needed
        // and a duration of 3000 becomes 2800; position 900 gives delta -100, a seek, and the full
        // 3000; a negative duration uses the player's duration plus 150.
        long initialPlayerDelta = player.getCurrentPosition() - pos;
        boolean goodDeltaPosition = initialPlayerDelta >= 0L && initialPlayerDelta <= possibleSeekThreshold;
        final long playerDuration = player.getDuration();
        long correctedDuration = duration >= 0 ? goodDeltaPosition ? Math.max(0, duration - initialPlayerDelta) : duration : playerDuration + 150;

        if (correctedDuration >= 0) {
            // Completion while still started means the end came before the watchers stopped
            // playback; it still stops, keeping this player only when
            // pausePlaybackOnFragmentPlayed is false.
            player.setOnCompletionListener(inCompletion -> {
                timber.log.Timber.tag(TAG).d("play: completed");

                if (mStarted.get()) {
                    timber.log.Timber.tag(TAG)
                            .w("play: received unexpected completion event. Player position: %d; expected position %d", player.getCurrentPosition(), pos + duration);
                    stopPlayback(true, pausePlaybackOnFragmentPlayed ? null : player);
                }
            });
        } else {
            player.setOnCompletionListener(inCompletion -> stopPlayback(true, pausePlaybackOnFragmentPlayed ? null : player));
        }

        // Shared by the setup callback and the seek timeout: the timeout reads it, and
        // onSeekCompleted sets it on its first call.
        AtomicBoolean seekCompletedRef = new AtomicBoolean(false);

        PlayerSetupCallback listener = new PlayerSetupCallback((MediaPlayerManager) this, seekCompletedRef, pos, correctedDuration,
                player,
                duration,
                pausePlaybackOnFragmentPlayed, playbackSpeed, playerDuration, postLoadErrorListener, fadeOutDuration, fadeInDuration);
        // Close enough to the start: the setup callback runs right away instead of waiting for a
        // seek.
        if (goodDeltaPosition) {
            timber.log.Timber.tag(TAG)
                    .d("play: position within threshold start=%d; duration=%d; correctedDuration=%d; playerPosition=%d; threshold=%d", pos, duration, correctedDuration, player.getCurrentPosition(), possibleSeekThreshold);
            listener.accept(player);
        } else {
            // The listener and the timeout are registered before seekTo so a fast seek completion
            // cannot be missed.
            player.setOnSeekCompleteListener(listener);
            timber.log.Timber.tag(TAG)
                    .d("play: Seeking start=%d; duration=%d; correctedDuration=%d; playerPosition=%d", pos, duration, correctedDuration, player.getCurrentPosition());
            // After two seconds, if still started and no seek completion came, the timeout checks
            // the position: exactly at pos counts as done, anything else is reported as
            // MEDIA_ERROR_TIMED_OUT.
            mClearOnStopDisposable.add(Flowable
                    .timer(SEEK_TIMEOUT_SECONDS, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .filter(event -> mStarted.get() && !seekCompletedRef.get())
                    .doOnNext(event -> {
                        timber.log.Timber.e("Seek operation timeout: start=%d; playerPosition=%d; uri=%s", pos, player.getCurrentPosition(), uri);
                    })
                    .flatMap(event -> // if the player is already at the start position, treat the seek as completed
                            Flowable.fromCallable(() -> {
                                if (player.getCurrentPosition() == pos) {
                                    timber.log.Timber.w("play: call listener on seek timeout manually");
                                    listener.accept(player);
                                    return true;
                                }
                                return false;
                            })
                    )
                    .filter(event -> !event)
                    .subscribe(skipped -> {
                        postLoadErrorListener.onError(player, MEDIA_ERROR_TIMED_OUT, null);
                    }));

            player.seekTo(pos);
        }
    }

    /**
     * Starts playback once the player is at its start position, then sets up fades and the
     * end-of-fragment watcher.
     */
    public void onSeekCompleted(AtomicBoolean seekCompletedRef, long pos, long duration, PlayerFacade player, long possibleSeekThreshold, boolean pausePlaybackOnFragmentPlayed, float playbackSpeed, long fadeOutDuration, PlayerController.ErrorListener postLoadErrorListener, long fadeInDuration, float fadeInStartVolume, PlayerFacade inPlayer) {
        timber.log.Timber.tag(TAG).d("play: Seek completed");

        if (mStarted.get()) {
            // Runs at most once per play: the seek listener and the timeout fallback can both call
            // in.
            if (seekCompletedRef.getAndSet(true)) {
                timber.log.Timber.tag(TAG).d("play: Received seek completed second time, ignoring");
                return;
            }

            timber.log.Timber.tag(TAG)
                    .d("play: Playing start=%1$d; duration=%2$d; playerPosition=%3$d", pos, duration, player.getCurrentPosition());


            // Built only for a non-negative duration. It starts from pos, or the current position
            // when inPlayer already plays, and ends at pos plus the threshold (or duration when
            // the threshold is negative), minus 150 unless pausing. Example: pos 1000, threshold
            // -1, duration 3000, no pause gives 3850.
            io.reactivex.Completable playbackControlObservable =
                    duration >= 0 ?
                            new PlaybackDurationControl(pos + (!inPlayer.isPlaying() ? 0 : inPlayer.getCurrentPosition() - pos),
                                    pos + (possibleSeekThreshold >= 0 ? possibleSeekThreshold : duration) - (pausePlaybackOnFragmentPlayed ? 0 : 150),
                                    playbackSpeed, false, true, inPosition -> mLifecycleListener.onPositionUpdated(inPosition, fadeOutDuration), player)
                                    .doOnError(inControllerError -> postLoadErrorListener.onError(player, 1,
                                            inControllerError instanceof Exception ? (Exception) inControllerError : new RuntimeException(inControllerError)))
                                    .onErrorResumeNext(inControllerError -> io.reactivex.Completable.never())  // the error has been reported, swallow it
                            : null;

            // A paused player is started and its speed set again; an already playing one gets the
            // first setVolume argument set to 1.
            if (!inPlayer.isPlaying()) {
                inPlayer.start();
                inPlayer.setPlaybackSpeed(playbackSpeed);//force if paused before
                // Fade-in waits, polling every 50 ms, until the position moves off pos, then every
                // 10 ms sets min(100, elapsed*100/fadeInDuration) percent. Example: fadeInDuration
                // 500, 250 ms in gives 50, so 0.5f; it stops at 100.
                if (fadeInDuration > 0) {
                    mClearOnStopDisposable.add(Flowable
                            .interval(0, 50, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .takeUntil(checkTime -> pos != player.getCurrentPosition())
                            .lastOrError()
                            .doOnSuccess(shouldStart -> timber.log.Timber.tag(TAG)
                                    .d("Starting fade-in"))
                            .map(input -> SystemClock.elapsedRealtime())
                            .flatMapPublisher(startMark -> Flowable
                                    .interval(0, 10, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .map(mark -> SystemClock.elapsedRealtime())
                                    .map(now -> Math.min(100, ((now - startMark) * 100) / fadeInDuration))
                                    .takeUntil(changingTimeAsPercent -> changingTimeAsPercent == 100)
                                    .map(changingTimeAsPercent -> changingTimeAsPercent / 100.0f)
                            )
                            .subscribe(currentVolume -> player.setVolume(currentVolume, fadeInStartVolume)));
                }
            } else {
                player.setVolume(1, fadeInStartVolume);
            }

            // Fade-out runs only with a fade and pausePlaybackOnFragmentPlayed. Example: duration
            // 3000, speed 1, fadeIn 500 waits 2350 ms, then polls until 650 ms or less remain;
            // with 640 left it fades over 565 ms down to 0 and completes.
            io.reactivex.Completable fadeOutControlObservable = fadeInDuration > 0 && pausePlaybackOnFragmentPlayed ?
                    Flowable
                            .interval((long) Math.max(0, duration / playbackSpeed - fadeInDuration - 150), 50, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .map(input -> (long) ((pos + duration - player.getCurrentPosition()) / playbackSpeed))
                            .doOnNext(playerDuration -> timber.log.Timber.tag(TAG)
                                    .d("Fade-out: time to end %d", playerDuration))
                            .takeUntil(input -> input <= fadeInDuration + 150)
                            .lastOrError()
                            .map(output -> Math.max(1, output - 75))
                            .doOnSuccess(duration1 -> timber.log.Timber.tag(TAG)
                                    .d("Starting fade-out: duration %d", duration1))
                            .flatMapPublisher(fadeOutDuration1 -> Flowable
                                    .combineLatest(Flowable.just(SystemClock.elapsedRealtime()),
                                            Flowable.interval(0, 10, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(output -> SystemClock.elapsedRealtime()),
                                            (cachedTime, now) -> Math.max(0, 100 - ((now - cachedTime) * 100) / fadeOutDuration1)
                                    )
                                    .takeUntil(changingTimeAsPercent -> changingTimeAsPercent == 0)
                                    .map(changingTimeAsPercent -> changingTimeAsPercent / 100.0f)
                            )
                            .doOnNext(fadeVolume -> player.setVolume(fadeVolume, fadeInStartVolume))
                            .ignoreElements()
                    : io.reactivex.Completable.complete();

            // The merge completes when both the fade-out and the duration watcher have completed,
            // then stops playback; a watcher error has already stopped through the error listener
            // and never completes.
            if (playbackControlObservable != null) {

                mClearOnStopDisposable.add(io.reactivex.Completable
                        .mergeArray(fadeOutControlObservable, playbackControlObservable)
                        .subscribe(() ->
                                stopPlayback(true, pausePlaybackOnFragmentPlayed ? null : (PLAYER_WRAPPER) player))
                );
            } else {
                // Without a duration watcher nothing here stops playback; the completion listener
                // or an explicit stop ends it.
                mClearOnStopDisposable.add(fadeOutControlObservable.subscribe(() -> {
                        }
                ));
            }
        } else {
            timber.log.Timber.tag(TAG).d("play: stopped, skipping play");
        }
    }

    /**
     * Leaves the started state, so pending seek, prepare and completion callbacks become no-ops.
     */
    void markStopped() {
        mStarted.set(false);
        mLifecycleListener.onMarkedStopped();
    }

    private void releasePlayer(PLAYER_WRAPPER player) {
        player.release();
    }

    /**
     * Does nothing when the pool is absent; after the posted loop runs the pool is empty, so a
     * later play2 creates new players.
     */
    public void release() {
        if (mMediaPlayerPool != null) {
            stop();
            // Posted as the stop is, so the players are released after it.
            mHandler.post(() -> {
                for (PLAYER_WRAPPER player : mMediaPlayerPool.values()) {
                    releasePlayer(player);
                }
                mMediaPlayerPool.clear();
            });
        }
    }

    /**
     * Full stop: no player is kept running and the manager leaves the started state.
     */
    public void stop() {
        stopPlayback(true, null);
    }

    /**
     * Stops playback asynchronously on the handler thread. If the manager is already stopped,
     * only the pending handler callbacks are removed.
     *
     * @param inputMediaPlayer if not null, should not be stopped.
     * @see #stopSync2(boolean, PlayerFacade)
     */
    public void stopPlayback(boolean markStopped, PLAYER_WRAPPER inputMediaPlayer) {
        timber.log.Timber.tag(TAG).d("stop");
        // When already stopped, every pending runnable on the handler is dropped, including any
        // queued setup; release posts its own runnable after this returns, so that one still runs.
        if (!mStarted.get()) {
            mHandler.removeCallbacksAndMessages(null);
            timber.log.Timber.tag(TAG)
                    .d("stop: the media player manager is already stopped, skipping...");
            return;
        }
        // Posted rather than run directly so it runs after any setup already queued by play2.
        mHandler.post(() -> stopSync2(markStopped, inputMediaPlayer));
    }

    /**
     * Should stopSync immediately.
     *
     * @param markStopped        - if true mark player as stopped, means new play command
     *                           should start new playback session
     * @param loadedMediaPlayers if not null, this instance is left playing
     * @see #stopPlayback(boolean, PlayerFacade)
     */
    private void stopSync2(boolean markStopped, PLAYER_WRAPPER loadedMediaPlayers) {
        timber.log.Timber.tag(TAG).d("stopSync() called with: notifyListeners = %s; mediaPlayerToKeepPlaying = %s", markStopped, loadedMediaPlayers);
        // Clearing first cancels the fade and watcher subscriptions, so none of them can touch a
        // player after it is paused.
        mClearOnStopDisposable.clear(); //stop any playback, moving towards stop state
        boolean otherPlayableMediaPlayersExists = false;
        // Example: with a kept player that is playing, all other playing players pause and the
        // flag becomes true; with no kept player every playing one pauses and the flag stays
        // false.
        for (PLAYER_WRAPPER player : mMediaPlayerPool.values()) {
            if (player.isPlaying()) {
                if (player == loadedMediaPlayers) {
                    otherPlayableMediaPlayersExists = true;
                } else {
                    timber.log.Timber.tag(TAG)
                            .d("stop: found active media player instance and paused");
                    player.pause();
                }
            }

        }

        // A kept running player means the manager stays started and the listener only hears
        // onPlaybackStopped; otherwise markStopped is called, and only when markStopped is
        // requested and the manager is started.
        if (otherPlayableMediaPlayersExists) {
            if (markStopped) {
                mLifecycleListener.onPlaybackStopped();
            }
        } else {
            if (mStarted.get() && markStopped) {
                markStopped();
            }
        }
    }

    public PLAYER_CONTROLLER getController() {
        return mController;
    }

    /**
     * A Completable that polls the player every 50 ms on the main thread, reports each position,
     * completes once the expected final position is reached, and errors with PlaybackException
     * when playback is stuck at the start or runs at the wrong speed and the matching fail flag is
     * set.
     */
    public static class PlaybackDurationControl extends io.reactivex.Completable {
        final boolean failOnFast;
        final boolean failOnSlow;
        final hu.akarnokd.rxjava2.functions.PlainConsumer<Long> positionCallback;
        final float playbackSpeed;
        PlayerFacade player;
        long startPosition;
        long expectedFinalPosition;
        long positionTimestamp;
        /**
         * -1 until the first tick where the player has moved past the start; that tick also
         * records positionTimestamp.
         */
        long initialPosition = -1;
        long timerStart = -1;
        long lastStuckDelta;

        PlaybackDurationControl(long pos, long expectedFinalPosition, float playbackSpeed, boolean failOnSlow, boolean failOnFast, hu.akarnokd.rxjava2.functions.PlainConsumer<Long> positionCallback, PlayerFacade player) {
            this.player = player;
            startPosition = pos;
            this.expectedFinalPosition = expectedFinalPosition;
            this.playbackSpeed = playbackSpeed;
            this.failOnSlow = failOnSlow;
            this.failOnFast = failOnFast;
            this.positionCallback = positionCallback;
        }

        @Override
        protected void subscribeActual(CompletableObserver inObserver) {
            // The first source emits the subscribe time once, so the combiner's timerStart
            // argument is that time while this.timerStart is a separate field.
            Flowable
                    .combineLatest(Flowable.fromCallable(SystemClock::elapsedRealtime),
                            Flowable.interval(0, 50, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                            (timerStart, completionIteration) -> {
                                long currentPosition = player.getCurrentPosition();
                                positionCallback.accept(currentPosition);
                                long now = SystemClock.elapsedRealtime();
                                long elapsedTimerTime = now - timerStart;
                                long positionDelta = currentPosition - this.startPosition;
                                // Stuck when the player has moved 50 ms or less past the start.
                                // Example: start 1000, position 1040 is stuck; two seconds after
                                // subscription the thrown PlaybackException ends the Completable
                                // with an error.
                                boolean stuck = startPosition >= 0 && positionDelta <= 50;
                                if (stuck) {
                                    timber.log.Timber.tag(TAG)
                                            .d("PlaybackDurationControlCompletable.onTick: player position is unchanged, skipping check");
                                    // Logs when an earlier tick had moved forward and this is one
                                    // of the first three ticks.
                                    if (this.lastStuckDelta > 0 && completionIteration <= 2) {
                                        timber.log.Timber.w("PlaybackDurationControlCompletable.onTick: player position changed and stuck: expected %d, current %d, elapsedTimerTime %d", startPosition, currentPosition, elapsedTimerTime);
                                    }
                                    this.lastStuckDelta = positionDelta;
                                    this.timerStart = now - positionDelta;
                                    if (elapsedTimerTime >= 2000) {
                                        throw new PlaybackException("Player stuck on start");
                                    }
                                    return false;
                                }

                                if (this.timerStart == -1) {
                                    this.timerStart = now - positionDelta;
                                }
                                // The first moving tick records the reference point for later
                                // speed checks, applies the speed again, and finishes at once if
                                // already past the end.
                                if (initialPosition == -1) {
                                    timber.log.Timber.tag(TAG)
                                            .d("PlaybackDurationControlCompletable: Initializing position %d; elapsedTimerTime=%d", currentPosition, elapsedTimerTime);
                                    initialPosition = currentPosition;
                                    positionTimestamp = now;
                                    if (startPosition >= 0) {
                                        long sinceTimerStart = now - this.timerStart;
                                        if (sinceTimerStart < 300) {
                                            checkPlaybackSpeed(currentPosition, sinceTimerStart, positionDelta);
                                        }
                                    }
                                    player.setPlaybackSpeed(playbackSpeed);//force if paused before, or when seek was successful
                                    return currentPosition >= expectedFinalPosition;
                                } else {
                                    checkPlaybackSpeed(currentPosition, now - positionTimestamp, currentPosition - initialPosition);
                                }
                                long remainingDuration = expectedFinalPosition - currentPosition;
                                long elapsedPlayerTimerTime = now - positionTimestamp;
                                float durationInitial = expectedFinalPosition - initialPosition;
                                long expectedElapsedPlayerTimerTime = (long) (durationInitial / playbackSpeed);
                                // Example: initial 1000, final 3850, speed 1 needs 2850 ms; at
                                // position 3750 only 100 remain, under 150, so after 2860 ms the
                                // tick finishes.
                                if (remainingDuration <= 0 || (remainingDuration < 150 * playbackSpeed && elapsedPlayerTimerTime >= expectedElapsedPlayerTimerTime)) {
                                    timber.log.Timber.tag(TAG)
                                            .d("PlaybackDurationControlCompletable.onFinish: currentPosition=%d; expectedPosition=%d; remainingDuration=%d; elapsedPlayerTimerTime=%d; expectedElapsedPlayerTimerTime=%d",
                                                    currentPosition, this.expectedFinalPosition, remainingDuration, elapsedPlayerTimerTime, expectedElapsedPlayerTimerTime);
                                    return true;
                                }
                                return false;
                            }
                    )
                    .takeUntil(onFinish -> onFinish)
                    .ignoreElements()
                    .doOnDispose(() -> timber.log.Timber.d("PlaybackDurationControlCompletable.onDispose"))
                    .doOnTerminate(() -> timber.log.Timber.d("PlaybackDurationControlCompletable.onTerminate"))
                    .subscribe(inObserver);
        }

        /**
         * Compares position progress with wall time as a percent. Example, speed 1: 2100 ms of
         * progress in 1000 ms gives 210, above 200, so too fast; 300 ms in 800 ms gives 37, below
         * 50, so too slow. Between 300 and 750 ms only the 200 percent limit applies, and zero
         * elapsed time is skipped.
         */
        private void checkPlaybackSpeed(long currentPosition, long elapsedTimerTime, long positionDelta) throws PlaybackException {
            SpeedIssue speedIssue = SpeedIssue.NONE;
            String message = null;
            if (elapsedTimerTime != 0) {
                long pernentChangingTime = (positionDelta * 100) / elapsedTimerTime;
                if ((elapsedTimerTime >= 300 && pernentChangingTime > playbackSpeed * 200)
                        || (elapsedTimerTime >= 750 && pernentChangingTime > playbackSpeed * 150)
                        || (elapsedTimerTime >= 750 && pernentChangingTime < playbackSpeed * 50)
                ) {
                    message = String.format("PlaybackDurationControlCompletable: Invalid playback speed is detected: currentPosition=%d; expectedFinalPosition=%d; initialPosition=%d; expectedElapsedDuration=%d; actualElapsedDuration=%d; ratioPercent=%d; playbackSpeed=%.2f", currentPosition, expectedFinalPosition, initialPosition, elapsedTimerTime, positionDelta, pernentChangingTime, playbackSpeed);


                    // The ratio is classed slow below 100 percent and fast otherwise, whatever
                    // playbackSpeed is.
                    speedIssue = pernentChangingTime < 100 ? SpeedIssue.SLOW_PLAYBACK : SpeedIssue.FAST_PLAYBACK;
                }
            }

            // Per class, the fail flag decides between throwing, which ends the Completable with
            // an error, and logging then applying the speed again.
            switch (speedIssue) {
                case SLOW_PLAYBACK:
                    if (failOnSlow) {
                        timber.log.Timber.e(message);
                        throw new PlaybackException("Playback speed issues");
                    } else {
                        timber.log.Timber.d(message);
                        player.setPlaybackSpeed(playbackSpeed);//force
                    }
                    break;
                case FAST_PLAYBACK:
                    if (failOnFast) {
                        timber.log.Timber.e(message);
                        throw new PlaybackException("Playback speed issues");
                    } else {
                        timber.log.Timber.d(message);
                        player.setPlaybackSpeed(playbackSpeed);//force
                    }
                    break;
            }
        }

        enum SpeedIssue {NONE, FAST_PLAYBACK, SLOW_PLAYBACK}

        /**
         * Checked, so the polling code can throw it and RxJava turns it into the Completable's
         * error.
         */
        static class PlaybackException extends Exception {
            public PlaybackException(String message) {
                super(message);
            }
        }
    }
}
