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

import f.g.a.y;

import java.io.File;

import p.f_2;
import p.u.a;

import q.a.c;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

/**
 * This presenter loads the resources of a Course, stores them on disk and checks their integrity.
 */
public class CourseResourcesLoader extends ServiceViewModel<Course, Pair<Course, LessonContent>> {

	/**
	 * Stands in a fresh empty LessonContent for each course, wrapped as a successful response; the
	 * retry of error results never fires on it. Subscribes on the a.c() scheduler and pairs the
	 * result with the course so later steps keep it.
	 */
	private final p.p.f_2<Course, f_2<Pair<Course, Result<LessonContent>>>> textResourcesFetcher = course ->
			f_2.g0(Result.response(Response.success(new LessonContent())))
					.r(ApiResultHelper.retryErrorResultsSingle(2))
					.M(lessonContentResult -> c.a("getTextResources: loaded"))
					.n0(result -> new Pair<Course, Result<LessonContent>>(course, result))
					.W0(a.c());

	/**
	 * Reads the cached content from disk and checks its integrity. Any error is logged and then
	 * swallowed, so the stream completes empty instead of failing.
	 */
	public f_2.c<Pair<Course, LessonContent>, Pair<Course, LessonContent>> diskIntegrityTransformer() {
		return observable -> observable
				.M(args -> c.a("getResourcesFromDiskAndCheckIntegrity"))
				.T(cachedResourcesIntegrityFetcher)
				.T(resourcesIntegrityChecker)
				.x0(p.n.b.a.c())
				.L(errorLogger())
				.D0(error -> f_2.O());
	}

	/**
	 * Emits a success result only when the course name audio file already exists in the cache;
	 * otherwise completes empty, which lets a concatenation fall through to the server.
	 */
	public f_2<Result2<File>> loadCourseNameAudioFromDisk(Course course) {
		return f_2.E(() -> {
			c.a("getCourseNameAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
			final File file = CacheFiles.getCnaFile(course, dataComponent, getAppContext());

			if (file.exists()) {
				return f_2.g0(Result2.success(file));
			} else {
				return f_2.O();
			}
		}).r(ApiResultHelper.logResultPresence("getCourseNameAudioFromDiskCache.DISK"));
	}

	/**
	 * Downloads the course name audio into the cache file and its public copy. The operation name
	 * string is passed to the download helper.
	 */
	public f_2<Result2<File>> loadCourseNameAudioFromServer(Course course) {
		return ((LessonApiService) createService(LessonApiService.class))
				.loadCourseNameSound(course.id)
				.M(response -> c.a("getCourseNameAudioFromServer: thread %1$s", Thread.currentThread().getName()))
				.r(ApiResultHelper.downloadResponseToFile(
						CacheFiles.getCnaFile(course, dataComponent, getAppContext()),
						CacheFiles.getCnaPublicFile(course, dataComponent, getAppContext()),
						getAppContext().getString(Strings.operation_get_course_name_audio_data),
						getAppContext()))
				.r(ApiResultHelper.logResultPresence("getCourseNameAudioFromServer.NETWORK"));
	}

	/**
	 * Concatenating disk before server and taking one item means the server is only asked when the
	 * disk source completes empty.
	 */
	private final p.p.f_2<Course, f_2<Result2<File>>> courseNameAudioFetcher = course ->
			f_2.g0(course)
					.y0(a.c(), 1)
					.M(CnaLog -> c.a("getCourseNameAudioFiles: checking course %1$s", CnaLog))
					// take the disk copy if there is one, otherwise download it
					.T(unit -> f_2.t(loadCourseNameAudioFromDisk(unit), loadCourseNameAudioFromServer(unit)).b1(1));

	/**
	 * Pairs the content read from the course's content file with the same course.
	 */
	private final p.p.f_2<Pair<Course, LessonContent>, f_2<Pair<Course, LessonContent>>> cachedResourcesIntegrityFetcher = courseResourcesPair ->
			RxObjectDiskStorage.read(
					LessonFiles.getContentFile(courseResourcesPair.first, this.dataComponent, getAppContext()),
					LessonContent.class,
					getSchedulers(),
					getErrorHandler())
					.n0(result -> new Pair<Course, LessonContent>(courseResourcesPair.first, result))
					.W0(a.c());

	/**
	 * Completes empty when there is no content. Otherwise it checks the content resources, then
	 * looks for the course name audio file. It emits the original pair only if exactly one audio
	 * result was found, so a missing file also completes empty.
	 */
	private p.p.f_2<Pair<Course, LessonContent>, f_2<Pair<Course, LessonContent>>> resourcesIntegrityChecker = courseResourcesPair -> {
		final LessonContent lessonContent = courseResourcesPair.second;
		if (lessonContent == null)
			return f_2.O();

		// check the lesson content resources
		return f_2.g0(Pair.of(courseResourcesPair.first.nativeLanguage, lessonContent))
				.T(CachedResourceLoader.checkResourcesIntegrityOperator(this))
				// check the course name audio file
				.n0(cnaCheck -> courseResourcesPair.first)
				.T(course -> loadCourseNameAudioFromDisk(course))
				.M(result -> c.a("checkResourcesIntegrity: course name %b", result))
				.x()
				// pass only when the course name audio file was found
				.Q(result -> result == 1)
				.n0(new IntegrityResultHolder(courseResourcesPair));
	};

	/**
	 * Assigned in the constructor before bindActions runs, because the pipelines read it when they
	 * run.
	 */
	AppPart dataComponent;

	public CourseResourcesLoader(
			AppPart appPart,
			ApiRegistry app,
			y schedulers,
			KeyedCrypto util,
			@ForApplication Context context) {
		super(app, schedulers, util, context);
		dataComponent = appPart;
		// Pipelines are wired once, at construction; the field initializers above have already run
		// by then.
		bindActions();
	}

	private void bindActions() {
		// Shared via L0 so the success and error branches use one fetch per request, not one each.
		final f_2<Pair<Course, Result<LessonContent>>> actionLoadContent = dataStream()
				.T(textResourcesFetcher)
				.x0(p.n.b.a.c())
				.L0();

		// For successful content, loading the audio, writing to disk and preparing the cache run
		// together. The first non-OK Result2 ends the wait, and that status is reported with null
		// content. After that, the saved and the freshly checked disk results are merged. If the
		// merge yields nothing, an UNKNOWN status is emitted.
		final f_2<Result2<Pair<Course, LessonContent>>> successfulTextResourcesLoadObservable =
				actionLoadContent
						.Q(ResultPredicates.pairSuccessPredicate())
						.M(result -> c.a("Loaded resources %1$s", result))
						.n0(result -> Pair.of(result.first, ResultBodyMapper.getInstance().call(result.second)))
						.M(result -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_LOADING_AUDIO_RESOURCES)))
						.T(loadContentResult ->
								f_2.t(
										f_2.u(
												// load the course name audio file
												f_2.g0(loadContentResult.first)
														.M(course -> c.a("loadResources: Loading course name audio file"))
														.T(courseNameAudioFetcher)
														.M(CnaLog -> c.a("loadResources: Loaded course name file %s", CnaLog)),

												// write the lesson content to the disk cache
												f_2.g0(true)
														.T(dontcare -> RxObjectDiskStorage.write(loadContentResult.second, LessonFiles.getContentFile(loadContentResult.first, dataComponent, getAppContext()), LessonContent.class, getSchedulers(), getErrorHandler()))
														.c0(),

												f_2.g0(true)
														.M(dontcare -> CacheFiles.updateCnaChunk(loadContentResult.first, dataComponent, getAppContext()))
														.c0())
												// wait until all operations are complete
												.W0(a.c())
												.n0(o -> (Result2) o)
												.e1(result2 -> !result2.isOk())
												.k0()
												// saving is finished, return Result2 with the fetched value
												.n0(result2 -> result2.isOk() ? Result2.success(loadContentResult) : Result2.<Pair<Course, LessonContent>>ofDataWithStatus(Pair.of(loadContentResult.first, null), result2.getStatus()))
												.x0(p.n.b.a.c())
												.L(errorLogger())
												// complete without a value on error
												.D0(error -> f_2.O()),
										f_2.g0(loadContentResult)
												.r(diskIntegrityTransformer())
												.n0(ResultUtils::localResult))
										// merge the statuses of the saved and the local results
										.r(ResultUtils.mergeStatuses())
										.S(Result2.build(Pair.of(loadContentResult.first, null), DataStatus.UNKNOWN, null)));

