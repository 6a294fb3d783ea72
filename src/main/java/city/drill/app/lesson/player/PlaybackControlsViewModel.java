/*
 * Backs the lesson player's control bar: bindable flags that the view reads, and click handlers
 * that log, record an analytics event and then send a request. The constructor sets the model name
 * and then wires subscriptions, through addSubscription, that keep busy, idle and playing derived
 * from other flags and from pause traffic on the event bus. Next, previous and replay taps pass
 * through the interactionAvailable gate. Menu and stop taps are not gated.
 */
package city.drill.app.lesson.player;

import android.view.View;

import city.drill.app.action.command.PauseAction;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.player.command.NextPhraseCommand;
import city.drill.app.lesson.player.command.PreviousPhraseCommand;
import city.drill.app.lesson.player.command.ReplayContentCommand;
import city.drill.app.operation.OperationBase;
import city.drill.app.k0.e.a.a.request.ExitRequest;
import city.drill.app.k0.e.a.a.request.OpenMenuRequest;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;

public class PlaybackControlsViewModel extends OperationBase {

    /**
     * Gate read by isInteractionAvailable. It starts true, so next, previous and replay requests
     * go through until something sets it false.
     */
    public BooleanObservable interactionAvailable = new BooleanObservable(true);

    public BooleanObservable controlsVisible = new BooleanObservable(true);

    public BooleanObservable loading2 = new BooleanObservable();

    /**
     * Derived in bindActions as the OR of previousEnabled, playing, switching and buffering. A
     * direct write here is replaced on the next combined emission.
     */
    public BooleanObservable busy = new BooleanObservable();

    public BooleanObservable errorShown = new BooleanObservable();

    /**
     * Kept as the negation of busy by a subscription in bindActions.
     */
    public BooleanObservable idle = new BooleanObservable();

    public CharSequenceObservable pendingCommand = new CharSequenceObservable();

    public BooleanObservable replaying = new BooleanObservable(false);

    public BooleanObservable nextEnabled = new BooleanObservable(true);

    public BooleanObservable previousEnabled = new BooleanObservable(true);

    /**
     * Written by the PauseAction and paused merge in bindActions, so it changes without any view
     * input.
     */
    public BooleanObservable playing = new BooleanObservable(false);

    public BooleanObservable paused = new BooleanObservable(false);

    public BooleanObservable switching = new BooleanObservable(false);

    public BooleanObservable buffering = new BooleanObservable(false);

    public PlaybackControlsViewModel(String modelName) {
        // Must run before bindActions and before any click, because every analytics label is
        // getModelName() plus a suffix. For example, "Player" gives "Player.Next".
        setModelName(modelName);

        bindActions();
    }

    private void bindActions() {
        // combineLatest emits only once each of the four flags has produced a value, then again on
        // any change. Because previousEnabled is part of the OR, busy stays true whenever
        // previousEnabled is true, whatever the other three flags hold.
        addSubscription(Flowable.combineLatest(previousEnabled.toFlowable2(),
                playing.toFlowable2(),
                switching.toFlowable2(),
                buffering.toFlowable2(),
                (isPreviousEnabled, isPlaying, isSwitching, isBuffering) ->
                        isPreviousEnabled || isPlaying || isSwitching || isBuffering)
                .subscribe(busy.asConsumer()));

        // The lambda parameter shadows the busy field and is the emitted boolean, so true from
        // busy reaches idle as false.
        addSubscription(busy.toFlowable2()
                .map(busy -> !busy)
                .subscribe(idle.asConsumer()));

        // Any PauseAction on the bus sets playing (pausing) to true, and paused turning true, the
        // pause complete, sets it to false; false values of paused are filtered out and leave
        // playing unchanged.
        addSubscription(Flowable.merge(eventBus()
                        .ofType(PauseAction.class)
                        .map(event -> true),
                paused.toFlowable2()
                        .filter(enabled -> enabled)
                        .map(enabled -> false))
                .subscribe(playing.asConsumer()));
    }

    public void onMenuClicked2(View v) {
        timber.log.Timber.d("onMenuClicked() called with: v = %s", v);
        // Tracking happens before any check, so the tap is recorded even when the request is later
        // refused.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                getModelName() + ".Menu");

        requestIgnoreResult(new OpenMenuRequest());
    }

    public void onNextClicked2(View v) {
        timber.log.Timber.d("onNextClicked() called with: v = %s", v);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                getModelName() + ".Next");

        // With the gate closed, the tap returns after tracking and no NextPhraseCommand is sent.
        if (!isInteractionAvailable()) {
            return;
        }

        requestIgnoreResult(new NextPhraseCommand());
    }

    public boolean onNextLongClicked2(View v) {
        timber.log.Timber.d("onNextLongClicked() called with: v = %s", v);

        // Returning false reports the long press as not handled. The handler does nothing beyond
        // logging.
        return false;
    }

    public void onPlayPauseClicked2(View v) {
        timber.log.Timber.d("onPlayPauseClicked() called with: v = %s", v);
        // Only logs and tracks. This handler sends no request.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                getModelName() + ".PlayPause");
    }

    public void onPreviousClicked2(View v) {
        timber.log.Timber.d("onPreviousClicked() called with: v = %s", v);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                getModelName() + ".Previous");

        if (!isInteractionAvailable()) {
            return;
        }

        requestIgnoreResult(new PreviousPhraseCommand());
    }

    public boolean onPreviousLongClicked2(View v) {
        timber.log.Timber.d("onPreviousLongClicked() called with: v = %s", v);

        return false;
    }

    public void onReplayContentClicked2(ContentType contentType) {
        timber.log.Timber.d("onReplayContentClicked() called with: contentType = %s", contentType);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                getModelName() + ".Replay." + contentType);

        if (!isInteractionAvailable()) {
            return;
        }

        requestIgnoreResult(new ReplayContentCommand(contentType));
    }

    public void onStopClicked2(View v) {
        timber.log.Timber.d("onStopClicked() called with: v = %s", v);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                getModelName() + ".Stop");

        // Not gated: an ExitRequest is sent even while interactionAvailable is false.
        requestIgnoreResult(new ExitRequest());
    }

    public boolean isInteractionAvailable() {
        // The value is read at call time, so each tap sees the latest state. The log line marks
        // every refused tap.
        if (!interactionAvailable.getValue()) {
            timber.log.Timber.d("checkLearningProgramInteractionAvailable: not available");
            return false;
        }
        return true;
    }
}
