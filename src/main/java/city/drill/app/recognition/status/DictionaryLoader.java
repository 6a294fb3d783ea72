/*
 * Static Rx pipelines that prepare a lesson session: recognition-alternative dictionaries are
 * loaded per content type and stored on the session, initial-forms dictionaries are loaded for
 * non-premium courses, and collected analytics events are sent to the server. Both dictionary
 * loaders pass each request to LoadingModel.requestAction with a callback and turn the callback's
 * answer into a stream element. Their result is a Result2 holding either the session or the first
 * failure's status and message. collectSectionPhrases supplies the phrase texts the recognition
 * loader sends, and dateOrder orders the analytics events when they are merged.
 */
package city.drill.app.recognition.status;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.api.model.AnalyticsPayload;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.counter.LessonSession;
import city.drill.app.flow2.SectionTypeMapper;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.helpers.PhraseUtils;
import city.drill.app.model.LoadingModel;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.Pair;
import city.drill.app.util.ValueHolder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.threeten.bp.ZonedDateTime;

import rx.Observable;

import timber.log.Timber;

public class DictionaryLoader {

    /**
     * Resolves to success(session) once every content type's dictionaries are loaded and stored on
     * the session, or to the first failure; an empty phrase map yields success(session) through
     * last()'s successful default.
     */
    public static <MANAGER extends LessonSession> Single<Result2<MANAGER>> loadRecognitionAlternativesDictionaries(
            MANAGER session,
            LoadingModel loadingModel) {

        // The phrase map is built when the Single is subscribed, not when this method is called,
        // and the status text is set only after it is built.
        return Single.fromCallable(() -> collectSectionPhrases(session))

                .doOnSuccess(map -> loadingModel.statusText.m(
                        MessageAccessor.getMessage(PromptId.STATUS_LOADING_RECOGNITION_ALTERNATIVES_DICTIONARIES)))

                .map(Map::entrySet)
                .flatMapPublisher(Flowable::fromIterable)
                .flatMapSingle(entry -> Flowable.create(
                        (FlowableEmitter<Result2<RelatedItemsDictionary>> stream) -> {

                            // Counts callback answers so that the stream completes at the second
                            // one, user or global in either order.
                            final AtomicInteger i = new AtomicInteger(0);

                            // Completes once both the user and the global dictionary have answered.
                            rx.functions.Action1<Result2<RelatedItemsDictionary>> callback = result -> {
                                stream.onNext(result);
                                if (i.incrementAndGet() == 2) {
                                    stream.onComplete();
                                }
                            };

                            // The source language follows the entry's kind, foreign or otherwise
                            // native, while the target is always the native language, so a native
                            // entry asks for native to native.
                            final String fromLanguage = entry.getKey() == ContentKind.FOREIGN
                                    ? session.course.foreignLanguage
                                    : session.course.nativeLanguage;
                            final String toLanguage = session.course.nativeLanguage;

                            // The user dictionary is requested with the current time, the global
                            // one with the course's stored date for that kind; both get the same
                            // phrase set and callback.
                            loadingModel.requestAction(
                                    LessonPresenter2.PresenterCommand.LOAD_USER_RECOGNITION_ALTERNATIVES_DICTIONARY,
                                    fromLanguage,
                                    toLanguage,
                                    ZonedDateTime.now(),
                                    entry.getValue(),
                                    callback);

                            loadingModel.requestAction(
                                    LessonPresenter2.PresenterCommand.LOAD_GLOBAL_RECOGNITION_ALTERNATIVES_DICTIONARY,
                                    fromLanguage,
                                    toLanguage,
                                    entry.getKey() == ContentKind.FOREIGN
                                            ? session.course.foreignRecognitionAlternativesDictionaryDate
                                            : session.course.nativeRecognitionAlternativesDictionaryDate,
                                    entry.getValue(),
                                    callback);
                        },
                        io.reactivex.BackpressureStrategy.BUFFER)

                        .takeUntil(result -> !result.hasData())

                        .collect(
                                () -> new ValueHolder<>(Result2.<RelatedItemsDictionary>success(null)),
                                (holder, result) -> {
                                    // The first data result becomes the held value, later ones are
                                    // merged into that same dictionary object, and a result
                                    // without data replaces it; takeUntil above ends the stream
                                    // right after such a result, so a failure is always the final
                                    // value.
                                    if (result.hasData()) {
                                        if (holder.getValue().hasData()) {
                                            holder.getValue().getData().mergeFrom(result.getData());
                                        } else {
                                            holder.setValue(Result2.success(result.getData()));
                                        }
                                    } else {
                                        holder.setValue(result);
                                    }
                                })
                        .map(ValueHolder::getValue)
                        .doOnSuccess(result -> {
                            // Only a successful merge is written to the session; a failure goes on
                            // for the outer takeUntil to stop on.
                            if (result.hasData()) {
                                session.setRecognitionResult(
                                        entry.getKey(),
                                        result.getData());
                            }
                        }))

                .takeUntil(result -> !result.hasData())
                .last(Result2.success(new RelatedItemsDictionary()))

                .map(result -> result.hasData()
                        ? Result2.success(session)
                        : Result2.ofError(result.getStatus(), result.getErrorMessage()));
    }

