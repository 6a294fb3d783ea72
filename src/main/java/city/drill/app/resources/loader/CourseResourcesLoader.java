/*
 * Fetches LessonContent for a course, writes it and the course-name audio file into the disk
 * cache, then confirms from disk that the cached copy is complete, and sends Result2<Pair<Course,
 * LessonContent>> to resultSubscriber(). Each course from dataStream() goes through
 * textResourcesFetcher into one shared stream that splits into two branches. On success, saving
 * and a disk integrity check run in sequence and their statuses are merged; on failure, the same
 * disk check is tried so that a usable cached copy can stand in for the failed fetch. Audio
 * lookups prefer the disk file and download only when it is missing.
 */
package city.drill.app.resources.loader;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.content.loader.CachedResourceLoader;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.result.ResultBodyMapper;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.data.model.util.moshi.RxObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.operation.ServiceViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.cache.CacheFiles;

import com.squareup.moshi.Moshi;

import java.io.File;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

/**
 * This presenter loads the resources of a Course, stores them on disk and checks their integrity.
 */
public class CourseResourcesLoader extends ServiceViewModel<Course, Pair<Course, LessonContent>> {

	/**
	 * Emits one successful Result holding a newly constructed LessonContent, paired with the
	 * course so later steps know which course it belongs to; the work is scheduled on io.
	 */
	private final rx.functions.Func1<Course, Observable<Pair<Course, Result<LessonContent>>>> textResourcesFetcher = course ->
			Observable.just(Result.response(Response.success(new LessonContent())))
					.compose(ApiResultHelper.retryErrorResultsSingle(2))
					.doOnNext(lessonContentResult -> Timber.d("getTextResources: loaded"))
					.map(result -> new Pair<Course, Result<LessonContent>>(course, result))
					.subscribeOn(Schedulers.io());

	/**
	 * Replaces each pair's content with the copy read back from disk and passes it on only if the
	 * integrity check accepts it. Errors are logged and turned into plain completion, so an error
	 * and a rejected copy both end with no item; callers therefore add firstOrDefault to supply a
	 * fallback.
	 */
	public Observable.Transformer<Pair<Course, LessonContent>, Pair<Course, LessonContent>> diskIntegrityTransformer() {
		return observable -> observable
				.doOnNext(args -> Timber.d("getResourcesFromDiskAndCheckIntegrity"))
				.flatMap(cachedResourcesIntegrityFetcher)
				.flatMap(resourcesIntegrityChecker)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.doOnError(errorLogger())
				.onErrorResumeNext(error -> Observable.empty());
	}

