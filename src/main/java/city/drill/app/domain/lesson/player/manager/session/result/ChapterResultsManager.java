/*
 * Collects one result record per chapter in memory. buildChapterResult sends three backend
 * requests (current chapter number, chapter start time, chapter used time) and combines their
 * answers into a ChapterResult. saveChapterResults builds one record and appends it to the list.
 * reset empties the list, and copyState replaces the target's list with the source's entries, so
 * results survive a hand-off between manager instances.
 */
package city.drill.app.domain.lesson.player.manager.session.result;

import city.drill.app.lesson.model.ChapterResult;
import city.drill.app.action.core.ActionManager;
import city.drill.app.state.StateType;
import city.drill.app.chapter.scene.request.GetCurrentChapterNumberRequest;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetChapterUsedTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetCurrentChapterStartTime;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class ChapterResultsManager extends ActionManager<ChapterResultsManager> {
    /**
     * Filled in call order by saveChapterResults and never de-duplicated, so saving twice for the
     * same chapter stores two entries.
     */
    List<ChapterResult> mChapterResults = new ArrayList<>();

    public ChapterResultsManager() {
        getBackend().register(new ChapterResultsRecorder());
    }

    @Override
    public void reset() {
        super.reset();
        mChapterResults.clear();
    }

    @Override
    public void copyState(ChapterResultsManager fromManager, ChapterResultsManager toManager, StateType state) {
        super.copyState(fromManager, toManager, state);
        // A null source leaves the target's list as it is; otherwise the target gets a new set of
        // references to the same ChapterResult objects, in a list of its own.
        if (fromManager != null) {
            toManager.mChapterResults.clear();
            toManager.mChapterResults.addAll(fromManager.mChapterResults);
        }
    }

    public Single<ChapterResult> buildChapterResult() {
        // Single.zip waits until all three requests have emitted before the combiner runs; if any
        // one of them fails, the returned Single fails and no record is built.
        return Single.zip(request(new GetCurrentChapterNumberRequest()),
                request(new GetCurrentChapterStartTime()),
                request(new GetChapterUsedTime()),
                (chapterNumber, chapterStartedTime, chapterTime) -> {
                    ChapterResult.ChapterResultBuilder builder = new ChapterResult.ChapterResultBuilder();
                    builder.setChapterNumber(chapterNumber);
                    builder.setChapterStartedTime(chapterStartedTime);
                    builder.setChapterTime(chapterTime);
                    return builder.build();
                });
    }

    public Completable saveChapterResults() {
        // Completes once the record has been appended; a failure while building propagates, and
        // the list stays unchanged.
        return buildChapterResult()
                .doOnSuccess(results -> timber.log.Timber.d("saveCurrentChapterResults(): results=%s", results))
                .doOnSuccess(results -> {
                    mChapterResults.add(results);
                }).ignoreElement();
    }

    class ChapterResultsRecorder {

    }
}
