package city.drill.app.lesson.loader2;

import android.content.Context;

import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.core.status.text.keys.MessageKey;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.RxObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.counter.LessonSession;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.training.presenter.lesson.steps.in.RemoveEventsRequest;
import city.drill.app.feature.lesson.loading.flow.sync.LessonStateSync;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import f.g.a.y;

import i.a.a.a.e_2;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import p.d_2;
import p.f_2;

import q.a.c;

/**
 * Restores a saved lesson session for a course, or starts a new session when no usable saved state
 * is found.
 */
public abstract class LessonManagerLoader<MANAGER extends LessonSession<?, MANAGER>>
        extends ApiBackedViewModel<Course, MANAGER> {

    final Class<MANAGER> managerClass;
    final AppPart repository;
    final CachedDataLoader<Course, TimedCourse> lessonCache;


    public LessonManagerLoader(AppPart repository,
                               Class<MANAGER> managerClass,
                               CachedDataLoader<Course, TimedCourse> lessonCache,
                               ApiRegistry serviceFactory,
                               y gson,
                               KeyedCrypto crypto,
                               @ForApplication Context context) {
        super(serviceFactory, gson, crypto, context);
        this.repository = repository;
        this.managerClass = managerClass;
        this.lessonCache = lessonCache;
        // Subscriptions are bound in the constructor, so subclass fields are not yet set while
        // this runs.
        this.bindActions();
    }
    protected abstract MANAGER createManager(Course course, LessonSettings settings);

    protected abstract Single<Result2<List<File>>> getThemeAudioFiles(MANAGER lesson);

    public f_2<MANAGER> readLessonState(File lessonStateFile) {
        return RxObjectDiskStorage.read(lessonStateFile, this.managerClass,
                this.getSchedulers(), this.getErrorHandler())
                .W0(p.u.a.c())
                .x0(p.n.b.a.c())
                .L(this.observableTransformer())
                .C0(f_2.O());
    }

    @Override
    public Single<Result2<MANAGER>> loadLesson(Course lesson) {
        return startLoading(lesson, MessageAccessor.message(MessageKey.STATUS_LOADING_LAST_LESSON));
    }

    // Hands the session on unchanged once its events have been applied.
    static LessonSession keepManager(LessonSession lessonState, List events) {
        return lessonState;
    }

    /**
     * Themes null: a stopped session is accepted as is and a running one yields nothing. Themes
     * present: the session is accepted only if its theme audio loads, otherwise the audio error is
     * returned.
     */
    private Maybe<Result2<MANAGER>> checkLessonIntegrity(MANAGER lessonState) {
        return lessonState.themes == null
                ? lessonState.isStopped()
                ? Maybe.just(Result2.success(lessonState)) :
                Maybe.empty()
                : getThemeAudioFiles(lessonState)
                .doOnSubscribe(disposable -> c.a("checkLessonIntegrity: start thread %s", Thread
                        .currentThread().getName()))
                .doOnSuccess(audioFiles -> c.a("checkLessonIntegrity: result %s, thread %s", audioFiles, Thread
                        .currentThread().getName()))
                .map(audioFiles -> {
                    Result2<MANAGER> mannagerResult;
                    if (audioFiles.isOk()) {
                        mannagerResult = Result2.success(lessonState);
                    } else {
                        mannagerResult = Result2.propagateError(audioFiles);
                    }
                    return mannagerResult;
                })
                .toMaybe();
    }

    private void bindActions() {

        // The main state file is read first, then the backup. After the backup has been read it is
        // renamed onto the main path, so it becomes the main file for the next load.
        addSubscription(requestSubject.T(course -> f_2.t(readLessonState(LessonFiles
                                .getLessonStateFile(course.id, repository, getContext()))
                                .Y0(p.b.b(() -> LessonFiles.getLessonStateFile(course.id, repository, getContext())
                                        .delete()).g()),
                        readLessonState(LessonFiles.getLessonStateBackupFile(course.id, repository, getContext()))
                                .M(restored -> {
                                    LessonFiles.getLessonStateBackupFile(course.id, repository, getContext())
                                            .renameTo(LessonFiles.getLessonStateFile(course.id, repository, getContext()));
                                })
                )
                        .b1(1)
                        .M(lessonState -> c.a("Loaded lesson manager from state %s", lessonState))
                        .T(lessonState -> f_2.z(emitter -> {
                            p.p.b listener = (p.p.b<List>) events -> {
                                emitter.onNext(events);
                                emitter.onCompleted();
                            };
                            requestAction(LessonPresenter2.PresenterCommand.LOAD_EVENTS, lessonState.course.id,
                                    lessonState.isNew() ? new Date(0L) : lessonState.getLastEventDate(), listener);
                        }, d_2.a.BUFFER)
                                .M(events -> lessonState.setEventLog((List) events))
                                .n0(events -> (MANAGER) new LessonLoadAction(lessonState).call(events))
                        )
                        .Q(lessonState -> !lessonState.isNew())
                        .b1(1)
                        .M(lessonState -> c.a("Processing value %s", lessonState))
                        .M(lessonState -> lessonState.course = course)
                        .T(lessonState -> e_2.b(checkLessonIntegrity(lessonState)
                                .toFlowable()))
                        .x0(p.n.b.a.c())
                        .L(observableTransformer())
                        .D0(t -> f_2.O())
                        .Q(loaded -> !loaded.hasStatus(DataStatus.PRECONDITION_FAIL))
                        .b1(1)
                        // no usable saved state: drop stored events and start a new lesson
                        .Y0(e_2.c(execute(new RemoveEventsRequest(course.id))
                                .doOnSuccess(integer -> c.a("removedEvents: %d", integer))
                                .flatMap(count -> lessonCache.loadData4(TimedCourse.NO_ID_COURSE)
                                        .map(outcome -> {
                                            Result2<MANAGER> result;
                                            if (outcome.isOk()) {
                                                LessonSettings.Builder builder = new LessonSettings.Builder();
                                                // Lesson length is set to minus one minute in
                                                // milliseconds, that is -60000.
                                                builder.setLessonLength((int) -TimeUnit.MINUTES.toMillis(1L));
                                                // A lesson opened from the part, not from a shell task, is a regular lesson of these settings.
                                                result = Result2.<MANAGER>success(createManager(course, outcome.getData().getTask() == null ? builder.setLessonType(LessonPace.REGULAR).build() : builder
                                                        .setLessonType(outcome.getData()
                                                                .getTask().type)
                                                        .setLessonLength(TimeUnit.SECONDS.toMillis(outcome.getData().getTask().duration))
                                                        .build()));
                                            } else {
                                                result = Result2.propagateError(outcome);
                                            }
                                            return result;
                                        })
                                ))
                                .i())
                        .T(managerResult -> {
                            f_2<? extends Result2<MANAGER>> updated;
                            // When the sync result carries no data it is passed on, otherwise the
                            // original manager result is kept.
                            if (managerResult.hasData()) {
                                updated = f_2.g0(managerResult.getData())
                                        .X(lessonState -> e_2.c(LessonStateSync.syncState(lessonState,
                                                this)))
                                        .n0(m -> !m.hasData() ? m : managerResult);
                            } else {
                                updated = f_2.g0(managerResult);
                            }
                            return updated;
                        })
                        .X(updateResult -> e_2.c(LessonStateSync.<MANAGER>syncResult(updateResult, this)))
                        .X(result -> {
                            p.j_2<Result2<MANAGER>> resource;
                            // A stopped session still on its first section takes its lesson type
                            // and duration from the current cached task before it is shown.
                            if (result.hasData() && result.getData().isStopped() && result.getData().isFirstSection()) {
                                resource = e_2.c(lessonCache.loadData4(TimedCourse.NO_ID_COURSE)
                                        .map(outcome -> {
                                            Result2<MANAGER> updatedResult;
                                            if (outcome.isOk() && outcome.getData().getTask() == null) {
                                                updatedResult = result;
                                            } else if (outcome.isOk()) {
                                                MANAGER data = result.getData();
                                                data.setLessonSettings(new LessonSettings.Builder(result.getData().lessonSettings)
                                                        .setLessonType(outcome.getData().getTask().type)
                                                        .setLessonLength(TimeUnit.SECONDS.toMillis(outcome.getData().getTask().duration))
                                                        .build());
                                                // The result keeps its original status and only
                                                // carries the updated session.
                                                updatedResult = Result2.<MANAGER>propagateData(data, result);
                                            } else {
                                                updatedResult = Result2.propagateError(outcome);
                                            }
                                            return updatedResult;
                                        })
                                );
                            } else {
                                resource = e_2.c(Single.just(result));
                            }
                            return resource;
                        })
                        .x0(p.n.b.a.c())
                        .M(lessonState -> progressSubject.m(false))
                        .M(saveResult -> c.a("Loaded data: %1$s", saveResult))
                        .n0(saveResult -> Pair.of(course, saveResult))
                )
                .R0(resultObserver())
        );
    }
}
