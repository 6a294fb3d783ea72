/*
 * Turns a media player manager's lifecycle callbacks into a stream of playback statuses for each
 * requested track. The constructor builds the manager through the subclass's createManager and
 * passes it a listener whose callbacks push status-transform functions into statusSubject.
 * playTrackStatus2 subscribes to that subject, emits a STARTING transform and starts playback. It
 * then folds all transforms with scan into successive PlaybackStatus values until one reports a
 * finished state. Because statusSubject is shared, callbacks from the single manager reach every
 * active status stream.
 */
package city.drill.app.util.player;

import android.content.Context;

import city.drill.app.action.model.ProcessState;
import city.drill.app.util.ClassNames;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;

public abstract class BasePlayerManager<PLAYER_CONTROLLER extends PlayerController, PLAY_RESOURCE_INFO extends PlayResourceInfo, MP_MANAGER extends MediaPlayerManager<?, ?, ?, PLAY_RESOURCE_INFO>> {

	/**
	 * Carries functions rather than statuses, so each callback edits only the fields it cares
	 * about and the scan applies them in arrival order; a transform pushed while nobody is
	 * subscribed is lost.
	 */
	final transient PublishProcessor<Function<PlaybackStatus, PlaybackStatus>> statusSubject = PublishProcessor.create();
	final MP_MANAGER manager;

	public BasePlayerManager(final PLAYER_CONTROLLER controller,
	                         final Context applicationContext) {
		// createManager runs from this constructor, before subclass fields are initialized, so
		// implementations may use only their parameters.
		manager = createManager(new MediaPlayerManager.LifecycleListener() {

			@Override
			public void onPlayStarted() {
				timber.log.Timber.d(buildLogTag("onStarted"));
				statusSubject.onNext(status -> new PlaybackStatus.PlaybackStatusBuilder(status)
						.setState(ProcessState.OPERATING)
						.build());
			}

			@Override
			public void onPlaybackStopped() {
				timber.log.Timber.d(buildLogTag("onPlayedButNotStopped"));
				statusSubject.onNext(status -> new PlaybackStatus.PlaybackStatusBuilder(status)
						.setState(status.state.toFinalState())
						.build());
			}

			@Override
			public void onMarkedStopped() {
				timber.log.Timber.d(buildLogTag("onStopped"));
				statusSubject.onNext(status -> new PlaybackStatus.PlaybackStatusBuilder(status)
						.setState(status.state.toFinalState())
						.build());
			}

			@Override
			public void onError(final String message) {
				timber.log.Timber.e(buildLogTag("onError: %1$s"), message);
				statusSubject.onNext(status -> new PlaybackStatus.PlaybackStatusBuilder(status)
						.setState(ProcessState.INTERRUPTING_ERROR)
						.setMessage(message)
						.build());
				// The error status with its message is pushed first; later transforms copy the
				// message forward.
				manager.stop();
			}

			@Override
			public void onPositionUpdated(final long position, final long totalDuration) {
				PlayerListeners.onProgressUpdate(this, position, totalDuration);
			}
		}, controller, applicationContext);
	}

	abstract protected MP_MANAGER createManager(final MediaPlayerManager.LifecycleListener lifecycleListener,
	                                            final PLAYER_CONTROLLER controller,
	                                            final Context applicationContext);

	/**
	 * Return specialized to the underlying type controller
	 */
	public PLAYER_CONTROLLER getController() {
		return (PLAYER_CONTROLLER) manager.getController();
	}

	/**
	 * Emits playback status updates, folded from the status changes, until a finished state is reached
	 */
	public Flowable<PlaybackStatus> playTrackStatus2(final PLAY_RESOURCE_INFO info,
	                                            final Completable interruptCompletable) {
		// defer gives each subscriber its own chain. The STARTING transform reaches the scan only
		// if statusSubject is already subscribed, so it is merged after the subject, and play2
		// runs once it is emitted. Example: the seed is UNDEFINED, then STARTING, then OPERATING
		// from onPlayStarted, then toFinalState when playback stops. takeUntil passes the first
		// finished status downstream and then cancels upstream.
		return Flowable
				.defer(
						() -> statusSubject
								.mergeWith(Completable.fromAction(() -> statusSubject.onNext(status -> new PlaybackStatus.PlaybackStatusBuilder(status)
										.setState(ProcessState.STARTING)
										.build()))
										.doOnComplete(() -> manager.play2(info)))
								.mergeWith(interruptCompletable
										.observeOn(AndroidSchedulers.mainThread())
										.doOnComplete(() -> statusSubject.onNext(status -> new PlaybackStatus.PlaybackStatusBuilder(status)
												.setState(ProcessState.INTERRUPTING_EXTERNALLY)
												.build()))
										.doOnComplete(() -> manager.stop()))
								.scan(new PlaybackStatus.PlaybackStatusBuilder()
										.setState(ProcessState.UNDEFINED)
										.build(), (state, rxBiFunction) -> rxBiFunction.apply(state))
								.doOnCancel(() -> {
									// Runs on downstream cancellation and also when takeUntil ends
									// the stream; the explicit stop happens only for resources
									// marked to stop after their fragment.
									if (info.pausePlaybackOnFragmentPlayed) {
										manager.stop();
									}
								})
				)
				.doOnNext(state -> timber.log.Timber.d("Playback state %s", state))
				.takeUntil(state -> { return state.state.isFinished(); })
				.doOnSubscribe(rxJavaSignal -> timber.log.Timber.d("playTrackStatus() called with: playResourceInfo = %s; interruptCompletable = %s", info, interruptCompletable));
	}

	/**
	 * Invokes {@link #playTrackOnce} with {@code b.F()} as the interrupt signal
	 *
	 * @return the result status
	 */
	public Single<PlaybackStatus> playTrack(final PLAY_RESOURCE_INFO info) {
		// Completable.never() never completes, so only the manager's callbacks can end this
		// playback.
		return playTrackOnce(info, Completable.never());
	}

	/**
	 * Plays the track and returns the last status; playback is stopped when the interrupt signal fires
	 */
	public Single<PlaybackStatus> playTrackOnce(final PLAY_RESOURCE_INFO info,
	                                        final Completable interruptCompletable) {
		// scan always emits its UNDEFINED seed first, so lastOrError yields the finished status
		// unless the stream errors.
		return playTrackStatus2(info, interruptCompletable)
				.lastOrError();
	}

	public void release() {
		if (manager != null) {
			manager.release();
		}
	}

	String buildLogTag(final String tag) {
		return ClassNames.tagOf(this) + "." + tag;
	}
}
