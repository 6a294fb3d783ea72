/*
 * Turns a list of audio track settings into media files for a lesson. ThemeFileLoader walks the
 * themes, and this code supplies three callbacks: how to fetch one theme's file, which content
 * types to fetch and how to report progress. Each fetch resumes from a per-theme lock file whose
 * length is the byte offset of the request. After an OK result the theme's chunk is removed and
 * the cache limit is enforced. Progress is reported as localized prompt text passed to the
 * caller's consumer.
 */
package city.drill.app.theme.media.util;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.core.lesson.download.theme.loader.files.ThemeFileLoader;
import city.drill.app.data.api.schedule.ThemeContentTypes;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.StringUtils;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.media.watch.lesson.storage.ChunkStore;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import retrofit2.Response;

public class ThemeMediaHelper {
    /**
     * The message argument keys every ChunkStore call and is also the first argument of the API
     * request. The Single returned here comes from ThemeFileLoader, which invokes the fetch
     * callback for each theme.
     */
    public static <T extends AudioTrackSettings> Single<Result2<List<File>>> loadThemeMedia(String message, List<T> options, WatchApiService track, PlainConsumer<? super String> response, boolean count, Context clientVersion) {
        // Every theme asks for the same bilingual content types. The progress callback picks the
        // has-pending prompt only when other themes are still pending and lists their theme ids
        // joined by commas. For example, pending ids 3 and 5 give the text "3, 5".
        return ThemeFileLoader.<T>getThemeFiles(
                options,
                (theme, contentType, cacheFreeSpace) -> {
                    // The lock file's current length becomes the resume offset sent with the
                    // request.
                    File file = ChunkStore.getChunkLockFile(message, theme, clientVersion);
                    // Single.defer postpones building the request until subscription, so
                    // file.length() is read at that moment rather than when the callback runs. For
                    // example, a 4096-byte lock file yields the range value "bytes=4096-".
                    return ThemeFileLoader.getFileFromCacheOrDownload(
                            Single.defer(() -> loadThemeVideo(track, message, theme.episodeNumber, theme.fileId, file.length(), theme.lastActionDate)),
                            ChunkStore.getChunkFile(message, theme, clientVersion),
                            file,
                            cacheFreeSpace,
                            clientVersion.getString(Strings.operation_get_theme_media_data),
                            clientVersion)
                            .doOnSuccess(result -> {
                                // Only an OK result clears the chunk and trims the cache. A failed
                                // result leaves the lock file as it is, so its length still serves
                                // as the offset of a later attempt.
                                if (result.isOk()) {
                                    ChunkStore.removeChunk(message, theme, clientVersion);
                                    // The cache limit is checked against the whole options list,
                                    // after the finished theme's chunk has been removed.
                                    ChunkStore.enforceCacheLimit(message, options, clientVersion);
                                }
                            })
                            // A result served from local storage is reported as a plain success
                            .map(result -> result.hasStatus(DataStatus.LOCAL) ? Result2.success(result.getData()) : result);
                },
                theme -> ThemeContentTypes.BILINGUAL_THEME_CONTENT_TYPES,
                (theme, total, current, pending) -> response.accept(
                        MessageAccessor.getMessage(
                                pending.isEmpty() ?
                                        PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA :
                                        PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA_HAS_PENDING,
                                theme.themeId,
                                current,
                                total,
                                StringUtils.join(", ", pending, pendingTheme -> Long.toString(pendingTheme.themeId))))
        );
    }

    /**
     * The caller passes the theme's episodeNumber as options, its fileId as signature and the lock
     * file length as response. A zero length gives a null range, so the whole file is requested. A
     * null previousBid sends null instead of a date formatted with ZonedDateTimeAdapter's format.
     */
    static Single<Response<okhttp3.ResponseBody>> loadThemeVideo(WatchApiService track, String message, int options, String signature, long response, ZonedDateTime previousBid) {
        // A non-empty partial file resumes the download from its current length
        return track.loadThemeVideo(
                message,
                options,
                signature,
                response == 0 ? null : "bytes=" + response + "-",
                previousBid != null ? ZonedDateTimeAdapter.getDateFormat().format(previousBid) : null);
    }
}
