/*
 * Builds playback descriptions for a phrase's audio and plays them through a DefaultPlayerManager,
 * retrying a failed play once. The constructor registers an inner handler with the backend, so
 * play and resource-info requests on the backend are answered here. setData must run before
 * onStart or onResume2, because those read the manager and the context it stores. onStart or
 * onResume2 must run before getPlayResourceInfo or playPhrase reach a non-recorded content type,
 * because they install the URI function. Lifecycle overrides and copyState release the manager
 * through softShutdown, and setData creates a new one.
 */
package city.drill.app.counter;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import city.drill.app.action.model.ProcessState;
import city.drill.app.action.model2.Action;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.actions.AudioClip;
import city.drill.app.actions.MessageType;
import city.drill.app.bus.ActionMethod;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.playback.request.GetPlayResourceInfoRequest;
import city.drill.app.playback.request.PlayAudioRequest;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recording.request.GetLearningResult;
import city.drill.app.recording.request.IsOnHeadsetScoRequest;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.DataUris;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.player.AudioPlayerController;
import city.drill.app.util.player.DefaultPlayerManager;
import city.drill.app.util.player.PlayResourceInfo;
import city.drill.app.util.player.PlayResourceInfo.PlayResourceInfoBuilder;
import city.drill.app.util.player.PlaybackStatus;
import city.drill.app.util.player.PlaybackStatus.PlaybackStatusBuilder;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func3;

import timber.log.Timber;

public class PhrasePlayer extends StoppableState<PhrasePlayer> {

  class EventHandler {
    @ActionMethod
    public Maybe<Boolean> handle(PlayAudioRequest request) {
      // Plays the track and, if that play ends in ERROR, subscribes once more. takeUntil stops at
      // the first non-ERROR state and lastOrError keeps the final one, so the result is true only
      // when that state is COMPLETED. Example: ERROR then COMPLETED gives true, and ERROR twice
      // gives false.
      return mAudioPlayerManager
          .playTrack(request.playResourceInfo)
          .repeat(2L)
          .takeUntil(playbackState -> playbackState.state != ProcessState.ERROR)
          .lastOrError()
          .map(playbackState -> playbackState.state == ProcessState.COMPLETED)
          .toMaybe();
    }

    @ActionMethod
    public Maybe<PlayResourceInfo> handle(GetPlayResourceInfoRequest request) {
      // Asks for the headset SCO state and builds full-volume info for the given audio. The
      // voice-call stream is used only on headset SCO; otherwise -1 leaves the stream type unset.
      // File infos are turned into URIs with mUriCache.
      return PhrasePlayer.this.request(new IsOnHeadsetScoRequest())
          .map(isOnHeadsetSco ->
              new PlayResourceInfoBuilder()
                  .setStart(request.audioInfo.start)
                  .setDuration(request.audioInfo.getDuration())
                  .setVolume(1.0F)
                  .setAudioStreamType(isOnHeadsetSco ? AudioManager.STREAM_VOICE_CALL : -1)
                  .setUri(DataUris.getUriForFileInfo(request.audioInfo.fileInfo, mUriCache, mContext))
                  .build()
          )
          .toMaybe();
    }
  }

  transient Context mContext;
  /**
   * Created by setData, replaced by onResume2 when the controller changes, and released and nulled
   * by softShutdown. It is transient, so Java serialization leaves it out and it must be built
   * again after restore.
   */
  transient DefaultPlayerManager mAudioPlayerManager;
  transient PlayParams mParams;
  /**
   * Cache handed to DataUris when a file info is turned into a URI; it lives as long as this
   * instance.
   */
  transient Map<String, Uri> mUriCache = new HashMap<>();
  /**
   * Set by onResume2; maps phrase, content type and an optional clip to an audio URI. It is null
   * until then, so the non-recorded branches of getPlayResourceInfo need onResume2 or onStart to
   * have run.
   */
  private transient Func3<PhraseTheme, ContentType, AudioClip, Uri> mGetDataSourceActionFunc;

  public PhrasePlayer(PlayParams params) {
    mParams = params;
    getBackend().register(new EventHandler());
  }