		addSubscription(successfulTextResourcesLoadObservable
				.x0(p.n.b.a.c())
				.M(result -> loadingState2.m(false))
				.M(result -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.R0(resultSubscriber()));

		////////////////////////////////////// outcomes loading (error data)
		//////////////////////////////////////////////////////////////////////////////////////////////////////
		final f_2<Result2<Pair<Course, LessonContent>>> error = actionLoadContent
				.Q(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
				.n0(ResultPredicates.pairKeyOutcomeMapper(
						getAppContext().getString(Strings.operation_get_resources_data),
						getAppContext()));

		// On a fetch error, falls back to the disk copy when it passes the integrity check, tagged
		// with the error's status and message. If the check fails, the error result is emitted
		// unchanged.
		addSubscription(error
				.T(dataResult -> f_2.g0(dataResult.getData())
						.r(diskIntegrityTransformer())
						.n0(ResultUtils.toResultTransformer(dataResult.getStatus(), dataResult.getErrorMessage()))
						.S(dataResult))
				.M(responseOrError -> loadingState2.m(false))
				.M(result -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.R0(resultSubscriber()));
	}

	/**
	 * Sends the course into the data stream that bindActions subscribed to, with the loading-text
	 * status.
	 */
	public void startTextLoading(Course course) {
		startLoading(course, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TEXT_RESOURCES));
	}

    // ---- The name the lesson presenter uses for the members above. ----

    public void loadCourseResources(Course course) {
        startTextLoading(course);
    }

    /** The last loaded course and its resources, or null before any. */
    public Pair<Course, LessonContent> getLoadedResources() {
        return getCurrentData();
    }
}