	public Observable<Result2<File>> loadCourseNameAudioFromDisk(Course course) {
		// defer delays the file check until subscription, so it sees the file as it is then. A
		// missing file gives an empty stream rather than an error, which lets concat in
		// courseNameAudioFetcher move on to the server.
		return Observable.defer(() -> {
			Timber.d("getCourseNameAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
			final File file = CacheFiles.getCnaFile(course, dataComponent, getAppContext());

			if (file.exists()) {
				return Observable.just(Result2.success(file));
			} else {
				return Observable.empty();
			}
		}).compose(ApiResultHelper.logResultPresence("getCourseNameAudioFromDiskCache.DISK"));
	}

	/**
	 * Downloads the course-name audio for course.id and has downloadResponseToFile write it to the
	 * private cache path and to a public copy path.
	 */
	public Observable<Result2<File>> loadCourseNameAudioFromServer(Course course) {
		return ((LessonApiService) createService(LessonApiService.class))
				.loadCourseNameSound(course.id)
				.doOnNext(response -> Timber.d("getCourseNameAudioFromServer: thread %1$s", Thread.currentThread().getName()))
				.compose(ApiResultHelper.downloadResponseToFile(
						CacheFiles.getCnaFile(course, dataComponent, getAppContext()),
						CacheFiles.getCnaPublicFile(course, dataComponent, getAppContext()),
						getAppContext().getString(Strings.operation_get_course_name_audio_data),
						getAppContext()))
				.compose(ApiResultHelper.logResultPresence("getCourseNameAudioFromServer.NETWORK"));
	}

	/**
	 * Both Observables are built as soon as a course arrives, but concat subscribes to the server
	 * one only after the disk one completes empty, and take(1) stops after the first result, so an
	 * existing file means no download.
	 */
	private final rx.functions.Func1<Course, Observable<Result2<File>>> courseNameAudioFetcher = course ->
			Observable.just(course)
					.observeOn(Schedulers.io(), 1)
					.doOnNext(CnaLog -> Timber.d("getCourseNameAudioFiles: checking course %1$s", CnaLog))
					// take the disk copy if there is one, otherwise download it
					.flatMap(unit -> Observable.concat(loadCourseNameAudioFromDisk(unit), loadCourseNameAudioFromServer(unit)).take(1));

	/**
	 * Reads the cached LessonContent for the pair's course and re-pairs it with that course; the
	 * content in the incoming pair is dropped, so later checks test only the disk copy.
	 */
	private final rx.functions.Func1<Pair<Course, LessonContent>, Observable<Pair<Course, LessonContent>>> cachedResourcesIntegrityFetcher = courseResourcesPair ->
			RxObjectDiskStorage.read(
					LessonFiles.getContentFile(courseResourcesPair.first, this.dataComponent, getAppContext()),
					LessonContent.class,
					getSchedulers(),
					getErrorHandler())
					.map(result -> new Pair<Course, LessonContent>(courseResourcesPair.first, result))
					.subscribeOn(Schedulers.io());

	/**
	 * count() totals the audio files found across whatever the integrity operator emitted. With
	 * one emission and the file present, the count is 1 and the pair passes. A missing file gives
	 * 0, and two emissions with the file present give 2; both are filtered out, leaving an empty
	 * stream.
	 */
	private rx.functions.Func1<Pair<Course, LessonContent>, Observable<Pair<Course, LessonContent>>> resourcesIntegrityChecker = courseResourcesPair -> {
		final LessonContent lessonContent = courseResourcesPair.second;
		if (lessonContent == null)
			return Observable.empty();

		// check the lesson content resources
		return Observable.just(Pair.of(courseResourcesPair.first.nativeLanguage, lessonContent))
				.flatMap(CachedResourceLoader.checkResourcesIntegrityOperator(this))
				// check the course name audio file
				.map(cnaCheck -> courseResourcesPair.first)
				.flatMap(course -> loadCourseNameAudioFromDisk(course))
				.doOnNext(result -> Timber.d("checkResourcesIntegrity: course name %b", result))
				.count()
				// pass only when the course name audio file was found
				.filter(result -> result == 1)
				.map(new IntegrityResultHolder(courseResourcesPair));
	};

	AppPart dataComponent;

	public CourseResourcesLoader(
			AppPart appPart,
			ApiRegistry app,
			Moshi schedulers,
			KeyedCrypto util,
			@ForApplication Context context) {
		super(app, schedulers, util, context);
		// bindActions must follow super() and the field initialisers because it passes
		// textResourcesFetcher to flatMap; dataComponent is read only once items flow.
		dataComponent = appPart;
		bindActions();
	}

	private void bindActions() {
		// Shared via share() so the success and error branches use one fetch per request, not one each.
		final Observable<Pair<Course, Result<LessonContent>>> actionLoadContent = dataStream()
				.flatMap(textResourcesFetcher)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.share();

		// The save sequence emits only audio results, since the content write and the chunk update
		// use ignoreElements. takeUntil ends on the first failed audio result and unsubscribes
		// before the write and the update run. Example: a disk file present gives success(file),
		// the write and the update run, and last() yields success of the loaded pair; a failed
		// download yields Pair(course, null) with the failure status. With no audio result at all,
		// last() raises NoSuchElementException, which is logged and swallowed. When mergeStatuses
		// emits nothing, firstOrDefault gives UNKNOWN.
		final Observable<Result2<Pair<Course, LessonContent>>> successfulTextResourcesLoadObservable =
				actionLoadContent
						.filter(ResultPredicates.pairSuccessPredicate())
						.doOnNext(result -> Timber.d("Loaded resources %1$s", result))
						.map(result -> Pair.of(result.first, ResultBodyMapper.getInstance().call(result.second)))
						.doOnNext(result -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_LOADING_AUDIO_RESOURCES)))
						.flatMap(loadContentResult ->
								Observable.concat(
										Observable.concat(
												// load the course name audio file
												Observable.just(loadContentResult.first)
														.doOnNext(course -> Timber.d("loadResources: Loading course name audio file"))
														.flatMap(courseNameAudioFetcher)
														.doOnNext(CnaLog -> Timber.d("loadResources: Loaded course name file %s", CnaLog)),

												// write the lesson content to the disk cache
												Observable.just(true)
														.flatMap(dontcare -> RxObjectDiskStorage.write(loadContentResult.second, LessonFiles.getContentFile(loadContentResult.first, dataComponent, getAppContext()), LessonContent.class, getSchedulers(), getErrorHandler()))
														.ignoreElements(),

												Observable.just(true)
														.doOnNext(dontcare -> CacheFiles.updateCnaChunk(loadContentResult.first, dataComponent, getAppContext()))
														.ignoreElements())
												// wait until all operations are complete
												.subscribeOn(Schedulers.io())
												.map(o -> (Result2) o)
												.takeUntil(result2 -> !result2.isOk())
												.last()
												// saving is finished, return Result2 with the fetched value
												.map(result2 -> result2.isOk() ? Result2.success(loadContentResult) : Result2.<Pair<Course, LessonContent>>ofDataWithStatus(Pair.of(loadContentResult.first, null), result2.getStatus()))
												.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
												.doOnError(errorLogger())
												// complete without a value on error
												.onErrorResumeNext(error -> Observable.empty()),
										Observable.just(loadContentResult)
												.compose(diskIntegrityTransformer())
												.map(ResultUtils::localResult))
										// merge the statuses of the saved and the local results
										.compose(ResultUtils.mergeStatuses())
										.firstOrDefault(Result2.build(Pair.of(loadContentResult.first, null), DataStatus.UNKNOWN, null)));

