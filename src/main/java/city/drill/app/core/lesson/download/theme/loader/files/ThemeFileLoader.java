/*
 * Serves theme files from disk when they exist and otherwise fetches them from a server response
 * through DownloadTransforms.downloadToFile. getThemeFiles runs a downloader for each theme and
 * content type one item at a time on the io scheduler, turns each download's percent into an
 * overall percent for a callback, and collects the files on the main thread.
 * ensureInitialFormsDictionaries loads missing initial-forms dictionaries for a loaded unit before
 * passing its result on. selectThemes picks which themes to fetch from the chapters ahead of a
 * start index.
 */
package city.drill.app.core.lesson.download.theme.loader.files;

import android.content.Context;

import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.model.Episode;
import city.drill.app.data.api.model.MediaItem;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.model.LoadingModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.forms.dictionary.request.LoadInitialFormsDictionariesRequest;
import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.util.Pair;
import city.drill.app.util.DownloadTransforms;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import n.v;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

import retrofit2.Response;

/**
 * Загружает файлы по списку тем, если нужно.
 */

public class ThemeFileLoader {

	public static Single<Result2<File>> getFileFromCacheOrDownload(
				Single<Response<okhttp3.ResponseBody>> serverDownloadObservable,
				File file, File tmpFile,
				v progressListener,
				String programErrorMessage,
				Context context) {
		// The disk Maybe comes first, and switchIfEmpty subscribes to the server Single only when
		// the file is absent. An existing file therefore never triggers a request and is reported
		// with DataStatus.LOCAL.
		return getFileFromDiskCache2(file)
				.compose(DownloadTransforms.logSingleData("getFileFromCacheOrDownload.DISK"))
				.switchIfEmpty(
					getFileFromServer2(
							serverDownloadObservable,
							file, tmpFile,
							progressListener,
							programErrorMessage,
							context)
							.compose(DownloadTransforms.logObservableData("getFileFromCacheOrDownload.NETWORK"))
		);
	}

	public static Maybe<Result2<File>> getFileFromDiskCache2(File file) {
		// defer moves the exists() check to subscription time, so a file written after the chain
		// was built is still found.
		return Maybe.defer(() -> {
			Timber.d("getFileFromDiskCache() called with: file = %s", file);
			if (file.exists()) {
				return Maybe.just(Result2.ofDataWithStatus(file, DataStatus.LOCAL));
			}
			return Maybe.empty();
		});
	}

	public static <T extends BilingualLesson> Single<Result2<File>> getFileFromServer2(
			Single<Response<okhttp3.ResponseBody>> serverDownloadObservable,
			File file, File tmpFile,
			v progressListener,
			String programErrorMessage,
			Context context) {
		// Nothing is requested until the returned Single is subscribed. The log runs once the
		// response arrives, before its body goes through downloadToFile.
		return serverDownloadObservable
				.doOnSuccess(ignored -> {
					Timber.d("getFileFromServer() called with: operationName = %s; targetFile = %s; tmpFile = %s;",
							programErrorMessage, file, tmpFile
					);
				})
				.compose(DownloadTransforms.downloadToFile(file, tmpFile, progressListener, programErrorMessage, context));
	}

	public interface ThemeFileCallback<T> {
		void onProgress(T theme, int progress, int overallProgress, Collection<T> completionPendingThemes);
	}

	/**
	 * Загружает все файлы по списку тем.
	 * Возвращает список файлов.
	 * Сообщает о ходе загрузки с помощью callback.
	 */


	public static <T extends MediaItem> Single<Result2<List<File>>> getThemeFiles(
			final List<T> themes,
			Function3<T, ContentType, v, Single<Result2<File>>> downloader,
			Function<T, Iterable<ContentType>> contentsOf,
			final ThemeFileCallback<T> callback
	) {
		// A theme leaves this set when its content stream is subscribed, so the collection handed
		// to the callback shrinks as work moves down the list. Being a LinkedHashSet, it keeps
		// list order and holds each theme once.
		final Set<T> remaining = new LinkedHashSet<T>(themes);
		return Flowable.fromIterable(themes)
				.onBackpressureBuffer()
				.observeOn(io.reactivex.schedulers.Schedulers.io(), false, 1)
				.doOnNext(theme -> {
					Timber.d("getThemeFiles: processing theme %s", theme);
				})
				.flatMap(theme ->
						Flowable.fromIterable(contentsOf.apply(theme))
								.doOnSubscribe(contentType -> {
									remaining.remove(theme);
								})
								.flatMapSingle(contentType ->
										downloader.apply(
												theme,
												contentType,
												new v() {
													// Starting at -1 lets the first report through;
													// after that, a repeated percent is not reported
													// again.
													int lastReported = -1;
													int themeIndex = themes.indexOf(theme);
													// доля общего прогресса, приходящаяся на предыдущие темы
													int baseProgress = themeIndex * 100 / themes.size();
													float progressStep = 1.0F / themes.size();

													@Override
													public void a(long total, int systemProgress) {
														if (lastReported != systemProgress) {
															int overallProgress = (int) (baseProgress + progressStep * systemProgress);
															callback.onProgress(theme, systemProgress, overallProgress, remaining);
															lastReported = systemProgress;
														}

													}
												}),
										false,
										1
								),
						1
				)
				.onBackpressureBuffer()
				.observeOn(AndroidSchedulers.mainThread())
				.compose(ResultUtils.<File>collectList())
				.firstOrError();
	}

