/*
 * Sends a finished lesson's results and then cleans up local lesson data in a reactive pipeline.
 * Each LessonRecord that comes from requestSubject runs through sendFlow. For non-express lessons,
 * sendFlow loads unsynchronized recognition alternatives and uploads the record as JSON plus
 * recorded files; express lessons get an immediate OK response. The shared outcome then splits
 * into two branches. The success branch notifies the presenter and runs the mark,
 * recognition-removal, analytics, analytics-removal and progress-save steps in that order. The
 * failure branch maps the response to an error outcome. Both branches pass false to
 * progressSubject before handing the outcome to resultObserver.
 */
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

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

/**
 * Subclasses supply only postResultsRequest, the network call; the pipeline wiring and every
 * cleanup step live here.
 */
public abstract class BaseLessonResultsSender extends ServiceViewModel<LessonRecord, LessonRecord> {

    /**
     * Read only by saveCourseProgress, which loads the course whose pending results decide whether
     * a readiness check is needed.
     */
    final LessonManagerLoader<Course, TimedCourse> recognitionAlternativesStore;
    /**
     * Consulted through isRecognitionReady only when the loaded course has pending results.
     */
    final ResultsSender<GlobalLessonResults> lessonStore;

    public BaseLessonResultsSender(LessonManagerLoader<Course, TimedCourse> recognitionAlternativesStore, ResultsSender<GlobalLessonResults> lessonStore,
                                   ApiRegistry cache, Moshi settings,
                                   KeyedCrypto connectivity, @ForApplication Context context) {
        super(cache, settings, connectivity, context);
        this.recognitionAlternativesStore = recognitionAlternativesStore;
        addChild(recognitionAlternativesStore);
        this.lessonStore = lessonStore;
        addChild(lessonStore);
        // Field initializers such as sendFlow run after super() returns and before this body, so
        // sendFlow is already set when bindActions reads it here.
        bindActions();
    }

    private void bindActions() {
        // share() lets the success and failure subscriptions below use one upstream run, so each
        // record is uploaded once rather than once per subscriber.
        Observable<Pair<LessonRecord, Result<String>>> sendLessonObservable = requestSubject
                .flatMap(sendFlow)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .share();

        // Each successful send becomes a Result2 success and runs the cleanup steps in sequence.
        // Any error inside them goes to errorHandlingTransformer and then resumes empty, so
        // firstOrDefault yields an UNKNOWN-status result instead of ending this long-lived
        // subscription.
        addSubscription(sendLessonObservable
                .filter(ResultPredicates.pairSuccessPredicate())

                .doOnNext(pair -> requestAction(PresenterCommand.LESSON_RESULTS_SENT_NOTIFICATION, pair.first))
                .map(pair -> pair.first)
                .map(Result2::success)
                .flatMap(data -> Observable.just(data)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap(markAlternativesSynchronized())
                        .flatMap(removeRecognitionEventsStep())
                        .flatMap(refreshLessonAnalytics())
                        .flatMap(removeAnalyticsEventsStep())
                        .flatMapSingle(data2 -> RxJavaInterop.toV1Single(saveCourseProgress(data2)))
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnError(errorHandlingTransformer())
                        .onErrorResumeNext(e -> Observable.empty())
                        .firstOrDefault(Result2.ofStatus(DataStatus.UNKNOWN)))
                .doOnNext(data -> Timber.d("doOnNext: thread %1$s", Thread.currentThread().getName()))
                .doOnNext(data -> progressSubject.m(false))
                .subscribe(resultObserver()));

        // A non-success response is mapped by pairOutcomeMapperWithValue with the
        // operation_send_lesson_results text, so a rejected upload reaches resultObserver as an
        // outcome rather than as a stream error.
        addSubscription(sendLessonObservable
                .filter(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
                .doOnNext(data -> Timber.d("doOnNext: thread %1$s", Thread.currentThread().getName()))
                .map(ResultPredicates.pairOutcomeMapperWithValue(getAppContext().getString(Strings.operation_send_lesson_results), null, getAppContext()))
                .doOnNext(data -> progressSubject.m(false))
                .subscribe(resultObserver())
        );
    }

    /**
     * The send is started by handing the record and the formatted sending-status text to the
     * inherited loadData2.
     */
    public void showSendingStatus(LessonRecord data) {
        loadData2(data, TextFormatter.format(StatusKey.STATUS_SENDING_LESSON_RESULTS));
    }

    /**
     * Receives the lesson JSON body and the recordings map built by uploadRecordings, keyed by
     * multipart part name.
     */
    protected abstract Single<retrofit2.adapter.rxjava2.Result<String>> postResultsRequest(okhttp3.RequestBody foreignLang, Map<String, okhttp3.RequestBody> files);

    /**
     * Every file stored under the question, recorded-native or recorded-foreign content types,
     * across all questions, becomes one part that reports upload progress as status text; the
     * whole record becomes the JSON body.
     */
    Observable<Result<String>> uploadRecordings(LessonRecord<?> data) {
        Map<String, okhttp3.RequestBody> recordings = new HashMap<>();
        for (HashMap<ContentType, List<File>> questionMap : data.recordings.values())
            for (Map.Entry<ContentType, List<File>> contentType : questionMap.entrySet()) {
                // Entries with any other content type are skipped, so their files are never
                // uploaded.
                if (!ArrayUtils.contains(contentType.getKey(), ContentKind.QUESTION, FeedbackType.RECORDED_NATIVE, FeedbackType.RECORDED_FOREIGN))
                    continue;
                for (final File file : contentType.getValue()) {
                    okhttp3.RequestBody body = FileRequestBodies.fromFile(okhttp3.MediaType.parse(StorageFiles.getMimeType(file.getName())), file, (request, progress) -> {
                        // A progress of 99 or more shows the general sending text instead of a
                        // percentage. For example, 42 shows the per-question percent text with 42,
                        // while 99 and 100 both show the sending text.
                        String finished = progress >= 99 ? TextFormatter.format(StatusKey.STATUS_SENDING_LESSON_RESULTS)
                                : TextFormatter.format(StatusKey.STATUS_SENDING_QUESTION_PERCENT, progress);
                        statusText.m(finished);
                    });
                    // the part name also carries the file name of the multipart upload
                    recordings.put("recording\"; filename=\"" + file.getName(), body);
                }

            }

        // The record is serialized after the file loop with an adapter from getSchedulers(). In
        // sendFlow this runs after the recognition alternatives are set, so the JSON includes
        // them.
        String lesson = getSchedulers().adapter(LessonRecord.class).toJson(data);
        okhttp3.RequestBody foreignLang = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), lesson);

