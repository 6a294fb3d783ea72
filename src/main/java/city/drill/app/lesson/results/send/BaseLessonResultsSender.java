package city.drill.app.lesson.results.send;

import android.content.Context;

import city.drill.app.analytics.event.EventDetails;
import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.operation.ServiceViewModel;
import city.drill.app.core.text.format.TextFormatter;
import city.drill.app.core.text.resources.keys.StatusKey;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;
import city.drill.app.lesson.main.service.LessonJobScheduler;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.presenter3.LessonPresenter2.PresenterCommand;
import city.drill.app.recognition.status.DictionaryLoader;
import city.drill.app.training.presenter.lesson.steps.in.RemoveEventsRequest;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.StorageFiles;
import city.drill.app.util.http.FileRequestBodies;

import f.g.a.y;

import i.a.a.a.e_2;

import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.d_2;
import p.f_2;
import p.u.a;

import q.a.c;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

/**
 * Sends finished lesson results, then runs the follow-up cleanup steps in a fixed order on the
 * success path only.
 */
public abstract class BaseLessonResultsSender extends ServiceViewModel<LessonRecord, LessonRecord> {

    final LessonManagerLoader<Course, TimedCourse> recognitionAlternativesStore;
    final ResultsSender<GlobalLessonResults> lessonStore;

    public BaseLessonResultsSender(LessonManagerLoader<Course, TimedCourse> recognitionAlternativesStore, ResultsSender<GlobalLessonResults> lessonStore,
                                   ApiRegistry cache, y settings,
                                   KeyedCrypto connectivity, @ForApplication Context context) {
        super(cache, settings, connectivity, context);
        this.recognitionAlternativesStore = recognitionAlternativesStore;
        // Registered as a child so its lifecycle follows this view model.
        addChild(recognitionAlternativesStore);
        this.lessonStore = lessonStore;
        addChild(lessonStore);
        bindActions();
    }

    private void bindActions() {
        // Shared with a single upstream subscription, so the success and failure branches below
        // split one send instead of triggering two uploads.
        f_2<Pair<LessonRecord, Result<String>>> sendLessonObservable = requestSubject
                .T(sendFlow)
                .x0(p.n.b.a.c())
                .L0();

        // Success path: notify the presenter, then run the follow-up steps one after another on
        // the same record.
        addSubscription(sendLessonObservable
                .Q(ResultPredicates.pairSuccessPredicate())

                .M(pair -> requestAction(PresenterCommand.LESSON_RESULTS_SENT_NOTIFICATION, pair.first))
                .n0(pair -> pair.first)
                .n0(Result2::success)
                .T(data -> f_2.g0(data)
                        .x0(p.n.b.a.c())
                        .T(markAlternativesSynchronized())
                        .T(removeRecognitionEventsStep())
                        .T(refreshLessonAnalytics())
                        .T(removeAnalyticsEventsStep())
                        .X(data2 -> e_2.c(saveCourseProgress(data2)))
                        .x0(p.n.b.a.c())
                        .L(errorHandlingTransformer())
                        .D0(e -> f_2.O())
                        .S(Result2.ofStatus(DataStatus.UNKNOWN)))
                .M(data -> c.a("doOnNext: thread %1$s", Thread.currentThread().getName()))
                .M(data -> progressSubject.m(false))
                .R0(resultObserver()));

        // Failure path: the pair is turned into an error result labelled with the send-results
        // operation name.
        addSubscription(sendLessonObservable
                .Q(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
                .M(data -> c.a("doOnNext: thread %1$s", Thread.currentThread().getName()))
                .n0(ResultPredicates.pairOutcomeMapperWithValue(getAppContext().getString(Strings.operation_send_lesson_results), null, getAppContext()))
                .M(data -> progressSubject.m(false))
                .R0(resultObserver())
        );
    }

    public void showSendingStatus(LessonRecord data) {
        loadData2(data, TextFormatter.format(StatusKey.STATUS_SENDING_LESSON_RESULTS));
    }

    protected abstract Single<retrofit2.adapter.rxjava2.Result<String>> postResultsRequest(okhttp3.RequestBody foreignLang, Map<String, okhttp3.RequestBody> files);

    /**
     * Builds a multipart request from the lesson JSON plus every recorded question, native or
     * foreign audio file; other content types are left out.
     */
    f_2<Result<String>> uploadRecordings(LessonRecord<?> data) {
        Map<String, okhttp3.RequestBody> recordings = new HashMap<>();
        for (HashMap<ContentType, List<File>> questionMap : data.recordings.values())
            for (Map.Entry<ContentType, List<File>> contentType : questionMap.entrySet()) {
                if (!ArrayUtils.contains(contentType.getKey(), ContentKind.QUESTION, FeedbackType.RECORDED_NATIVE, FeedbackType.RECORDED_FOREIGN))
                    continue;
                for (final File file : contentType.getValue()) {
                    okhttp3.RequestBody body = FileRequestBodies.fromFile(okhttp3.MediaType.parse(StorageFiles.getMimeType(file.getName())), file, (request, progress) -> {
                        // Progress of 99 or more switches the status back to the general sending
                        // message, since the server response is still pending.
                        String finished = progress >= 99 ? TextFormatter.format(StatusKey.STATUS_SENDING_LESSON_RESULTS)
                                : TextFormatter.format(StatusKey.STATUS_SENDING_QUESTION_PERCENT, progress);
                        statusText.m(finished);
                    });
                    // the part name also carries the file name of the multipart upload
                    recordings.put("recording\"; filename=\"" + file.getName(), body);
                }

            }

        // The whole record is serialized to JSON and sent as the part passed as foreignLang.
        String lesson = getSchedulers().c(LessonRecord.class).j(data);
        okhttp3.RequestBody foreignLang = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), lesson);