	/**
	 * Loading starts only for a successful result whose unit has no dictionary; any other result,
	 * failures included, passes through unchanged. The status text is set first. Then up to two
	 * (language, date) pairs are requested one after another, foreign before native, each only if
	 * its date is present.
	 */
	public static <T extends AbstractStoppableLearningUnit> Single<Result2<T>> ensureInitialFormsDictionaries(
			final Result2<T> loadLessonsResult,
			final LoadingModel loadingModel
	) {
		if (loadLessonsResult.isSuccessful() && !loadLessonsResult.getData().hasDictionary()) {
			return Single.just(loadLessonsResult.getData())
					.doOnSuccess(stoppableLearningUnit ->
							loadingModel.statusText
									.setValue(MessageAccessor.getMessage(PromptId.STATUS_LOADING_INITIAL_FORMS_DICTIONARIES)))
					.flatMapPublisher(stoppableLearningUnit -> {
						final List<Pair<String, ZonedDateTime>> data = new ArrayList<>();
						if (stoppableLearningUnit.getLearningUnit().foreignInitialFormsDictionaryDate != null) {
							data.add(Pair.of(
									stoppableLearningUnit.getLearningUnit().foreignLanguage,
									stoppableLearningUnit.getLearningUnit().foreignInitialFormsDictionaryDate));
						}
						if (stoppableLearningUnit.getLearningUnit().nativeInitialFormsDictionaryDate != null) {
							data.add(Pair.of(
									stoppableLearningUnit.getLearningUnit().nativeLanguage,
									stoppableLearningUnit.getLearningUnit().nativeInitialFormsDictionaryDate));
						}
						return Flowable.fromIterable(data);
					})
					.onBackpressureBuffer()
					.flatMapSingle(languageToDate -> loadingModel
							.execute(new LoadInitialFormsDictionariesRequest(
									loadLessonsResult.getData().getLearningUnit().id,
									languageToDate.first, languageToDate.second)),
							false, 1)
					.takeUntil(ensureInitialFormsDictionariesResult -> !ensureInitialFormsDictionariesResult.getData())
					.last(Result2.success(true))
					.map(ensureInitialFormsDictionariesResult -> {
						// A false result becomes an error carrying that request's status and
						// message; otherwise the caller gets loadLessonsResult itself rather than
						// the boolean.
						if (!ensureInitialFormsDictionariesResult.getData()) {
							return Result2.ofError(
									ensureInitialFormsDictionariesResult.getStatus(),
									ensureInitialFormsDictionariesResult.getErrorMessage());
						} else {
							return loadLessonsResult;
						}
					});
		} else {
			return Single.just(loadLessonsResult);
		}
	}

	public static <T extends AbstractStoppableLearningUnit> Function<Result2<T>, Single<Result2<T>>>
	createDictionaryEnsurer(final LoadingModel loadingModel) {
		return loadLessonsResult -> ensureInitialFormsDictionaries(loadLessonsResult, loadingModel);
	}

	/**
	 * Walks the chapters from firstChapterIndex, wrapping past the end, and collects the theme ids
	 * of each chapter's phrases in first-seen order. Those ids are then mapped back to themes from
	 * allThemes. Ids absent there are dropped, and themes sharing an id are all returned.
	 */
	public static <THEME extends Episode, PHRASE extends TranslatedPhrase> List<THEME> selectThemes(
			int firstChapterIndex,
			List<? extends ChapterContent<?, PHRASE>> chapters,
			List<THEME> allThemes,
			int lastEpisodeNumber,
			int themesToFetch) {
		final Set<Long> themeIdList = new LinkedHashSet<>();
		int fetchedCount = 0;
		for (int i = 0; i < chapters.size(); ++i) {
			// Example: 3 chapters, firstChapterIndex 1 and themesToFetch 1. The walk visits
			// chapter 1 (count 1), then chapter 2 (count 2 > 1) and stops after taking its ids.
			// With no chapters the body never runs and the result is empty.
			int chapterIndex = (i + firstChapterIndex) % chapters.size();
			for (final PHRASE phrase : chapters.get(chapterIndex).phrases) {
				themeIdList.add(phrase.themeId);
			}
			// The limit is checked after the chapter's ids are added, so up to themesToFetch + 1
			// chapters contribute. A break here on the last chapter also skips the next-theme
			// lookup below.
			if (++fetchedCount > themesToFetch) {
				break;
			}
			// On the last chapter, the theme with the lowest themeId among those with
			// episodeNumber above lastEpisodeNumber is appended and counts toward the limit. If no
			// theme qualifies, nothing is added.
			if (chapterIndex == chapters.size() - 1) {
				THEME closestTheme = null;
				for (THEME theme : allThemes) {
					if (theme.episodeNumber > lastEpisodeNumber
							&& (closestTheme == null || closestTheme.themeId > theme.themeId)) {
						closestTheme = theme;
					}
				}
				if (closestTheme != null) {
					fetchedCount++;
					themeIdList.add(closestTheme.themeId);
				}
				if (fetchedCount > themesToFetch) {
					break;
				}
			}
		}
		final List<THEME> themes = new ArrayList<>();
		for (final Long aLong : themeIdList) {
			final long themeId = aLong;
			for (final THEME theme : allThemes) {
				if (theme.themeId == themeId) {
					themes.add(theme);
				}
			}
		}
		return themes;
	}
}
