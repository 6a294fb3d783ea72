/*
 * Abstract base for playback controllers that turn media clips into player requests and play them
 * through a lazily created player manager. prepare stores the Android context and the lesson
 * scheduler, fetched from the bus, before the parent's own preparation runs; applyTimingToRequest
 * and reinitializeMediaPlayerManagerIfNeeded read that stored context. A subclass builds the
 * manager in createMediaPlayerManager and receives failures in onPlaybackError. reset and dispose
 * release the manager and set it to null, so reinitializeMediaPlayerManagerIfNeeded must run again
 * before startPlayback, which dereferences it.
 */
package city.drill.app.lesson.playback;

import android.content.Context;
import android.net.Uri;

import city.drill.app.action.model.MediaClip;
import city.drill.app.action.model.ProcessState;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.lesson.model.PlayerSettings;
import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetContextRequest;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.DataUris;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.player.BasePlayerManager;
import city.drill.app.util.player.PlayResourceInfo;
import city.drill.app.util.player.PlayerController;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class BasePlaybackController<
		PLAY_RESOURCE_INFO extends PlayResourceInfo,
		MP_MANAGER extends BasePlayerManager<?, PLAY_RESOURCE_INFO, ?>,
		PLAYER_CONTROLLER extends PlayerController,
		AM extends BasePlaybackController
		>
		extends AsyncActionManager<AM> {

	static final String TAG = ClassNames.tagForClass(BasePlaybackController.class);

	protected MP_MANAGER mMediaPlayerManager;

	transient Context mContext;
	/**
	 * Cache of resolved URIs handed to DataUris when building requests; reset clears it.
	 */
	transient Map<String, Uri> mUriCache = new HashMap<>();
	transient Scheduler mLessonScheduler;

	public BasePlaybackController() {
	}

	/**
	 * Builds a manager only when none exists; an existing one is left as it is.
	 */
	private void createMediaPlayerManagerIfNeeded(PLAYER_CONTROLLER playerController, Context context) {
		if (mMediaPlayerManager == null) {
			mMediaPlayerManager = createMediaPlayerManager(playerController, context);
		}
	}


	/**
	 * Requests run in order: context, then scheduler, then super.prepare; an error from either
	 * request ends the Single before super.prepare is reached.
	 */
	@Override public Single<Boolean> prepare() {
		return request(new GetContextRequest())
				.doOnSuccess(context -> mContext = context)
				.flatMap(context -> request(new GetLessonSchedulerRequest())
						.doOnSuccess(lessonScheduler -> mLessonScheduler = lessonScheduler)
				)
				.flatMap(r -> super.prepare());
	}

	@Override public void reset() {
		super.reset();
		mUriCache.clear();

		if (mMediaPlayerManager != null) {
			mMediaPlayerManager.release();
			mMediaPlayerManager = null;
		}
	}

	@Override public void dispose() {
		Timber.d(tagged("shutdown"));

		super.dispose();
		if (mMediaPlayerManager != null) {
			mMediaPlayerManager.release();
			mMediaPlayerManager = null;
		}
	}

	/**
	 * Only the FULL and FULL_NO_INITIALIZE state types reset the target, which clears its URI
	 * cache and releases its manager; other types keep whatever super.copyState left.
	 */
	@Override public void copyState(AM from, AM to, StateType stateType) {
		super.copyState(from, to, stateType);
		if (from == null) {
			return;
		}

		if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
			// discard all due to the full state
			to.reset();
		}
	}

	/**
	 * Gives the value passed to setPossibleSeekThreshold: 0 for NONE, and Long.MAX_VALUE for ANY.
	 * For WITHIN_FRAGMENT_DURATION it gives the duration minus 150, floored at 0: a duration of
	 * 1000 gives 850, and 100 gives 0.
	 */
	protected long getThresholdTime(PlayThreshold threshold, long totalDuration) {
		switch (threshold) {
		case NONE:
			return 0;
		case WITHIN_FRAGMENT_DURATION:
			// a threshold time that is just a little less the total duration
			return Math.max(0, totalDuration - 150);
		case ANY:
			return Long.MAX_VALUE;
		default:
			throw new IllegalArgumentException("Unsupported threshold type " + threshold);
		}
	}

	protected Context getContext() {
		return mContext;
	}

	protected <B extends PlayResourceInfo.AbstractBuilder<B, ?, ?>>
	B applyTimingToRequest(B b,
			ContentType contentType,
			PlayThreshold positionThreshold,
			boolean pauseAfterFinished,
			int playbackSpeedPct,
			MediaClip mediaClip, ChapterData<? extends PlayerSettings> chapterData) {
		// Worked example with absolute timings, previousChaptersLength 10000, clip start 12000 and
		// length 2000, start overlap 300, back overlap 200 and pause on: start = 12000 - 10000 -
		// 300 = 1700, and duration = 2000 + 300 + 200 = 2500. With chapterLength 4000, the end at
		// 4200 is cut back, giving a duration of 2300.
		long offset = chapterData.absolutePhraseTimings
				? chapterData.previousChaptersLength
				: 0;
		long fadeStart = chapterData.learningSettings.getStartOverlap(contentType);
		long fadeEnd = pauseAfterFinished
				? chapterData.learningSettings.getBackOverlap(contentType)
				: 0;
		// compute time corrected start and duration
		long start = Math.max(0,
				mediaClip.start - offset - fadeStart);
		// The middle term adds back the lead-in actually gained, which is the full start overlap
		// unless start was clamped at 0, in which case it is smaller.
		long duration = mediaClip.getDuration()
				+ (mediaClip.start - offset - start)
				+ (pauseAfterFinished ? fadeEnd : 0);

		// trim the duration so the fragment does not run past the end of the chapter
		if (chapterData.absolutePhraseTimings && (start + duration) > chapterData.chapterLength) {
			// Cuts the excess so that start + duration equals chapterLength; this happens only
			// with absolute timings.
			duration -= start + duration - chapterData.chapterLength;
		}

		b.setStart(start);
		b.setDuration(duration);
		b.setUri(DataUris.getUriForFileInfo(mediaClip.fileInfo, mUriCache, getContext()));
		b.setVolume(1.f);
		b.setPossibleSeekThreshold(getThresholdTime(positionThreshold, duration));
		b.setPausePlaybackOnFragmentPlayed(pauseAfterFinished);
		b.setFadeDuration(chapterData.learningSettings.fadeEnabled
				? chapterData.learningSettings.fadeValue
				: 0);
		// Speed arrives as a whole percentage, so 150 becomes 1.5.
		b.setPlaybackSpeed(playbackSpeedPct / 100f);
		return b;
	}

	/**
	 * When stopRequested.j() is true, emits false and only logs a warning on subscription.
	 * Otherwise, once the backend is ready, it calls started.m(true) and plays the track once,
	 * with a stop signal made from the first element of stopRequested.f() that passes the identity
	 * predicate. The final status maps to true only for COMPLETED; started.m(false) runs on
	 * success and on dispose.
	 */
	public Maybe<Boolean> startPlayback(PLAY_RESOURCE_INFO playResourceInfo) {
		if (stopRequested.j()) {
			return Maybe.just(false)
					.doOnSubscribe((t -> Timber
							.w("The stop has been requested, can't start the playback")
					));
		}

		return getBackend()
				.waitReady(Completable.fromAction(() -> started.m(true))
						.andThen(mMediaPlayerManager.playTrackOnce(playResourceInfo,
								stopRequested.f()
										.filter(PredicateFactory.identityPredicate()).firstElement().ignoreElement()))
						.doOnSuccess(status -> {
							// An ERROR status is reported here but still flows on and maps to
							// false.
							if (status.state == ProcessState.ERROR) {
								onPlaybackError(status.message);
							}
						})
						.doOnSuccess(status -> started.m(false))
						.doOnDispose(() -> started.m(false))
						.map(status -> status.state == ProcessState.COMPLETED)
						.toMaybe());
	}

	protected abstract MP_MANAGER createMediaPlayerManager(PLAYER_CONTROLLER playerController, Context context);

	protected abstract void onPlaybackError(String message);

	/**
	 * Releases the current manager only when its controller differs from the given one by
	 * ObjectUtils.areEqual, then creates a new one if none is left, using the context stored by
	 * prepare.
	 */
	public void reinitializeMediaPlayerManagerIfNeeded(PLAYER_CONTROLLER mediaPlayerManagerController) {
		Timber.d(tagged("reinitializeMediaPlayerManagerIfNeeded() called with: " +
						"mediaPlayerManagerController = %s"),
				mediaPlayerManagerController);

		if (mMediaPlayerManager != null
				&& !ObjectUtils.areEqual(mMediaPlayerManager.getController(),
				mediaPlayerManagerController)) {
			mMediaPlayerManager.release();
			mMediaPlayerManager = null;
		}

		createMediaPlayerManagerIfNeeded(mediaPlayerManagerController, mContext);
	}

	/**
	 * Prefixes a message with this object's class tag for Timber logging.
	 */
	String tagged(String message) {
		return ClassNames.tagForObject(this) + "." + message;
	}
}
