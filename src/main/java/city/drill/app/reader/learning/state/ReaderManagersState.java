/*
 * Lesson actions controller that owns five reader child managers. prepare() creates each missing
 * manager and registers it as a child before the base preparation runs. copyState hands the
 * managers from one state to another during full copies, so a prepared successor reuses them
 * instead of building new ones.
 */
package city.drill.app.reader.learning.state;

import city.drill.app.core.lesson.engine.modules.controller.LessonActionsController;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.feature.learning.words.core.delay.WordDelayFeature;
import city.drill.app.feature.reader.main.learning.phrase.PhraseActionsManager;
import city.drill.app.phrase.PhraseStore;
import city.drill.app.feature.learning.words.core.highlight.TextHighlightFeature;
import city.drill.app.feature.reader.main.learning.word.WordActionsManager;

import io.reactivex.Single;

public class ReaderManagersState extends LessonActionsController<ReaderManagersState> {
    /**
     * Each manager stays null until prepare() creates it or copyState syncs it over; prepare()
     * leaves non-null ones alone.
     */
    PhraseActionsManager mReaderPhraseActionsManager;
    WordActionsManager mReaderWordActionsManager;

    PhraseStore mReaderPlayActionsManager;
    TextHighlightFeature mReaderViewStateManager;
    WordDelayFeature mDelayActionsManager;

    @Override
    public void copyState(ReaderManagersState from, ReaderManagersState to, StateType state) {
        // Base state is copied first. The managers are synced only for FULL or FULL_NO_INITIALIZE;
        // other state types leave the managers of `to` as they were.
        super.copyState(from, to, state);
        if(state.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            // Each call passes a setter, a getter and the manager class for one field. A new
            // manager field needs an entry both here and in prepare().
            syncChildAction(from, to, state, (s, v) -> s.mReaderPhraseActionsManager = v, s -> s.mReaderPhraseActionsManager, PhraseActionsManager.class);
            syncChildAction(from, to, state, (s, v) -> s.mReaderWordActionsManager = v, s -> s.mReaderWordActionsManager, WordActionsManager.class);
            syncChildAction(from, to, state, (s, v) -> s.mReaderPlayActionsManager = v, s -> s.mReaderPlayActionsManager, PhraseStore.class);
            syncChildAction(from, to, state, (s, v) -> s.mReaderViewStateManager = v, s -> s.mReaderViewStateManager, TextHighlightFeature.class);
            syncChildAction(from, to, state, (s, v) -> s.mDelayActionsManager = v, s -> s.mDelayActionsManager, WordDelayFeature.class);
        }
    }

    @Override
    public Single<Boolean> prepare() {
        // The body runs when the returned Single is subscribed, not when prepare() is called, and
        // super.prepare() follows only after it returns true.
        return Single.fromCallable(() -> {
            // A manager set earlier, for example by copyState, is neither recreated nor added as a
            // child a second time.
            if(mReaderPhraseActionsManager == null) {
                mReaderPhraseActionsManager = new PhraseActionsManager();
                addChildActionManager(mReaderPhraseActionsManager);
            }

            if(mReaderWordActionsManager == null) {
                mReaderWordActionsManager = new WordActionsManager();
                addChildActionManager(mReaderWordActionsManager);
            }

            if(mReaderPlayActionsManager == null) {
                mReaderPlayActionsManager = new PhraseStore();
                addChildActionManager(mReaderPlayActionsManager);
            }

            if(mReaderViewStateManager == null) {
                mReaderViewStateManager = new TextHighlightFeature();
                addChildActionManager(mReaderViewStateManager);
            }

            if(mDelayActionsManager == null) {
                mDelayActionsManager = new WordDelayFeature();
                addChildActionManager(mDelayActionsManager);
            }

            return true;
        }).flatMap(result -> super.prepare());
    }
}
