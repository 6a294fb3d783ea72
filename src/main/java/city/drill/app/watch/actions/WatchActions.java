/*
 * Builds and holds the watch screen's child action managers on top of a lesson actions controller.
 * prepare creates each child field that is still null, registers it through addChildActionManager
 * and only then runs the superclass prepare. copyState runs the superclass copy first and, for
 * full copies, moves each child reference across with syncChildAction. When copyState has already
 * filled a field, prepare leaves that field as it is.
 */
package city.drill.app.watch.actions;

import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.core.lesson.engine.modules.controller.LessonActionsController;
import city.drill.app.core.lesson.engine.scenario.word.DisplayItemStore;
import city.drill.app.watch.delay.DelayActionsManager;
import city.drill.app.phrase.position.WatchPhraseActionsManager;
import city.drill.app.video.player2.WatchVideoPresenter;
import city.drill.app.video.player2.MainVideoPresenter;
import city.drill.app.lesson.subtitle.SoftSubtitleLayout;

import io.reactivex.Single;

/**
 * Owns the six child managers of the watch screen; copyState and prepare keep them in step so a
 * copied controller reuses children instead of building new ones.
 */
public class WatchActions extends LessonActionsController<WatchActions> {

    /**
     * Each child field is null until prepare creates it or copyState brings it over from another
     * controller.
     */
    WatchPhraseActionsManager mWatchPhraseActionsManager;
    MainVideoPresenter mWatchVideoPlayActionsManager;
    WatchVideoPresenter mWatchAudioPlayActionsManager;
    SoftSubtitleLayout mWatchViewStateManager;
    DelayActionsManager mDelayActionsManager;
    /** Plays the voice help's program messages (PlayMessageAction) on the lesson's audio player. */
    DisplayItemStore mWatchMessagePlayActionsManager;


    @Override
    public void copyState(WatchActions from, WatchActions to, StateType stateType) {
        super.copyState(from, to, stateType);
        // Only FULL and FULL_NO_INITIALIZE copies touch the children; any other state type leaves
        // the child fields of `to` as they were.
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            // Each call gives syncChildAction a setter, a getter and the class for one field, and
            // the six calls cover each child field once.
            syncChildAction(from, to, stateType, (p, c) -> p.mWatchPhraseActionsManager = c, p -> p.mWatchPhraseActionsManager, WatchPhraseActionsManager.class);
            syncChildAction(from, to, stateType, (p, c) -> p.mWatchAudioPlayActionsManager = c, p -> p.mWatchAudioPlayActionsManager, WatchVideoPresenter.class);
            syncChildAction(from, to, stateType, (p, c) -> p.mWatchVideoPlayActionsManager = c, p -> p.mWatchVideoPlayActionsManager, MainVideoPresenter.class);
            syncChildAction(from, to, stateType, (p, c) -> p.mWatchViewStateManager = c, p -> p.mWatchViewStateManager, SoftSubtitleLayout.class);
            syncChildAction(from, to, stateType, (p, c) -> p.mDelayActionsManager = c, p -> p.mDelayActionsManager, DelayActionsManager.class);
            syncChildAction(from, to, stateType, (p, c) -> p.mWatchMessagePlayActionsManager = c, p -> p.mWatchMessagePlayActionsManager, DisplayItemStore.class);
        }
    }

    @Override
    public Single<Boolean> prepare() {
        // fromCallable delays child creation until subscription, and every null check skips a
        // field that is already set, so running prepare again creates no second child.
        return Single.fromCallable(() -> {
            if (mWatchPhraseActionsManager == null) {
                // The assignment inside the argument stores the new child in its field and
                // registers that same instance in one step.
                addChildActionManager(mWatchPhraseActionsManager = new WatchPhraseActionsManager());
            }
            if (mWatchAudioPlayActionsManager == null) {
                addChildActionManager(mWatchAudioPlayActionsManager = new WatchVideoPresenter());
            }
            if (mWatchVideoPlayActionsManager == null) {
                addChildActionManager(mWatchVideoPlayActionsManager = new MainVideoPresenter());
            }
            if (mWatchViewStateManager == null) {
                addChildActionManager(mWatchViewStateManager = new SoftSubtitleLayout());
            }
            if (mDelayActionsManager == null) {
                addChildActionManager(mDelayActionsManager = new DelayActionsManager());
            }
            if (mWatchMessagePlayActionsManager == null) {
                addChildActionManager(mWatchMessagePlayActionsManager = new DisplayItemStore());
            }
            // The TRUE value is discarded: flatMap only makes super.prepare run after every
            // missing child has been created and registered.
            return Boolean.TRUE;
        }).flatMap(p -> super.prepare());
    }

}
