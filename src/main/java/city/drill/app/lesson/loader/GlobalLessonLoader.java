/*
 * Loads the next global lesson manager for a learning unit and checks that its theme files and
 * dictionaries are present. A request built by loadNextLesson goes to load(). The constructor's
 * pipeline serves one request at a time on the IO scheduler and passes each to the subclass's
 * fetchLessonState, which produces the whole result. validateManager reuses LessonLoader's
 * integrity check, with ensureDictionaries applied to the check's result and themeStore supplying
 * the theme files.
 */
package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.lesson.loader.request.LoadMediaMarkupRequest;
import city.drill.app.theme.viewmodel.ThemeFilesViewModel;
import city.drill.app.core.lesson.download.theme.loader.files.ThemeFileLoader;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.Episode;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

public abstract class GlobalLessonLoader<LEARNING_UNIT extends LearningUnit,
        THEME extends Episode,
        PHRASE extends TranslatedPhrase & Phrase,
        LESSON_MANAGER extends AbstractEpisodeLesson<
                LEARNING_UNIT, PHRASE, THEME, ? extends ChapterContent<?, PHRASE>, ?, ?, ?, ?, LESSON_MANAGER>>
        extends ApiBackedViewModel<LoadMediaMarkupRequest<LEARNING_UNIT, LESSON_MANAGER>, LESSON_MANAGER> {

    final AppPart settings;
    /**
     * Theme file loader that validateManager uses to load and prefetch the manager's themes.
     */
    final ThemeFilesViewModel<THEME> themeStore;

    public GlobalLessonLoader(
            AppPart settings,
            ThemeFilesViewModel<THEME> themeStore,
            ApiRegistry apiRegistry,
            Moshi schedulers,
            KeyedCrypto errorHandler,
            @ForApplication Context context) {
        super(apiRegistry, schedulers, errorHandler, context);
        this.settings = settings;
        this.themeStore = themeStore;
        bindActions();
    }

    /**
     * Buffers requests, switches to the IO scheduler and serves at most 1 at a time. Any other
     * request object emitted by requests() before the fetch finishes ends the current request as
     * CANCELLED. Results are paired with their request for dataObserver().
     */
    private void bindActions() {
        addDisposable(
                requests()
                        .onBackpressureBuffer()
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMapSingle(data -> Single
                                        .ambArray(
                                                requests()
                                                        .filter(next -> next != data)
                                                        .firstOrError()
                                                        .map(next -> Result2.<LESSON_MANAGER>ofStatus(DataStatus.CANCELLED)),
                                                fetchLessonState(data)
                                        )
                                        .map(loadedData -> Pair.of(data, loadedData)),
                                false,
                                1)
                        .subscribe(dataObserver())
        );
    }

    /**
     * Supplies the complete result for a request; the pipeline adds no disk write or parsing
     * around it.
     */
    protected abstract Single<Result2<LESSON_MANAGER>> fetchLessonState(final LoadMediaMarkupRequest<LEARNING_UNIT, LESSON_MANAGER> request);

    /**
     * Wraps the result in a Single because the dictionary ensurer from ThemeFileLoader is applied
     * with flatMap.
     */
    protected Single<Result2<LESSON_MANAGER>> ensureDictionaries(final Result2<LESSON_MANAGER> lesson) {
        return Single.<Result2<LESSON_MANAGER>>just(lesson)
                .flatMap(ThemeFileLoader.createDictionaryEnsurer(this));
    }

    /**
     * Checks the lesson integrity of the manager; when the check emits nothing, the result has
     * status {@link DataStatus#INVALID_DATA}.
     */
    public Single<Result2<LESSON_MANAGER>> validateManager(final LESSON_MANAGER manager) {
        // The check emits nothing in only two cases: the manager has no themes and is not
        // completed, or it is a custom unit with a missing theme file. Every other path emits a
        // result or an error, so INVALID_DATA covers only those two cases. The ensureDictionaries
        // step runs only on the path that loads theme files.
        return LessonLoader.checkLessonIntegrity(
                manager,
                d -> d.flatMap(this::ensureDictionaries),
                themeStore,
                this
        )
                .toSingle(Result2.ofStatus(DataStatus.INVALID_DATA));
    }

    public AppPart getSettings() {
        return settings;
    }

    public Single<Result2<LESSON_MANAGER>> loadNextLesson(
            final LEARNING_UNIT learningUnit,
            final int globalLessonNumber,
            final long previousGlobalLessonNumber,
            final ProfileData profileData
    ) {
        // Each call builds a new request, so a later call cancels an unfinished earlier one
        // through the pipeline's reference check.
        return loadData3(new LoadMediaMarkupRequest<>(
                learningUnit,
                globalLessonNumber,
                previousGlobalLessonNumber,
                profileData
        ));
    }

    @Override
    public Single<Result2<LESSON_MANAGER>> loadData3(final LoadMediaMarkupRequest<LEARNING_UNIT, LESSON_MANAGER> request) {
        return load(request, MessageAccessor.getMessage(PromptId.STATUS_LOADING_NEXT_LESSON));
    }
}