  private void initAudioPlayerManager(AudioPlayerController audioPlayerController, Context context) {
    Timber.d(
        "initializeMediaPlayerManagerIfNeeded() called with: controller = %s; context = %s; mAudioPlayerManager = %s",
        audioPlayerController,
        context,
        mAudioPlayerManager
    );

    // An existing manager is kept, so a caller that wants a new controller must release and null
    // the old manager first, as onResume2 does.
    if (mAudioPlayerManager == null) {
      mAudioPlayerManager = new DefaultPlayerManager(audioPlayerController, context);
    }
  }

  private void softShutdown() {
    Timber.d("softShutdown");
    // Nulling after release lets the next setData build a fresh manager and makes a repeated
    // shutdown do nothing.
    if (mAudioPlayerManager != null) {
      mAudioPlayerManager.release();
      mAudioPlayerManager = null;
    }
  }

  public DefaultPlayerManager getAudioPlayerManager() {
    return mAudioPlayerManager;
  }

  public PlayResourceInfo getPlayResourceInfo(
      PhraseTheme phrase,
      ContentType contentType,
      MessageType messageType
  ) {
    Timber.d(
        "getPlayResourceInfo: contentType=%s, messageType=%s, phrase=%s",
        contentType, messageType, PhraseTheme.shortStringOf(phrase)
    );

    PlayResourceInfo playResourceInfo;

    // Blocks the calling thread until the backend answers the headset check.
    boolean onHeadsetSco = request(new IsOnHeadsetScoRequest()).blockingGet();

    // -1 leaves the stream type unset
    int audioStreamType = onHeadsetSco
        ? AudioManager.STREAM_VOICE_CALL
        : -1;

    // Recorded foreign or native feedback plays the user's recording, trimmed by the recognition
    // timings.
    if (ArrayUtils.contains(contentType,
        FeedbackType.RECORDED_FOREIGN,
        FeedbackType.RECORDED_NATIVE)
    ) {
      // Assumes a learning result exists for this phrase.
      Optional<PhraseResult> phraseResultOpt = request(new GetLearningResult(phrase, false)).blockingGet();
      PhraseResult.RecognitionData recognitionData = phraseResultOpt.get().getRecognitionData(contentType);

      playResourceInfo = new PlayResourceInfoBuilder()
          .setStart(Math.max(0, recognitionData.initialSilenceDuration))
          .setDuration(Math.max(0, recognitionData.noiseDuration))
          .setUri(DataUris.getCachedFileUri(recognitionData.recordingFile, null))
          .setAudioStreamType(audioStreamType)
          .build();

    } else if (contentType != FeedbackType.PROGRAM_MESSAGE) {
      // Every other content type except program messages plays the phrase's bound timing, with a
      // URI from the URI function and no clip.
      TimedText timedText = phrase.bindTheme(contentType);

      playResourceInfo = new PlayResourceInfoBuilder()
          .setStart((int) (timedText.start * 1000.0F))
          .setDuration(timedText.getDurationMs())
          .setUri(mGetDataSourceActionFunc.call(phrase, contentType, null))
          .setAudioStreamType(audioStreamType)
          .build();

    } else {
      // Program messages take their clip from the params by message type, and the params' speed
      // for that type is passed as the volume.
      AudioClip audioClip = mParams.getDataSourceAction(messageType);
      if (audioClip != null) {
        playResourceInfo = new PlayResourceInfoBuilder()
            .setStart((int) (audioClip.start * 1000.0F))
            .setDuration(audioClip.getDurationMillis())
            .setVolume(mParams.getSpeed(messageType))
            .setUri(mGetDataSourceActionFunc.call(phrase, contentType, audioClip))
            .setAudioStreamType(audioStreamType)
            .build();
      } else {
        // A missing clip yields null, which playPhrase turns into an ERROR status.
        playResourceInfo = null;
        Timber.w("getPlayResourceInfo: requested play resource information for the absent message type %s", messageType);
      }
    }

    return playResourceInfo;
  }