        return e_2.c(postResultsRequest(foreignLang, recordings))
                .f(ApiResultHelper::toRxJavaResult)
                .i();
    }

    private p.p.f_2<Result2<LessonRecord>, f_2<? extends Result2<LessonRecord>>> markAlternativesSynchronized() {
        return recordData -> {
            // Only regular-pace lessons have their recognition alternatives marked synchronized;
            // all other records pass through as they are.
            if (recordData.hasData() && recordData.getData().lastLessonSettings.lessonType == LessonPace.REGULAR) {
                return f_2.<Boolean>z(subscriber1 -> {
                    p.p.b<Boolean> callback = lessonDataPair -> {
                        subscriber1.onNext(lessonDataPair);
                        subscriber1.onCompleted();
                    };
                    requestAction(LessonPresenter2.PresenterCommand.MARK_RECOGNITION_ALTERNATIVES_SYNCHRONIZED, recordData.getData().getPersistentItemIds(), callback);
                }, d_2.a.BUFFER)
                        .n0(new AnalyticsSyncDataPassThrough(recordData));
            }
            return f_2.g0(recordData);
        };
    }

    private p.p.f_2<Result2<LessonRecord>, f_2<? extends Result2<LessonRecord>>> removeAnalyticsEventsStep() {
        return recordData -> {
            if (recordData.hasData()
                    && recordData.getData().lastLessonSettings.lessonType == LessonPace.REGULAR
                    && recordData.getData().lessonNumber != 0) {
                // Both the placeholder id and the course id are handled, and the results are
                // collected with x() before the record is passed on.
                return f_2.h0("NO_ID", recordData.getData().course.id)
                        .T(s -> {
                            return f_2.<Integer>z(
                                    subscriber -> {
                                        p.p.b<Integer> callback = lessonDataPair -> {
                                            subscriber.onNext(lessonDataPair);
                                            subscriber.onCompleted();
                                        };
                                        requestAction(LessonPresenter2.PresenterCommand.REMOVE_ANALYTICS_EVENTS, s, callback);
                                    },
                                    d_2.a.BUFFER
                            );
                        })
                        .M(analyticsEventsRemoved -> c.a("removedAnalyticsEvents: %s", analyticsEventsRemoved))
                        .x()
                        .n0(new AnalyticsDataPassThrough(recordData));
            }
            return f_2.g0(recordData);
        };
    }

    private p.p.f_2<Result2<LessonRecord>, f_2<? extends Result2<LessonRecord>>> removeRecognitionEventsStep() {
        return recordData -> {
            // Recognition events are removed for every record that has data, whatever its lesson
            // pace.
            if (recordData.hasData()) {

                return e_2.c(request(new RemoveEventsRequest(recordData.getData().course.id))
                        .doOnSuccess(eventsRemoved -> c.a("removedEvents: %d", eventsRemoved))
                        .map(new RemovalDataPassThrough(recordData)))
                        .i();
            }

            return f_2.g0(recordData);
        };
    }

    p.p.f_2<Result2<LessonRecord>, f_2<? extends Result2<LessonRecord>>> refreshLessonAnalytics() {
        return recordData -> {
            if (recordData.hasData() && recordData.getData().lastLessonSettings.lessonType == LessonPace.REGULAR)
                return loadAnalyticsEvents(recordData.getData().course.id, recordData.getData().lessonNumber)
                        .n0(analytics -> analytics.isOk() || recordData.hasStatus(DataStatus.LOCAL) ? recordData
                                : Result2.build(null, analytics.getStatus(), analytics.getErrorMessage()));
            else return f_2.g0(recordData);
        };
    }

    <T> Single<Result2<T>> saveCourseProgress(Result2<T> data) {
        // Succeeds without saving if the course is already up to date; otherwise the result
        // depends on whether recognition is ready for its lesson results.
        return data.hasData()
                ? recognitionAlternativesStore.loadData4(TimedCourse.NO_ID_COURSE)
                .flatMap(course -> course.isOk()
                        ? !((TimedCourse) course.getData()).hasPendingResults() ? Single.just(data)
                        : ((TimedCourse) course.getData()).loadResults()
                                .flatMap(lessonStore::isRecognitionReady)
                                .flatMap(ready -> ready.isOk() ? Single.just(data) : Single.just(Result2.propagateError(ready)))
                        : Single.just(Result2.propagateError(course)))
                : Single.just(data);
    }

    f_2<Result2<String>> loadAnalyticsEvents(String courseId, long lessonNumber) {
        return f_2.h0("NO_ID", courseId)
                .N(() -> LessonJobScheduler.cancelAnalyticsSynchronizationJob(courseId))
                .T(id -> f_2.<List<EventDetails>>z(subscriber -> {
                    p.p.b<List<EventDetails>> callback = events -> {
                        subscriber.onNext(events);
                        subscriber.onCompleted();
                    };
                    requestAction(LessonPresenter2.PresenterCommand.LOAD_ANALYTICS_EVENTS, id, callback);
                }, d_2.a.BUFFER))
                .r(DictionaryLoader.sendAnalytics(courseId, lessonNumber, createService(LessonApiService.class), getAppContext()));
    }

    // express lessons skip the upload and report success right away
    private final p.p.f_2<LessonRecord, f_2<Pair<LessonRecord, Result<String>>>> sendFlow = complete -> {
        if (complete.lastLessonSettings.lessonType != LessonPace.EXPRESS) {
            // Loads the unsynchronized alternatives for the foreign and native languages first,
            // then uploads once both are stored on the record.
            return f_2
                .h0(
                    Pair.of(ContentKind.FOREIGN, complete.course.foreignLanguage),
                    Pair.of(ContentKind.NATIVE, complete.course.nativeLanguage)
                )
                .T(pair -> {
                    return f_2.<Pair>z(subscriber -> {
                        p.p.b<Pair> callback = alternatives -> {
                            subscriber.onNext(alternatives);
                            subscriber.onCompleted();
                        };
                        requestAction(PresenterCommand.LOAD_NOT_SYNCHRONIZED_RECOGNITION_ALTERNATIVES, pair.second, complete.course.nativeLanguage, callback);
                    }, d_2.a.BUFFER)
                            .M(result -> complete.setRecognitionAlternatives((ContentType) pair.first, (List) result.first, (List) result.second));
                })
                .x()
                .T(integer -> uploadRecordings(complete)
                        .W0(a.c())
                        .M(result -> c.a("saveLessonResults: Network response"))
                        .r(ApiResultHelper.retryErrorResultsSingle(2)))
                .n0(r -> Pair.of(complete, r));
        } else {
            // The synthetic "OK" response passes the success predicate, so the cleanup steps still
            // run.
            return f_2.g0(Pair.of(complete, Result.response(Response.success("OK"))));
        }
    };

    // ---- The name the lesson presenter uses for the members above. ----

    /** Sends the results of a lesson, showing the sending status meanwhile. */
    public void sendResults(LessonRecord data) {
        showSendingStatus(data);
    }
}
