/*
 * Records microphone audio to a file with MediaRecorder and stops on its own based on measured
 * loudness. Public calls set flags and post messages to a RecorderHandler, which configures the
 * recorder, plays an invitation sound or tone through a PlayerPool, and wires RxJava streams that
 * poll the amplitude every 50 ms. Those streams report amplitude and detected sound, measure the
 * background noise level when none was given, and call requestStop on start silence, chained
 * end-silence conditions, a total duration limit or a manual signal. Stopping tears the streams
 * down, and the finish is reported only after any sound still playing has ended; the flags
 * mStarted, mStopRequested and mCriticalErrorState are shared by all these paths.
 */
package city.drill.app.util.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.os.Message;
import android.os.SystemClock;

import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.core.resources.R;
import city.drill.app.util.LooperHandler;
import city.drill.app.util.StringUtils;
import city.drill.app.util.player.AudioPlayerController;
import city.drill.app.util.player.MediaPlayerManager;
import city.drill.app.util.player.PlayResourceInfo;
import city.drill.app.util.player.PlayerListeners;
import city.drill.app.util.player.PlayerPool;

import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoundRecorder {

  /**
   * Polling period in milliseconds for getMaxAmplitude, so one sample arrives every 50 ms.
   */
  public static final long NOISE_EVENTS_INTERVAL = 50;
  /**
   * Sentinel noise level: when passed as maxSilenceNoiseLevel, the level is measured from the
   * first samples of the recording instead.
   */
  public static float MAX_VOLUME_UNSPECIFIED = Float.MIN_VALUE;
  /**
   * Holds the amplitude logging streams and the waiter that reports the real stop; fullStop
   * reports the finish directly only when this is empty.
   */
  final transient CompositeDisposable mAwaitRealStopSubscription = new CompositeDisposable();
  AudioPlayerController mPlayerController;
  transient boolean mShutdownRequested;
  /**
   * True from startRecording2 until fullStop; every timer and callback checks it so that late
   * events after a stop do nothing.
   */
  AtomicBoolean mStarted = new AtomicBoolean(false);
  /**
   * Set by requestStop and cleared in onRealStop, so the several stop triggers do not queue a
   * second stop while one is pending.
   */
  AtomicBoolean mStopRequested = new AtomicBoolean(false);
  /**
   * Once set, the finish is reported as unsuccessful even if the file has content.
   */
  AtomicBoolean mCriticalErrorState = new AtomicBoolean(false);
  /**
   * True while the PlayerPool is playing; the real-stop report and skipWhileSoundPlaying both wait
   * for it to turn false.
   */
  BooleanObservable mMediaPlayerManagerStarted = new BooleanObservable(false);
  transient Context mContext;
  /**
   * Streams that drive detection and stop triggers for one recording; cleared in fullStop.
   */
  transient CompositeDisposable mClearOnStopSubscriptions = new CompositeDisposable();
  transient MediaRecorder mMediaRecorder;
  transient io.reactivex.disposables.Disposable mStopOnDurationSubscription;
  transient RecordingListener mLifecycleListener;
  transient PlayerPool mMediaPlayerManager;
  transient RecorderHandler mHandler;
  transient Observable<?> mManualCompleteRecordingObservable;
  private long mSilenceStartDuration;
  private SilenceCondition[] mSilenceEndConditions;
  private volatile float mMaxSilenceNoiseLevel;
  private long mMaxListeningDuration;
  private File mFile;
  private boolean mShouldPlayInvitationSoundBeforeRecordingStart;
  private PlayResourceInfo mInvitationSoundInfo;
  private PlayResourceInfo mCurrentSoundInfo;

  public SoundRecorder(RecordingListener lifecycleListener,
    Context context) {
    mMediaRecorder = new MediaRecorder();
    mLifecycleListener = lifecycleListener;
    mContext = context;
    mHandler = new RecorderHandler();
    // Recorder errors during a recording are reported, marked critical and stop it; errors
    // arriving after the recording ended are only logged.
    mMediaRecorder.setOnErrorListener((mr, what, extra) -> {
      timber.log.Timber.e("mediaRecorder error: %1$d %2$d", what, extra);
      if (mStarted.get()) {
        mLifecycleListener.onError(AudioUtils.getRecorderErrorMessage(mContext, what));
        mCriticalErrorState.set(true);
        stopRecording();
      } else {
        timber.log.Timber.w("mediaRecorder error: received event after the recording was cancelled");
      }
    });
  }

  /**
   * Used only by clone, so the recorder, context, listener and handler stay unset on the copy.
   */
  private SoundRecorder() {
  }

  @Override
  public SoundRecorder clone() {
    // Copies the configuration and state flags; the silence condition array and sound info objects
    // are shared by reference, not duplicated.
    SoundRecorder ret = new SoundRecorder();
    ret.mSilenceStartDuration = mSilenceStartDuration;
    ret.mSilenceEndConditions = mSilenceEndConditions;
    ret.mMaxSilenceNoiseLevel = mMaxSilenceNoiseLevel;
    ret.mMaxListeningDuration = mMaxListeningDuration;
    ret.mFile = mFile;

    ret.mStarted.set(mStarted.get());
    ret.mCriticalErrorState.set(mCriticalErrorState.get());
    ret.mInvitationSoundInfo = mInvitationSoundInfo;
    ret.mMediaPlayerManagerStarted.setValue(mMediaPlayerManagerStarted.getValue());
    ret.mPlayerController = mPlayerController;
    return ret;
  }

  public File getFile() {
    return mFile;
  }

  public float getMaxSilenceNoiseLevel() {
    return mMaxSilenceNoiseLevel;
  }

  void playSound(final PlayResourceInfo info) {
    timber.log.Timber.d("playSound: %1$s", info);
    if (info == null) {
      return;
    }
    if (info.uri == null) {
      timber.log.Timber.d("playSound: custom invitation sound is not specified. Playing default tone...");

      final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
      toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 200);
      // Compared by reference, so only the exact object passed as the invitation sound counts as
      // the invitation.
      final boolean isInvitationSound = info == mInvitationSoundInfo;
      mClearOnStopSubscriptions.add(Observable.timer(200, TimeUnit.MILLISECONDS)
        .subscribe(it -> {
          // The recording must still be running; if shouldPlayInvitationSoundBeforeRecordingStart
          // is set the recorder was not yet started, so it is started now.
          if (isInvitationSound && mStarted.get() && !mStopRequested.get()) {
            if (mShouldPlayInvitationSoundBeforeRecordingStart) {
              mHandler.requestStartExplicit();
            }
            mHandler.notifyInvitationFinished();
          }
        })
      );
      return;
    }
    // The pool is created lazily on the first real sound and reused until startRecording2 sees a
    // different player controller.
    if (mMediaPlayerManager == null) {
      mMediaPlayerManager = new PlayerPool(new MediaPlayerManager.LifecycleListener() {
        // Per-pool state kept across sounds: errorOccurred tracks the current sound, and
        // replayOnError toggles on each error, so the first error replays once and a second
        // consecutive error fails the recording.
        boolean errorOccurred = false;
        boolean replayOnError = false;

        @Override
        public void onPlayStarted() {
          errorOccurred = false;
          mMediaPlayerManagerStarted.setValue(Boolean.TRUE);
        }

        @Override
        public void onMarkedStopped() {
          if (errorOccurred) {
            // With no current sound nothing can be replayed, so the toggle is reset before
            // deciding.
            if (mCurrentSoundInfo == null) {
              timber.log.Timber.d("playSound: reset replayOnError");
              replayOnError = false;
            }
            // Example: first onError sets replayOnError true, so the sound is played again; if
            // that replay also errors, replayOnError becomes false and the recording is stopped
            // with onFailure.
            if (replayOnError) {
              timber.log.Timber.d("playSound: replaying on error");
              if (mStarted.get() && !mStopRequested.get()) {
                mMediaPlayerManager.play2(mCurrentSoundInfo);
              } else {
                replayOnError = false;
                mMediaPlayerManagerStarted.setValue(Boolean.FALSE);
              }
            } else {
              replayOnError = false;
              mMediaPlayerManagerStarted.setValue(Boolean.FALSE);
              stopRecording();
              mLifecycleListener.onFailure();
            }
          } else {
            // A clean stop: the invitation, if it was the sound that ended, releases the waiting
            // recording start and the ready-to-listen notice.
            replayOnError = false;
            mMediaPlayerManagerStarted.setValue(Boolean.FALSE);
            final boolean isInvitationSound = mCurrentSoundInfo == mInvitationSoundInfo;
            mCurrentSoundInfo = null;
            if (isInvitationSound && mStarted.get() && !mStopRequested.get()) {
              if (mShouldPlayInvitationSoundBeforeRecordingStart) {
                mHandler.requestStartExplicit();
              }
              mHandler.notifyInvitationFinished();
            }
          }
        }

        @Override
        public void onError(String message) {
          mLifecycleListener.onError(mContext.getString(R.string.media_recorder_error_sound, message));
          errorOccurred = true;
          // Toggled rather than set, see the note on the two flags above.
          replayOnError = !replayOnError;
        }

        @Override
        public void onPlaybackStopped() {
          PlayerListeners.onStarted(this);
        }

        @Override
        public void onPositionUpdated(long position, long duration) {
          PlayerListeners.onProgressUpdate(this, position, duration);
        }
      }, mPlayerController, mContext);
    } else if (mMediaPlayerManagerStarted.getValue()) {
      timber.log.Timber.d("playSound: stopping previous sound");
      mCurrentSoundInfo = null;
      mMediaPlayerManager.stop();
    }

    // Sounds play only while a recording is running and no stop is pending.
    if (mStarted.get() && !mStopRequested.get()) {
      mCurrentSoundInfo = info;
      if (mCurrentSoundInfo == null) {
        timber.log.Timber.d("playSound: sound is not specified. Skipping...");
        return;
      }
      mMediaPlayerManager.play2(mCurrentSoundInfo);
    }
  }

  public void shutdown() {
    timber.log.Timber.d("shutdown");
    // Checked by stopRecording so it does not remove the runnable posted below.
    mShutdownRequested = true;
    if (mHandler != null) {
      // Runs on the handler after any queued messages; clearing mAwaitRealStopSubscription first
      // lets fullStop report the finish at once instead of waiting for the player, and then the
      // recorder and pool are released.
      mHandler.post(() -> {
        timber.log.Timber.d("shutdown runnable");
        if (mStarted.get()) {
          if (mAwaitRealStopSubscription.size() > 0) {
            //release all resources
            mAwaitRealStopSubscription.clear();
          }
          mHandler.fullStop();
        }

        if (mMediaRecorder != null) {
          mMediaRecorder.release();
        }
        if (mMediaPlayerManager != null) {
          mMediaPlayerManager.release();
        }
      });
    }
  }

  /**
   * Must be called only while stopped, or IllegalStateException is thrown; it stores the settings,
   * resets the flags, calls onStart and posts the start to the handler.
   */
  public void startRecording2(File file,
    long silenceStartDuration,
    SilenceCondition[] silenceEndConditions,
    float maxSilenceNoiseLevel,
    long maxListeningDuration,
    boolean shouldPlayInvitationSoundBeforeRecordingStart,
    PlayResourceInfo invitationSoundInfo,
    AudioPlayerController mediaPlayerManagerController,
    Observable<?> manualCompleteRecordingObservable) {
    timber.log.Timber.d("startRecording() called with: " +
        "file = %s; " +
        "silenceStartDuration = %d; " +
        "silenceEndConditions = [%s]; " +
        "maxSilenceNoiseLevel = %.2f; " +
        "maxListeningDuration = %d; " +
        "shouldPlayInvitationSoundBeforeRecordingStart = %b; " +
        "invitationSoundInfo = %s; " +
        "mediaPlayerManagerController = %s; " +
        "manualCompleteRecordingObservable = %s",
      file,
      silenceStartDuration,
      StringUtils.join(",", silenceEndConditions),
      maxSilenceNoiseLevel,
      maxListeningDuration,
      shouldPlayInvitationSoundBeforeRecordingStart,
      invitationSoundInfo,
      mediaPlayerManagerController,
      manualCompleteRecordingObservable
    );

    if (mStarted.get()) {
      throw new IllegalStateException("The media recorder is already stared, invalid state");
    }

    mFile = file;
    mSilenceStartDuration = silenceStartDuration;
    mSilenceEndConditions = silenceEndConditions;
    mMaxSilenceNoiseLevel = maxSilenceNoiseLevel;
    mMaxListeningDuration = maxListeningDuration;
    // A pre-recording invitation is only allowed when a noise level was given; with the sentinel
    // the invitation instead plays after the level is measured.
    mShouldPlayInvitationSoundBeforeRecordingStart = shouldPlayInvitationSoundBeforeRecordingStart
      && mMaxSilenceNoiseLevel != MAX_VOLUME_UNSPECIFIED;
    mInvitationSoundInfo = invitationSoundInfo;
    // A pool is bound to its controller when built, so a new controller forces a release here and
    // a rebuild in playSound.
    if (mPlayerController != mediaPlayerManagerController &&
      mMediaPlayerManager != null) {
      mMediaPlayerManager.release();
      mMediaPlayerManager = null;
    }
    mPlayerController = mediaPlayerManagerController;

    mManualCompleteRecordingObservable = manualCompleteRecordingObservable;
    mStarted.set(true);
    mStopRequested.set(false);
    mCriticalErrorState.set(false);
    mLifecycleListener.onStart();
    mHandler.requestStart();
  }

  public void stopRecording() {
    timber.log.Timber.d("stop");
    // Already stopped: pending handler messages are dropped, except during shutdown, whose posted
    // runnable must still run.
    if (!mStarted.get()) {
      if (!mShutdownRequested) {
        mHandler.removeCallbacksAndMessages(null);
      }
      timber.log.Timber.d("stop: the media recorder is already stopped, skipping...");
      return;
    }

    mHandler.requestStop();
  }

  /**
   * Receives recording events, some of them from computation threads through the Rx streams;
   * onSilenceTimeout gets the milliseconds left before an automatic stop, and onSpeechFinished a
   * count of samples in the closing silent window.
   */
  public interface RecordingListener {
    void onStart();

    void onSoundDetected();

    void onSilenceTimeout(long timeout);

    void onError(String message);

    void onFailure();

    void onRecordingFinished(boolean success);

    void onAmplitude(int amplitude);

    void onReadyToListen();

    void onSpeechFinished(int duration);

    void onReady();
  }

  /**
   * A countdown for one silence condition: startTime is an elapsedRealtime value and duration the
   * milliseconds from it; -1 for both marks a condition that is not counting.
   */
  class TimeoutData {
    public final long startTime;

    public final long duration;

    public TimeoutData(long startTime, long duration) {
      this.startTime = startTime;
      this.duration = duration;
    }

    @Override
    public String toString() {
      return "TimeoutData{" +
        "start=" + startTime +
        ", duration=" + duration +
        '}';
    }
  }

  /**
   * Owns the recorder work: start, explicit start and stop arrive as messages, and the Rx streams
   * built here stop the recording through requestStop.
   */
  protected class RecorderHandler extends LooperHandler {

    static final int MSG_RECORDING_START = 1;
    static final int MSG_RECORDING_STOP = 2;
    static final int MSG_RECORDING_START_EXPLICIT = 3;

    /**
     * startSubject releases all streams of a recording when it emits; stopSubject signals
     * fullStop. Being BehaviorSubjects, they replay their latest value to later subscribers.
     */
    io.reactivex.subjects.BehaviorSubject<Boolean> startSubject = io.reactivex.subjects.BehaviorSubject.create();
    io.reactivex.subjects.BehaviorSubject<Boolean> stopSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * True while the background noise level is being measured; start silence, total duration and
     * sound detection all wait until it is false.
     */
    BooleanObservable noiseDetectionRequired = new BooleanObservable(false);

    /**
     * Integer average, rounded down; an empty list would divide by zero, but callers pass groups
     * that always hold at least one value.
     */
    private int average(List<Integer> integers) {
      int sum = 0;
      for (Integer i : integers) {
        sum += i;
      }
      return sum / integers.size();
    }

    /**
     * mStarted is cleared first so callbacks still in flight are ignored; then playback, timers
     * and queued messages are dropped. The finish is reported here only when no waiter exists,
     * otherwise stopSubject lets the waiter report it once playback ends.
     */
    private void fullStop() {
      timber.log.Timber.d("onFullStop");
      mStarted.set(false);
      if (mMediaPlayerManager != null) {
        mMediaPlayerManager.stop();
      }
      if (mStopOnDurationSubscription != null) {
        mStopOnDurationSubscription.dispose();
        mStopOnDurationSubscription = null;
      }
      if (mClearOnStopSubscriptions != null) {
        mClearOnStopSubscriptions.clear();
      }
      removeCallbacksAndMessages(null);
      if (mAwaitRealStopSubscription.size() == 0) {
        onRealStop();
      }
      stopSubject.onNext(true);
    }

    /**
     * Reports success only when no critical error occurred and the file exists with a length above
     * zero.
     */
    private void onRealStop() {
      timber.log.Timber.d("onWrappedServiceRealStop");
      mAwaitRealStopSubscription.clear();

      mStopRequested.set(false);
      mLifecycleListener.onRecordingFinished(!mCriticalErrorState.get() &&
        mFile.exists() && mFile.length() > 0);
    }

    @Override
    public void handleMessage(final Message msg) {
      switch (msg.what) {
        case MSG_RECORDING_START:
          timber.log.Timber.d("MSG_START_RECORDING");
          startRecordingSync(true);
          break;
        case MSG_RECORDING_START_EXPLICIT:
          timber.log.Timber.d("MSG_RECORDING_START_LISTENING_EXPLICIT");
          startRecordingExplicitSync2();
          break;
        case MSG_RECORDING_STOP:
          timber.log.Timber.d("MSG_STOP");
          // A stop message can still arrive after another path already stopped the recording.
          if (!mStarted.get()) {
            timber.log.Timber.w("Skip canceling, already stopped");
            return;
          }
          stopRecordingSync();
          break;
      }
    }

    /**
     * Builds one condition's countdown stream: silent windows count only after recordingStarted
     * emits and until the condition's timeout plus 10 ms; each silent window restarts the
     * countdown at the current time. The first condition starts counting at once, while later ones
     * begin with a -1 entry so combineLatest can emit before they become active.
     */
    public io.reactivex.ObservableSource silenceEndObservable(final Observable amplitudeObservable,
      final Observable recordingStarted,
      final SilenceCondition condition,
      Observable timeoutObservable,
      final long previousConditionDuration,
      final Boolean isSilent) throws Exception {
      return amplitudeObservable
        .skipUntil(recordingStarted
          .doOnNext(it -> timber.log.Timber.d("silenceEndObservable: start listening %s", condition)))
        .takeUntil(timeoutObservable
          .doOnNext(it -> timber.log.Timber.d("silenceEndObservable: Condition timeout"))
          .delay(10, TimeUnit.MILLISECONDS)
          .doOnNext(it -> timber.log.Timber.d("silenceEndObservable: Condition delayed timeout")))
        .filter(it -> (Boolean) it)
        .map(it -> new TimeoutData(SystemClock.elapsedRealtime(), condition.silenceDuration))
        .startWith(previousConditionDuration == 0 ?
          new TimeoutData(SystemClock.elapsedRealtime(),
            condition.silenceDuration + previousConditionDuration) :
          new TimeoutData(-1, -1));
    }

    public void notifyInvitationFinished() {
      post(() -> {
        mLifecycleListener.onReadyToListen();
        noiseDetectionRequired.setValue(Boolean.FALSE);
      });
    }

    public void requestStart() {
      timber.log.Timber.d("startRecording");
      postMessage(MSG_RECORDING_START);
    }

    public void requestStartExplicit() {
      timber.log.Timber.d("startRecordingExplicit");
      postMessage(MSG_RECORDING_START_EXPLICIT);
    }

    /**
     * The normal start path plays the invitation first when so configured, and its end triggers
     * the explicit start; otherwise recording starts now.
     */
    void startRecordingSync(boolean forcePlayInvitationSoundBeforeRecordingStart) {
      timber.log.Timber.d("startRecordingSync");
      if (forcePlayInvitationSoundBeforeRecordingStart && mShouldPlayInvitationSoundBeforeRecordingStart) {
        playSound(mInvitationSoundInfo);
      } else {
        startRecordingExplicitSync2();
      }
    }

    public void requestStop() {
      timber.log.Timber.d("stopRecording");
      mStopRequested.set(true);
      postMessage(MSG_RECORDING_STOP);
    }

    /**
     * reset returns the recorder to its initial state so it can be configured again; source,
     * format, encoder, rates and output file are set in the order MediaRecorder requires before
     * prepare and start.
     */
    private void startRecordingExplicitSync2() {
      timber.log.Timber.d("startRecordingExplicitSync() called");
      mMediaRecorder.reset();

      noiseDetectionRequired.setValue(mMaxSilenceNoiseLevel == MAX_VOLUME_UNSPECIFIED);
      try {
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        mMediaRecorder.setAudioEncodingBitRate(64000);
        mMediaRecorder.setAudioSamplingRate(44100);

        mMediaRecorder.setOutputFile(mFile.getAbsolutePath());
        mMediaRecorder.prepare();

        if (mShouldPlayInvitationSoundBeforeRecordingStart || noiseDetectionRequired.getValue()) {
          //will play later
        } else {
          playSound(mInvitationSoundInfo);
        }
        mMediaRecorder.start();
        // Polls getMaxAmplitude every 50 ms on the main thread once startSubject emits, then moves
        // to a computation thread; share lets all subscribers use one poll.
        Observable<Integer> amplitudeObservable = startSubject
          .take(1)
          .flatMap(start -> Observable.interval(0, NOISE_EVENTS_INTERVAL, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
          .map(tick -> mMediaRecorder.getMaxAmplitude())
          .observeOn(io.reactivex.schedulers.Schedulers.computation())
          .doOnNext(mLifecycleListener::onAmplitude)
          .share();
        Observable<Float> decibelsObservable = amplitudeObservable
          .map(AudioUtils::toDecibels)
          .share();

        // Logs amplitude and decibel batches every 500 ms, and flushes the last batch when
        // stopSubject emits.
        mAwaitRealStopSubscription.add(amplitudeObservable.buffer(
          Observable.merge(stopSubject, Observable.interval(500, 500, TimeUnit.MILLISECONDS)))
          .filter(it -> !it.isEmpty())
          .subscribe(it -> timber.log.Timber.d("onRmsChanged: amplitude %1$s", it)));
        mAwaitRealStopSubscription.add(decibelsObservable.buffer(
          Observable.merge(stopSubject, Observable.interval(500, 500, TimeUnit.MILLISECONDS)))
          .filter(it -> !it.isEmpty())
          .subscribe(it -> timber.log.Timber.d("onRmsChanged: rmsDb %1$s", it)));

        if (noiseDetectionRequired.getValue()) {
          // Races a 5-second fallback that yields the sentinel, which counts as failure, against
          // measuring the noise floor from the amplitude stream.
          mClearOnStopSubscriptions.add(Single.ambArray(
            Single.just(MAX_VOLUME_UNSPECIFIED).delay(5, TimeUnit.SECONDS),
            amplitudeObservable.toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
              .take(20)
              .takeUntil(amplitude -> amplitude > 0)
              .lastOrError()
              .flatMapPublisher(items -> amplitudeObservable.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).startWith(items))
              .buffer(10)
              .map(buffer -> {
                timber.log.Timber.d("Collected buffer %s", buffer);
                // Example batch [100,120,90,110,400,95,105,800,130,115]: for 100 the range
                // [50,200] holds 8 values, more than any other base, so the average is 865/8 =
                // 108.
                int maxListAmplitude = 0;
                List<Integer> maxList = Collections.emptyList();
                // find the largest group of amplitudes lying within [half, double] of some amplitude
                for (int amplitude : buffer) {
                  List<Integer> localList = new ArrayList<>();
                  int min = amplitude / 2;
                  int max = amplitude * 2;
                  for (int a : buffer) {
                    if (a >= min && a <= max) {
                      localList.add(a);
                    }
                  }
                  if (maxList.size() < localList.size()) {
                    maxList = localList;
                    maxListAmplitude = amplitude;
                  }
                }
                int listAverage = average(maxList);
                timber.log.Timber.d("Calculated layer %s with base %d and average %d",
                  maxList,
                  maxListAmplitude,
                  listAverage);
                return listAverage;
              })
              .firstOrError()
              .map(it -> {
                timber.log.Timber.d("detecting max silence noise value %d", it);
                // The threshold is four times the measured floor, but never below amplitude 500;
                // for 108 that is max(500, 432) = 500, converted to decibels.
                mMaxSilenceNoiseLevel = AudioUtils.toDecibels(Math.max(500, it * 4));
                return mMaxSilenceNoiseLevel;
              }))
            .subscribe((maxSilenceNoiseLevel) -> {
              if (maxSilenceNoiseLevel == MAX_VOLUME_UNSPECIFIED) {
                timber.log.Timber.e("Max silence noise level detection failed");
                mLifecycleListener.onFailure();
                mCriticalErrorState.set(true);
                stopRecording();
              } else {
                timber.log.Timber.d("Detected max silence noise value %f", mMaxSilenceNoiseLevel);
                playSound(mInvitationSoundInfo);
              }
            }));
        }

        // Reports each sample at or above the threshold as sound, once the player is quiet and the
        // noise level is known.
        mClearOnStopSubscriptions.add(decibelsObservable
          .compose(skipWhileSoundPlaying())
          .map(db -> db >= mMaxSilenceNoiseLevel)
          .filter(PredicateFactory.identityPredicate())
          .subscribe(isSound -> {
            mLifecycleListener.onSoundDetected();
          }));

        // Slides a seven-sample window one sample at a time and marks it silent when samples 3 to
        // 6 are all below the threshold.
        final Observable<Boolean> silenceAfterSpeechEndObservable =
            decibelsObservable.compose(skipWhileSoundPlaying())
                .buffer(7, 1)
                .map(list -> {
                  boolean isSilent = true;
                  int startSilenceIndex = -1;
                  for (int i = 0; i < list.size(); i++) {
                    // The first three entries of the seven-sample window may still hold speech.
                    // The first of them below the threshold marks where speech ends, while
                    // any entry from index 3 onward at or above the threshold breaks the silence.
                    if (i < 3 && startSilenceIndex < 0 &&
                        list.get(i) <
                            mMaxSilenceNoiseLevel) {
                      startSilenceIndex = i;
                    } else if (i >= 3 && list.get(i) >= mMaxSilenceNoiseLevel) {
                      isSilent = false;
                      break;
                    }
                  }
                  if (isSilent) {
                    // Example: window [loud, quiet, quiet, quiet, quiet, quiet, quiet] gives
                    // startSilenceIndex 1 and reports 7 - 1 = 6; if none of the first three are
                    // quiet, 7 - 3 = 4 is reported.
                    mLifecycleListener.onSpeechFinished(
                        list.size() - (startSilenceIndex == -1 ? 3 : startSilenceIndex));
                  }
                  return isSilent;
                })
                .share();
        // Start-silence limit: after the start and any noise measurement, waits
        // mSilenceStartDuration and then stops, unless a silent window comes first and ends this
        // stream.
        mClearOnStopSubscriptions.add(
          startSubject
            .take(1)
            .delay(start -> noiseDetectionRequired.toRxObservable()
              .filter(it -> !it))
            .flatMap(start -> Observable.timer(mSilenceStartDuration, TimeUnit.MILLISECONDS)
              .doOnSubscribe(d -> mLifecycleListener.onSilenceTimeout(mSilenceStartDuration)))
            .takeUntil(silenceAfterSpeechEndObservable.filter(PredicateFactory.identityPredicate()))
            .filter(it -> mStarted.get() && !mStopRequested.get())
            .doOnNext(it -> timber.log.Timber.d("Cancel because of start silence duration"))
            .subscribe(it -> {
              requestStop();
            }));

        List<io.reactivex.ObservableSource<?>> silenceEndConditionObservables = new ArrayList<>();
        SilenceCondition previousCondition = null;

        // each condition listens from the previous condition's timeout until its own timeout
        Observable<Long> previousConditionTimeout = Observable.just(0L);
        for (final SilenceCondition condition : mSilenceEndConditions) {
          long previousConditionDuration = 0;
          if (previousCondition != null) {
            previousConditionDuration = previousCondition.timeout;
          }
          final Observable<Long> conditionStartTimeout = previousConditionTimeout;
          final Observable<Long> conditionTimeout = Observable
            .timer(condition.timeout, TimeUnit.MILLISECONDS)
            .share();
          final long finalPreviousConditionDuration = previousConditionDuration;
          // Waits for the first silent window before building the countdown, and after it ends
          // emits a -1 entry on the next silent window so the expired condition no longer counts.
          silenceEndConditionObservables.add(
            silenceAfterSpeechEndObservable
              .filter(PredicateFactory.identityPredicate())
              .firstOrError()
              .flatMapObservable(isSilent -> silenceEndObservable(
                  silenceAfterSpeechEndObservable,
                  conditionStartTimeout, condition,
                  conditionTimeout,
                  finalPreviousConditionDuration, isSilent))
              .concatWith(silenceAfterSpeechEndObservable.filter(PredicateFactory.identityPredicate())
                .firstOrError()
                .map(it -> new TimeoutData(-1, -1)))

          );

          previousConditionTimeout = conditionTimeout;
          previousCondition = condition;
        }
        // Takes the longest remaining time over all counting conditions, duration minus time since
        // startTime; example: 1500 ms started 400 ms ago leaves 1100. If none counts,
        // Integer.MAX_VALUE is used.
        mClearOnStopSubscriptions.add(Observable.combineLatest(silenceEndConditionObservables,
          o -> {
            timber.log.Timber.d("silenceEndObservable: calculating [%s]", StringUtils.join(",", o));
            long max = -1;
            for (Object it : o) {
              TimeoutData timeoutData = (TimeoutData) it;
              if (timeoutData.duration >= 0) {
                max = Math.max(timeoutData.duration -
                  (SystemClock.elapsedRealtime() - timeoutData.startTime), max);
              }
            }
            if (max == -1) {
              max = Integer.MAX_VALUE;
            }
            return max;
          })
          .doOnNext(it -> timber.log.Timber.d("silenceEndObservable: schedule for %d", it))
          .doOnNext(it -> mLifecycleListener.onSilenceTimeout(it))
          .debounce(timeout -> Observable.timer(timeout, TimeUnit.MILLISECONDS))
          .take(1)
          .filter(it -> mStarted.get() && !mStopRequested.get())
          .doOnNext(it -> timber.log.Timber.d("silenceEndObservable: Cancel because of end silence duration"))
          .subscribe(it -> requestStop()));

        //total duration limit
        mStopOnDurationSubscription =
          startSubject.take(1)
            .delay(start -> noiseDetectionRequired.toRxObservable()
              .filter(it -> !it))
            .delay(mMaxListeningDuration, TimeUnit.MILLISECONDS)
            .filter(start -> mStarted.get() && !mStopRequested.get())
            .doOnNext(start -> timber.log.Timber.d("Cancel because of total duration"))
            .subscribe(start -> {
              requestStop();
            });
        if (mManualCompleteRecordingObservable != null) {
          mClearOnStopSubscriptions.add(
            mManualCompleteRecordingObservable
              .filter(it -> mStarted.get() && !mStopRequested.get())
              .doOnNext(it -> timber.log.Timber.d("Recording: complete because of manually requested"))
              .subscribe(it -> requestStop())
          );
        }

        //report the real stop once the media player is no longer playing
        mAwaitRealStopSubscription.add(
          stopSubject
            .delay(it -> mMediaPlayerManagerStarted.toRxObservable().filter(it2 -> !it2))
            .take(1)
            .subscribe(it -> {
              onRealStop();
            }));

        // Emitting startSubject releases every stream above that waits on the start signal.
        mLifecycleListener.onReady();
        startSubject.onNext(true);
      } catch (Exception ex) {
        timber.log.Timber.e(ex, "prepare() failed");
        mLifecycleListener.onFailure();
        mCriticalErrorState.set(true);
        fullStop();
      }
    }

    <T> ObservableTransformer<T, T> skipWhileSoundPlaying() {
      // Drops values until playback and noise measurement have both been idle for 200 ms, then
      // keeps dropping any value that arrives while either is active or the recording has stopped.
      return ot -> ot.skipUntil(
        Observable.combineLatest(
          mMediaPlayerManagerStarted.toRxObservable(),
          noiseDetectionRequired.toRxObservable(),
          (isPlaying, isDetect) -> (isPlaying || isDetect))
          .debounce(200, TimeUnit.MILLISECONDS)
          .filter(it -> !it))
        .filter(o -> mStarted.get())
        .filter(o -> !mMediaPlayerManagerStarted.getValue() && !noiseDetectionRequired.getValue());
    }

    private void stopRecordingSync() {
      timber.log.Timber.d("stopRecordingSync");
      // MediaRecorder.stop throws RuntimeException in some states; it is logged so fullStop still
      // runs and the finish is reported.
      try {
        mMediaRecorder.stop();
        mMediaRecorder.reset();
      } catch (RuntimeException ex) {
        timber.log.Timber.e(ex, null);
      }
      fullStop();
    }
  }

}