        // The RxJava 2 Single from the subclass is bridged to RxJava 1, and its one response is
        // converted by ApiResultHelper.toRxJavaResult.
        return RxJavaInterop.toV1Single(postResultsRequest(foreignLang, recordings))
                .map(ApiResultHelper::toRxJavaResult)
                .toObservable();
    }

    /**
     * Runs only for regular-pace lessons with data. It asks the presenter to mark the recognition
     * alternatives of the record's persistent item ids as synchronized, emits once the Boolean
     * callback fires, then swaps that Boolean for the input result. All other results pass
     * straight through.
     */
    private rx.functions.Func1<Result2<LessonRecord>, Observable<? extends Result2<LessonRecord>>> markAlternativesSynchronized() {
        return recordData -> {
            if (recordData.hasData() && recordData.getData().lastLessonSettings.lessonType == LessonPace.REGULAR) {
                return Observable.<Boolean>create(subscriber1 -> {
                    // The callback emits one value and completes, which turns the presenter's
                    // asynchronous reply into a single-item Observable.
                    rx.functions.Action1<Boolean> callback = lessonDataPair -> {
                        subscriber1.onNext(lessonDataPair);
                        subscriber1.onCompleted();
                    };
                    requestAction(LessonPresenter2.PresenterCommand.MARK_RECOGNITION_ALTERNATIVES_SYNCHRONIZED, recordData.getData().getPersistentItemIds(), callback);
                }, Emitter.BackpressureMode.BUFFER)
                        .map(new AnalyticsSyncDataPassThrough(recordData));
            }
            return Observable.just(recordData);
        };
    }

    /**
     * Runs only for regular-pace lessons with data and a non-zero lessonNumber. It sends two
     * REMOVE_ANALYTICS_EVENTS requests, one for "NO_ID" and one for the course id. count() waits
     * until both callbacks have completed, so it emits 2, which is then replaced by the input
     * result.
     */
    private rx.functions.Func1<Result2<LessonRecord>, Observable<? extends Result2<LessonRecord>>> removeAnalyticsEventsStep() {
        return recordData -> {
            if (recordData.hasData()
                    && recordData.getData().lastLessonSettings.lessonType == LessonPace.REGULAR
                    && recordData.getData().lessonNumber != 0) {
                return Observable.just("NO_ID", recordData.getData().course.id)
                        .flatMap(s -> {
                            return Observable.<Integer>create(
                                    subscriber -> {
                                        rx.functions.Action1<Integer> callback = lessonDataPair -> {
                                            subscriber.onNext(lessonDataPair);
                                            subscriber.onCompleted();
                                        };
                                        requestAction(LessonPresenter2.PresenterCommand.REMOVE_ANALYTICS_EVENTS, s, callback);
                                    },
                                    Emitter.BackpressureMode.BUFFER
                            );
                        })
                        .doOnNext(analyticsEventsRemoved -> Timber.d("removedAnalyticsEvents: %s", analyticsEventsRemoved))
                        .count()
                        .map(new AnalyticsDataPassThrough(recordData));
            }
            return Observable.just(recordData);
        };
    }

    /**
     * Unlike the other steps, this one runs for every result with data, whatever the pace. It
     * sends a RemoveEventsRequest for the course id through the inherited request method, logs the
     * reply and swaps it for the input result.
     */
    private rx.functions.Func1<Result2<LessonRecord>, Observable<? extends Result2<LessonRecord>>> removeRecognitionEventsStep() {
        return recordData -> {
            if (recordData.hasData()) {

                return RxJavaInterop.toV1Single(request(new RemoveEventsRequest(recordData.getData().course.id))
                        .doOnSuccess(eventsRemoved -> Timber.d("removedEvents: %d", eventsRemoved))
                        .map(new RemovalDataPassThrough(recordData)))
                        .toObservable();
            }

            return Observable.just(recordData);
        };
    }

    /**
     * Runs only for regular lessons. It loads and sends analytics for the course and lesson
     * number. The record continues when the analytics result is OK or the record has LOCAL status.
     * Otherwise it becomes a data-less result carrying the analytics status and message, so the
     * later hasData checks skip their work.
     */
    rx.functions.Func1<Result2<LessonRecord>, Observable<? extends Result2<LessonRecord>>> refreshLessonAnalytics() {
        return recordData -> {
            if (recordData.hasData() && recordData.getData().lastLessonSettings.lessonType == LessonPace.REGULAR)
                return loadAnalyticsEvents(recordData.getData().course.id, recordData.getData().lessonNumber)
                        .map(analytics -> analytics.isOk() || recordData.hasStatus(DataStatus.LOCAL) ? recordData
                                : Result2.build(null, analytics.getStatus(), analytics.getErrorMessage()));
            else return Observable.just(recordData);
        };
    }

    <T> Single<Result2<T>> saveCourseProgress(Result2<T> data) {
        // A result without data is returned unchanged. Otherwise the course is loaded. A failed
        // load propagates its error, and a course without pending results returns the input. A
        // course with pending results has them loaded and checked by
        // lessonStore.isRecognitionReady, and the input is returned only if that check is OK.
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

    /**
     * Cancels the course's analytics synchronization job when subscribed, so nothing is cancelled
     * unless the stream runs. It then loads the stored events for "NO_ID" and for the course id
     * through presenter callbacks. Both lists go through the transformer from
     * DictionaryLoader.sendAnalytics, built with a new LessonApiService.
     */
    Observable<Result2<String>> loadAnalyticsEvents(String courseId, long lessonNumber) {
        return Observable.just("NO_ID", courseId)
                .doOnSubscribe(() -> LessonJobScheduler.cancelAnalyticsSynchronizationJob(courseId))
                .flatMap(id -> Observable.<List<EventDetails>>create(subscriber -> {
                    rx.functions.Action1<List<EventDetails>> callback = events -> {
                        subscriber.onNext(events);
                        subscriber.onCompleted();
                    };
                    requestAction(LessonPresenter2.PresenterCommand.LOAD_ANALYTICS_EVENTS, id, callback);
                }, Emitter.BackpressureMode.BUFFER))
                .compose(DictionaryLoader.sendAnalytics(courseId, lessonNumber, createService(LessonApiService.class), getAppContext()));
    }

    // express lessons skip the upload and report success right away
    private final rx.functions.Func1<LessonRecord, Observable<Pair<LessonRecord, Result<String>>>> sendFlow = complete -> {
        // Non-express lessons load unsynchronized alternatives for the foreign and native
        // languages and store each pair of lists on the record under that pair's content kind.
        // count() waits for both loads before the upload starts. The upload runs on the io
        // scheduler through ApiResultHelper.retryErrorResultsSingle(2).
        if (complete.lastLessonSettings.lessonType != LessonPace.EXPRESS) {
            return Observable
                .just(
                    Pair.of(ContentKind.FOREIGN, complete.course.foreignLanguage),
                    Pair.of(ContentKind.NATIVE, complete.course.nativeLanguage)
                )
                .flatMap(pair -> {
                    return Observable.<Pair>create(subscriber -> {
                        rx.functions.Action1<Pair> callback = alternatives -> {
                            subscriber.onNext(alternatives);
                            subscriber.onCompleted();
                        };
                        // Requests alternatives for the pair's language, always passing the native
                        // language as the second argument. The callback's Pair holds the two lists
                        // that are stored on the record.
                        requestAction(PresenterCommand.LOAD_NOT_SYNCHRONIZED_RECOGNITION_ALTERNATIVES, pair.second, complete.course.nativeLanguage, callback);
                    }, Emitter.BackpressureMode.BUFFER)
                            .doOnNext(result -> complete.setRecognitionAlternatives((ContentType) pair.first, (List) result.first, (List) result.second));
                })
                .count()
                .flatMap(integer -> uploadRecordings(complete)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(result -> Timber.d("saveLessonResults: Network response"))
                        .compose(ApiResultHelper.retryErrorResultsSingle(2)))
                .map(r -> Pair.of(complete, r));
        } else {
            // Builds a successful retrofit Result with body "OK", so express records reach the
            // same branch filters as a real response, with no network call.
            return Observable.just(Pair.of(complete, Result.response(Response.success("OK"))));
        }
    };

    // ---- The name the lesson presenter uses for the members above. ----

    /** Sends the results of a lesson, showing the sending status meanwhile. */
    public void sendResults(LessonRecord data) {
        // Only delegates to showSendingStatus, so both public entry points start the same send.
        showSendingStatus(data);
    }
}