    /**
     * Loads the foreign and native initial-forms dictionaries one at a time; premium courses and
     * failed inputs return the input unchanged.
     */
    public static <MANAGER extends LessonSession>
    Single<Result2<MANAGER>> loadInitialFormsDictionaries(
            Result2<MANAGER> input,
            LoadingModel loadingModel) {
        return input.hasData()
                && !input.getData().course.isPremium()
                ? Single
                .just(input.getData())

                .doOnSuccess(session -> loadingModel.statusText.m(
                        MessageAccessor.getMessage(PromptId.STATUS_LOADING_INITIAL_FORMS_DICTIONARIES)))

                .flatMapPublisher(session -> {
                    // Only languages whose course date is set are listed, so the list holds zero,
                    // one or two pairs, foreign first.
                    List<Pair<String, ZonedDateTime>> entries = new ArrayList<>();

                    final ZonedDateTime foreignInitialFormsDictionaryDate =
                            session.course.foreignInitialFormsDictionaryDate;
                    if (foreignInitialFormsDictionaryDate != null) {
                        entries.add(Pair.of(
                                session.course.foreignLanguage,
                                foreignInitialFormsDictionaryDate));
                    }

                    final ZonedDateTime nativeInitialFormsDictionaryDate =
                            session.course.nativeInitialFormsDictionaryDate;
                    if (nativeInitialFormsDictionaryDate != null) {
                        entries.add(Pair.of(
                                session.course.nativeLanguage,
                                nativeInitialFormsDictionaryDate));
                    }

                    return Flowable.fromIterable(entries);
                })

                .onBackpressureBuffer()
                .flatMapSingle(pair -> {
                    // Each pair becomes one request whose callback answer completes the Single;
                    // the arguments false and 1 make the requests run one after another in list
                    // order.
                    return Single
                            .create((SingleEmitter<Result2<Boolean>> emitter) -> {
                                rx.functions.Action1<Result2<Boolean>> callback = emitter::onSuccess;
                                loadingModel.requestAction(
                                        LessonPresenter2.PresenterCommand.LOAD_INITIAL_FORMS_DICTIONARY,
                                        input.getData().course.id,
                                        pair.first,
                                        pair.second,
                                        callback);
                            });
                }, false, 1)

                .takeUntil(loaded -> !loaded.hasData() || !loaded.getData())
                .last(Result2.success(Boolean.TRUE))

                .map(checked -> !checked.hasData() || !checked.getData()
                        ? Result2.ofError(checked.getStatus(), checked.getErrorMessage())
                        : input)
                : Single.just(input);
    }

