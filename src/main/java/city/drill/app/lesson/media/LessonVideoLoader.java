/*
 * Downloads a lesson's video file into the cache and keeps a percent-complete value that
 * LessonMediaLoader observes. loadThemeFiles gives ThemeFileLoader.getThemeFiles a fetch function
 * for each file, a content-type function and a progress callback. Each fetch resumes from the
 * length of that file's lock file through loadVideo. Cache paths and cleanup use ImageCache's
 * general file methods lockFile, file, evictFile and trimFiles. The progress callback writes the
 * overall percent into progress and sends a localized status line to the caller's handler.
 */
package city.drill.app.lesson.media;

import android.content.Context;

import city.drill.app.data.api.model.MediaItem;
import city.drill.app.data.api.schedule.ThemeContentTypes;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.image.cache.ImageCache;
import city.drill.app.api.ApiRegistry;
import city.drill.app.binding.IntObservable;
import city.drill.app.theme.viewmodel.ThemeFilesViewModel;
import city.drill.app.core.lesson.download.theme.loader.files.ThemeFileLoader;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

import java.io.File;
import java.util.List;

import retrofit2.Response;

@RetainedFragmentScope
public class LessonVideoLoader extends ThemeFilesViewModel<MediaItem> {
    /** Percent of the current download, 0..100; LessonMediaLoader scales it into the total. */
    public final IntObservable progress = new IntObservable();


    public LessonVideoLoader(ApiRegistry app, Moshi settings, KeyedCrypto result, @ForApplication Context context) {
        super(app, settings, result, context);
    }

    /**
     * A position of 0 sends no Range value and asks for the whole file. Any other position becomes
     * an open-ended byte range, so 4096 gives "bytes=4096-". The date is formatted with
     * ZonedDateTimeAdapter's date format, or sent as null when absent.
     */
    static Single<Response<okhttp3.ResponseBody>> loadVideo(GrammarApiService service, String learningUnitId, String fileId, long position, ZonedDateTime lastModifiedDate) {
        return service.loadLessonVideo(
                learningUnitId,
                fileId,
                position == 0 ? null : "bytes=" + position + "-",
                lastModifiedDate != null ? ZonedDateTimeAdapter.getDateFormat().format(lastModifiedDate) : null
        );
    }

    /**
     * Every file gets BILINGUAL_THEME_CONTENT_TYPES, and a new GrammarApiService is created for
     * each deferred request.
     */
    @Override
    protected Single<Result2<List<File>>> loadThemeFiles(String learningUnitId, List<MediaItem> mediaItems, PlainConsumer<? super String> statusHandler, boolean background, Context context) {
        return ThemeFileLoader.getThemeFiles(mediaItems,
                (themeFileInfo, contentType, progressListener) -> {
                    // The lock file's length is the resume offset. File.length() is 0 for a
                    // missing file, so a first attempt downloads everything, and Single.defer
                    // reads the length only when the request is subscribed. A result with LOCAL
                    // status is rebuilt as a plain success holding the same file.
                    File lockFile = ImageCache.lockFile(learningUnitId, themeFileInfo, context);
                    return ThemeFileLoader.getFileFromCacheOrDownload(Single.defer(() ->
                            loadVideo(createService(GrammarApiService.class), learningUnitId, themeFileInfo.fileId, lockFile.length(), themeFileInfo.lastActionDate)
                    ), ImageCache.file(learningUnitId, themeFileInfo, context), lockFile, progressListener, "Get theme video", context).doOnSuccess(
                            fileResult -> {
                                // Only an OK result changes the cache: this file's entry is
                                // evicted, then trimFiles runs against the whole mediaItems list
                                // of this call.
                                if(fileResult.isOk()) {
                                    ImageCache.evictFile(learningUnitId, themeFileInfo, context);
                                    ImageCache.trimFiles(learningUnitId, mediaItems, context);
                                }
                            }
                    ).map(cachedFileResult -> cachedFileResult.hasStatus(DataStatus.LOCAL) ? Result2.<File>success(cachedFileResult.getData()) : cachedFileResult);
                },
                themeFileInfo -> ThemeContentTypes.BILINGUAL_THEME_CONTENT_TYPES,
                (themeFileInfo, fileProgress, overallProgress, pendingThemes) -> {
                    // The overall percent feeds the progress that LessonMediaLoader scales
                    // into its video share.
                    progress.m(overallProgress);
                    // The plain prompt is used when no themes are pending and the HAS_PENDING
                    // prompt otherwise. Pending theme ids are joined with ", ".
                    statusHandler.accept(MessageAccessor.getMessage(
                            pendingThemes.isEmpty() ? PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA : PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA_HAS_PENDING,
                            themeFileInfo.themeId,
                            overallProgress,
                            fileProgress,
                            StringUtils.join(", ", pendingThemes, r -> Long.toString(r.themeId))
                    ));
                }
        );
    }
}
