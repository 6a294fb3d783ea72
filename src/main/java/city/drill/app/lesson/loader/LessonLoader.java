/*
 * Loads a saved episode lesson manager and checks that the theme files it needs are present, then
 * starts a background load of further themes once the check passes. LessonManagerLoader reads the
 * saved state and calls processManager. processManager rejects a manager saved for another episode
 * and otherwise runs the static checkLessonIntegrity, which GlobalLessonLoader also uses. The
 * check's result passes through checkLessonResult. An empty result from processManager makes the
 * base loader load a new lesson instead.
 */
package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.lesson.model.SeriesLearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.theme.viewmodel.ThemeFilesViewModel;
import city.drill.app.core.lesson.download.theme.loader.files.ThemeFileLoader;
import city.drill.app.core.lesson.download.theme.loader.request.LoadThemesRequest;
import city.drill.app.data.api.model.Episode;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.model.LoadingModel;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.io.File;

import timber.log.Timber;

public abstract class LessonLoader<
        LEARNING_UNIT extends SeriesLearningUnit,
        THEME extends Episode,
        PHRASE extends TranslatedPhrase & Phrase,
        LESSON_MANAGER extends AbstractEpisodeLesson<
                LEARNING_UNIT, PHRASE, THEME, ? extends ChapterContent<?, PHRASE>, ?, ?, ?, ?, LESSON_MANAGER>
        >
        extends LessonManagerLoader<LEARNING_UNIT, LESSON_MANAGER> {

    /**
     * Theme file loader used by the integrity check.
     */
    final ThemeFilesViewModel<THEME> themeStore;

    public LessonLoader(
            AppPart settings,
            Class<LESSON_MANAGER> managerClass,
            ThemeFilesViewModel<THEME> themeStore,
            ApiRegistry apiRegistry,
            Moshi schedulers,
            KeyedCrypto errorHandler,
            @ForApplication Context context) {
        super(settings, managerClass, apiRegistry, schedulers, errorHandler, context);
        this.themeStore = themeStore;
    }

    /**
     * There are four cases. With no themes, the result is success if the manager is completed and
     * empty otherwise. With a custom unit, the result is success only if every theme name is an
     * existing file path, and empty otherwise. With a negative current chapter index, the result
     * is success without checking any files. Otherwise the themes selected for the current chapter
     * are loaded and their status is mapped. resultTransform is applied only in this last case.
     */
    public static <
            THEME extends Episode,
            PHRASE extends TranslatedPhrase & Phrase,
            LESSON_MANAGER extends AbstractEpisodeLesson<
                    ?, PHRASE, THEME, ? extends ChapterContent<?, PHRASE>, ?, ?, ?, ?, LESSON_MANAGER>
            > Maybe<Result2<LESSON_MANAGER>> checkLessonIntegrity(
            LESSON_MANAGER manager,
            io.reactivex.SingleTransformer<Result2<LESSON_MANAGER>, Result2<LESSON_MANAGER>> resultTransform,
            ThemeFilesViewModel<THEME> themeFiles,
            LoadingModel loadingModel
    ) {
        if (ListUtils.isEmpty(manager.getThemes()))
            return manager.isCompleted() ? Maybe.just(Result2.success(manager)) : Maybe.empty();

        // Example: three themes, two of whose files exist, count to 2, which is not 3, so the
        // filter drops the count and the Maybe is empty.
        if (manager.getLearningUnit().isCustom())
            return Single.just(manager.getThemes())
                    .doOnSuccess(list -> Timber.d("checkLessonIntegrity: start thread %s", Thread.currentThread().getName()))
                    .flatMapMaybe(list -> Flowable.fromIterable(list)
                            .map(sectionFile -> new File(sectionFile.name))
                            .filter(File::exists)
                            .count()
                            .filter(l -> list.size() == l)
                    )
                    .map(l -> Result2.success(manager));

        // Loads the themes chosen by selectThemes with last argument 0. When this is subscribed,
        // the theme loader's background flag is copied from loadingModel.
        return manager.getCurrentChapterIndex() >= 0
                ? themeFiles
                .loadData3(
                        new LoadThemesRequest<>(
                                manager.getLearningUnit().id,
                                ThemeFileLoader.selectThemes(manager.getCurrentChapterIndex(), manager.getChapters(), manager.getThemes(), manager.getContentSettings().episodeNumber, 0),
                                true,
                                false
                        )
                )
                .doOnSubscribe(data -> themeFiles.setBackgroundLoading(loadingModel.isBackgroundLoading()))
                .doOnSubscribe(r -> Timber.d("checkLessonIntegrity: start thread %s", Thread.currentThread().getName()))
                .doOnSuccess(r -> Timber.d("checkLessonIntegrity: result %s, thread %s", r, Thread.currentThread().getName()))
                .map(result -> {
                    // An ok load and PRECONDITION_FAIL both return success with the same manager,
                    // but PRECONDITION_FAIL first marks the manager stopped. Any other status
                    // becomes propagateError of the theme result.
                    if (result.isOk())
                        return Result2.success(manager);
                    else if (result.hasStatus(DataStatus.PRECONDITION_FAIL)) {
                        manager.markStopped();
                        return Result2.success(manager);
                    }
                    return Result2.<LESSON_MANAGER>propagateError(result);
                }).compose(resultTransform)
                .doOnSuccess(r -> {
                    // Only after an ok result, a second load using selectThemes with last argument
                    // 1 is started through execute, with background loading on. ignoreElement
                    // discards its outcome, which is not part of the result returned here.
                    if (r.isOk()) {
                        themeFiles.setBackgroundLoading(true);
                        themeFiles
                                .execute(
                                        themeFiles
                                                .loadData3(
                                                        new LoadThemesRequest<>(
                                                                manager.getLearningUnit().id,
                                                                ThemeFileLoader.selectThemes(manager.getCurrentChapterIndex(), manager.getChapters(), manager.getThemes(), manager.getContentSettings().episodeNumber, 1),
                                                                true,
                                                                true
                                                        )
                                                )
                                                .ignoreElement()
                                );
                    }
                })
                .toMaybe()
                : Maybe.just((Result2<LESSON_MANAGER>) Result2.success(manager));
    }

    /**
     * Returns empty, which makes the base loader load a new lesson, when the unit names a positive
     * episode that differs from the saved one. A unit episode of 4 with a saved episode of 3 is
     * rejected; a unit episode of 0 skips the check.
     */
    @Override
    protected Maybe<Result2<LESSON_MANAGER>> processManager(final LESSON_MANAGER lessonManager) {
        if (
                lessonManager.getLearningUnit().episodeNumber > 0
                        && lessonManager.getLearningUnit().episodeNumber != lessonManager.getEpisodeSettings().episodeNumber
                )
            return Maybe.empty();
        else
            return checkLessonIntegrity(lessonManager, d -> d.flatMap(this::checkLessonResult), themeStore, this);
    }

    /**
     * Ensures initial-form dictionaries only for a result that has data and a non-custom unit; any
     * other result passes through unchanged.
     */
    protected Single<Result2<LESSON_MANAGER>> checkLessonResult(Result2<LESSON_MANAGER> r) {
        return r.hasData() && !r.getData().getLearningUnit().isCustom()
                ? ThemeFileLoader.ensureInitialFormsDictionaries(r, this)
                : Single.just(r);
    }
}