		// Delivery is moved to the main thread once more before the subscriber, whatever thread
		// mergeStatuses and firstOrDefault emit on.
		addSubscription(successfulTextResourcesLoadObservable
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.doOnNext(result -> loadingState2.m(false))
				.doOnNext(result -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.subscribe(resultSubscriber()));

		////////////////////////////////////// outcomes loading (error data)
		//////////////////////////////////////////////////////////////////////////////////////////////////////
		final Observable<Result2<Pair<Course, LessonContent>>> error = actionLoadContent
				.filter(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
				.map(ResultPredicates.pairKeyOutcomeMapper(
						getAppContext().getString(Strings.operation_get_resources_data),
						getAppContext()));

		// A failed fetch is first turned into an outcome Result2, and its data then goes through
		// the disk integrity check: a valid cached copy is mapped with the failure's status and
		// message, and if the check yields nothing, firstOrDefault passes the original outcome on
		// unchanged.
		addSubscription(error
				.flatMap(dataResult -> Observable.just(dataResult.getData())
						.compose(diskIntegrityTransformer())
						.map(ResultUtils.toResultTransformer(dataResult.getStatus(), dataResult.getErrorMessage()))
						.firstOrDefault(dataResult))
				.doOnNext(responseOrError -> loadingState2.m(false))
				.doOnNext(result -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.subscribe(resultSubscriber()));
	}

	public void startTextLoading(Course course) {
		startLoading(course, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TEXT_RESOURCES));
	}

    // ---- The name the lesson presenter uses for the members above. ----

    public void loadCourseResources(Course course) {
        // Forwards to startTextLoading, so both names start the same pipeline.
        startTextLoading(course);
    }

    /** The last loaded course and its resources, or null before any. */
    public Pair<Course, LessonContent> getLoadedResources() {
        return getCurrentData();
    }
}
