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

import f.g.a.y;

import j.c.d0;
import j.c.i_2;
import j.c.n_2;

import java.io.File;

import q.a.c;

public abstract class LessonLoader<
        LEARNING_UNIT extends SeriesLearningUnit,
        THEME extends Episode,
        PHRASE extends TranslatedPhrase & Phrase,
        LESSON_MANAGER extends AbstractEpisodeLesson<
                LEARNING_UNIT, PHRASE, THEME, ? extends ChapterContent<?, PHRASE>, ?, ?, ?, ?, LESSON_MANAGER>
        >
        extends LessonManagerLoader<LEARNING_UNIT, LESSON_MANAGER> {

    final ThemeFilesViewModel<THEME> themeStore;

    public LessonLoader(
            AppPart settings,
            Class<LESSON_MANAGER> managerClass,
            ThemeFilesViewModel<THEME> themeStore,
            ApiRegistry apiRegistry,
            y schedulers,
            KeyedCrypto errorHandler,
            @ForApplication Context context) {
        super(settings, managerClass, apiRegistry, schedulers, errorHandler, context);
        this.themeStore = themeStore;
    }

    /**
     * Checks that the files a manager needs are present, reporting success, an error, or nothing
     * if the manager cannot be used.
     */
    public static <
            THEME extends Episode,
            PHRASE extends TranslatedPhrase & Phrase,
            LESSON_MANAGER extends AbstractEpisodeLesson<
                    ?, PHRASE, THEME, ? extends ChapterContent<?, PHRASE>, ?, ?, ?, ?, LESSON_MANAGER>
            > n_2<Result2<LESSON_MANAGER>> checkLessonIntegrity(
            LESSON_MANAGER manager,
            j.c.i0<Result2<LESSON_MANAGER>, Result2<LESSON_MANAGER>> resultTransform,
            ThemeFilesViewModel<THEME> themeFiles,
            LoadingModel loadingModel
    ) {
        // With no section files only a complete manager counts as valid; otherwise nothing is
        // emitted.
        if (ListUtils.isEmpty(manager.getThemes()))
            return manager.isCompleted() ? n_2.J(Result2.success(manager)) : n_2.z();

        // Local units pass only if every section file exists; for example 3 listed and 2 present
        // gives nothing.
        if (manager.getLearningUnit().isCustom())
            return d0.M(manager.getThemes())
                    .B(list -> c.a("checkLessonIntegrity: start thread %s", Thread.currentThread().getName()))
                    .H(list -> i_2.L0(list)
                            .T0(sectionFile -> new File(sectionFile.name))
                            .t0(File::exists)
                            .Q()
                            .E(l -> list.size() == l)
                    )
                    .K(l -> Result2.success(manager));

        // A negative theme index means there are no themes to check, so the manager is accepted as
        // it is.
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
                .A(data -> themeFiles.setBackgroundLoading(loadingModel.isBackgroundLoading()))
                .A(r -> c.a("checkLessonIntegrity: start thread %s", Thread.currentThread().getName()))
                .B(r -> c.a("checkLessonIntegrity: result %s, thread %s", r, Thread.currentThread().getName()))
                .N(result -> {
                    if (result.isOk())
                        return Result2.success(manager);
                    else if (result.hasStatus(DataStatus.PRECONDITION_FAIL)) {
                        manager.markStopped();
                        return Result2.success(manager);
                    }
                    return Result2.<LESSON_MANAGER>propagateError(result);
                }).h(resultTransform)
                .B(r -> {
                    // After a good result the next themes (offset 1) are fetched in the
                    // background; that request is not awaited.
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
                                                .L()
                                );
                    }
                })
                .g0()
                : n_2.J((Result2<LESSON_MANAGER>) Result2.success(manager));
    }

    @Override
    protected n_2<Result2<LESSON_MANAGER>> processManager(final LESSON_MANAGER lessonManager) {
        // A saved manager for another episode than the one the unit asks for is dropped, so the
        // lesson is loaded anew.
        if (
                lessonManager.getLearningUnit().episodeNumber > 0
                        && lessonManager.getLearningUnit().episodeNumber != lessonManager.getEpisodeSettings().episodeNumber
                )
            return n_2.z();
        else
            return checkLessonIntegrity(lessonManager, d -> d.F(this::checkLessonResult), themeStore, this);
    }

    /**
     * Only non-local units with data need the initial forms dictionaries.
     */
    protected d0<Result2<LESSON_MANAGER>> checkLessonResult(Result2<LESSON_MANAGER> r) {
        return r.hasData() && !r.getData().getLearningUnit().isCustom()
                ? ThemeFileLoader.ensureInitialFormsDictionaries(r, this)
                : d0.M(r);
    }
}