  public void initializeAfterRestore(PlayParams params, ControllerState stateType) {
    Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);
    // Only a full restore replaces the params and drops the manager reference without releasing
    // it; setData then builds a new manager.
    if (stateType == ControllerState.FULL) {
      mParams = params;
      mAudioPlayerManager = null;
    }
  }

  public void onResume2(
      AudioPlayerController mediaPlayerManagerController,
      int poolSize,
      Func3<PhraseTheme, ContentType, AudioClip, Uri> getAudioUriFunc
  ) {
    Timber.d(
        "onResume() called with: mediaPlayerManagerController = %s; poolSize = %s; getAudioUriFunc = %s",
        mediaPlayerManagerController, poolSize, getAudioUriFunc
    );

    // Clears any earlier stop request before playback resumes.
    clearStopRequest();
    mGetDataSourceActionFunc = getAudioUriFunc;

    // Rebuilds the manager only when the controller changed. mAudioPlayerManager must already be
    // set, and the new manager reuses the context stored by setData.
    if (!ObjectUtils.areEqual(mAudioPlayerManager.getController(), mediaPlayerManagerController)) {
      mAudioPlayerManager.release();
      mAudioPlayerManager = null;
      initAudioPlayerManager(mediaPlayerManagerController, mContext);
    }
  }

  public void onStart(
      AudioPlayerController mediaPlayerManagerController,
      int poolSize,
      Func3<PhraseTheme, ContentType, AudioClip, Uri> getAudioUriAction
  ) {
    // poolSize is only logged, both here and in onResume2.
    Timber.d("onStart: poolSize: %1$d", poolSize);
    onResume2(mediaPlayerManagerController, poolSize, getAudioUriAction);
  }

  /**
   * Supplies per-message playback data; getPlayResourceInfo passes a MessageType to getSpeed and
   * uses the result as volume.
   */
  public interface PlayParams {
    float getSpeed(Object pageParams);

    AudioClip getDataSourceAction(MessageType message);
  }

  public Single<PlaybackStatus> playPhrase(
      PhraseTheme phrase,
      Action action
  ) {
    Timber.d("playPhrase: %s %s", PhraseTheme.shortStringOf(phrase), action);
    // Resets the stop flag so that a stop left from an earlier play does not end this one at once.
    stopRequested.m(false);

    // The first data item is the content type; the second is read as the message type only for
    // program messages.
    ContentType contentType = (ContentType) action.getData().g();
    PlayResourceInfo playResourceInfo = getPlayResourceInfo(
        phrase,
        contentType,
        (contentType == FeedbackType.PROGRAM_MESSAGE) ? (MessageType) action.getData().h() : null
    );

    if (playResourceInfo == null) {
      return Single.just(new PlaybackStatusBuilder()
          .setState(ProcessState.ERROR)
          .setMessage(String.format("Play resource information not found for action %s", action))
          .build()
      );
    }

    // The stop signal completes when stopRequested first emits true. started is set true before
    // playing and false again on success or disposal, and a failed play is retried once with the
    // last state kept. If waitReady yields no value, the Single falls back to an ERROR status with
    // the message Shutdown.
    return getBackend().waitReady(
        io.reactivex.Completable
            .fromAction(() -> started.m(true))
            .andThen(mAudioPlayerManager
                .playTrackOnce(playResourceInfo, stopRequested.f()
                    .filter(PredicateFactory.identityPredicate()).firstElement().ignoreElement())
                .repeat(2L)
                .takeUntil(playbackState -> playbackState.state != ProcessState.ERROR)
                .lastElement()
            )
            .doOnSuccess(p -> started.m(false))
            .doOnDispose(() -> started.m(false))
    ).toSingle(new PlaybackStatusBuilder()
        .setState(ProcessState.ERROR)
        .setMessage(String.format("Shutdown", action))
        .build());
  }

  /**
   * Creates the audio player manager if needed and stores the context.
   */
  public void setData(
      AudioPlayerController mediaPlayerManagerController,
      Context context
  ) {
    Timber.d("setData");
    // Runs before mContext is assigned, so the new manager gets the context passed in here.
    initAudioPlayerManager(mediaPlayerManagerController, context);
    mContext = context;
  }

  @Override
  public void getChildren() {
    super.getChildren();
    // Releases the player and clears started, since no playback can go on without the manager.
    softShutdown();

    started.m(false);
  }

  @Override
  public void actionTransform() {
    super.actionTransform();
    // Releases the player after the base transform.
    softShutdown();
  }

  @Override
  public void requestStop() {
    Timber.d("stop");
    super.requestStop();
  }

  @Override
  public void copyState(
      PhrasePlayer old,
      PhrasePlayer now,
      ControllerState oldNow
  ) {
    super.copyState(old, now, oldNow);

    if (old == null) {
      return;
    }

    // Full transitions release this instance's player; other transitions keep it.
    if (oldNow.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
      softShutdown();
    }
  }
}