    /**
     * Merges every emitted list into one date-ordered set, sends it as one payload for the course
     * id and version, and maps the response: the two branches filter on a predicate and its
     * negation, so a response passes through one of them, as an OK result of the body or a failure
     * naming the send-analytics operation. collect waits for the source to complete before
     * anything is sent.
     */
    public static final Observable.Transformer<List<EventDetails>, Result2<String>> sendAnalytics(
            String courseId,
            long version,
            LessonApiService drillService,
            Context context) {
        // A fresh TreeSet, and with it a fresh comparator and index map, is made per subscription;
        // the set drops an event only when the comparator returns 0, which happens for the same
        // instance added twice, so distinct events with equal dates are all kept.
        return loaded -> loaded
                .collect(
                        () -> new TreeSet<EventDetails>(dateOrder()),
                        (Set<EventDetails> collected, List<EventDetails> eventDetails) ->
                                collected.addAll(eventDetails))

                .doOnNext(events -> Timber.d("sendAnalytics: Loaded analytics events"))

                .map(events -> new AnalyticsPayload(courseId, version, events))

                .flatMap(payload -> drillService
                        .saveAnalytics(payload)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(response -> Timber.d("sendAnalytics: Network response"))
                        .compose(ApiResultHelper.retryErrorResultsSingle(2)))
                .flatMap(result -> Observable.concat(
                        Observable.just(result)
                                .filter(ResultPredicates.getSuccessPredicate())
                                .map(status -> result.response().body())
                                .map(ResultUtils.toOkResultTransformer()),

                        Observable.just(result)
                                .filter(PredicateUtils.negate(
                                        ResultPredicates.getSuccessPredicate()))
                                .map(
                                        ResultPredicates
                                                .outcomeMapper(
                                                        context.getString(
                                                                Strings.operation_send_analytics_data),
                                                        context))));
    }

    /**
     * Orders events by date; events with equal dates are kept apart by first-seen order.
     */
    private static Comparator<EventDetails> dateOrder() {
        // Keyed by identity, so distinct events that are equal by equals still get separate
        // indices; the map grows with each event that ties on date and is never cleared.
        final Map<EventDetails, Integer> arrival = new IdentityHashMap<>();
        return (o1, o2) -> {
            int byDate = o1.date.compareTo(o2.date);
            if (byDate != 0) {
                return byDate;
            }
            // Indices are assigned at the first tie an event takes part in, o1 before o2; e.g.
            // with an empty map, comparing A and B of the same date gives A 0 and B 1, so A sorts
            // first from then on.
            if (!arrival.containsKey(o1)) {
                arrival.put(o1, arrival.size());
            }
            if (!arrival.containsKey(o2)) {
                arrival.put(o2, arrival.size());
            }
            return Integer.compare(arrival.get(o1), arrival.get(o2));
        };
    }

    /**
     * Groups the phrase texts of all sections by the content type their section type maps to; null
     * sections give an empty map.
     */
    public static <MANAGER extends LessonSession<?, ?>> Map<ContentType, Set<String>> collectSectionPhrases(
            MANAGER session) {
        Map<ContentType, Set<String>> result = new HashMap<>();
        Map<ContentType, Set<PhraseTheme>> collected = new HashMap<>();

        if (session.sections != null) {
            for (PhraseSelectionRequest section : session.sections) {
                final ContentType languageType = SectionTypeMapper.getPhraseLanguage(section.sectionType);

                // The entry is created even when the section has no phrases, so a type can map to
                // an empty set and still get dictionaries requested.
                Set<String> phrases = result.get(languageType);
                if (phrases == null) {
                    phrases = new HashSet<>();
                    result.put(languageType, phrases);
                }

                // A theme shared by several sections of the same type is expanded only once,
                // judged by PhraseTheme's equals and hashCode.
                Set<PhraseTheme> phraseThemes = collected.get(languageType);
                if (phraseThemes == null) {
                    phraseThemes = new HashSet<>();
                    collected.put(languageType, phraseThemes);
                }

                for (PhraseTheme phraseTheme : section.phrases) {
                    if (phraseThemes.contains(phraseTheme)) {
                        continue;
                    }

                    phraseThemes.add(phraseTheme);
                    // Texts come from the theme bound to this content type; the set drops texts
                    // repeated across themes.
                    phrases.addAll(PhraseUtils.collectTexts(phraseTheme.bindTheme(languageType)));
                }
            }
        }

        return result;
    }
}
