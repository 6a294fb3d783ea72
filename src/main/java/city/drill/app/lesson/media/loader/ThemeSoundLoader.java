/*
 * Downloads the sound files of every theme in the list, one file per content type that
 * ThemeContentTypes.themeContentTypes gives for the theme. Each file comes from cache or a
 * resumable request. An ok result updates the theme chunk marker and then the markers of all
 * chunks in the learning unit. Each step writes its count to downloadCounter, which
 * BaseLessonMediaLoader scales by the sound share, and sends a status message to the listener.
 */
package city.drill.app.lesson.media.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.theme.viewmodel.ThemeFilesViewModel;
import city.drill.app.core.lesson.download.theme.loader.files.ThemeFileLoader;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.schedule.ThemeContentTypes;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.StringUtils;
import city.drill.app.util.cache.CacheFiles;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import retrofit2.Response;

@RetainedFragmentScope
public class ThemeSoundLoader extends ThemeFilesViewModel<BilingualLesson> {
    public ThemeSoundLoader(ApiRegistry registry, Moshi converter,
                            KeyedCrypto util, @ForApplication Context context) {
        super(registry, converter, util, context);
    }

    /**
     * ContentKind.NONE is sent as a null type. A zero offset sends no range, while offset 2048
     * sends "bytes=2048-". A null date sends null; any other date is formatted with the
     * ZonedDateTimeAdapter pattern.
     */
    static Single<Response<okhttp3.ResponseBody>> requestSound(LessonApiService api, long themeId, ContentType contentType, long offset, ZonedDateTime lastActionDate) {
        return api.loadThemeSound(themeId, contentType == ContentKind.NONE ? null : contentType,
                offset == 0 ? null : "bytes=" + offset + "-",
                lastActionDate != null ? ZonedDateTimeAdapter.getDateFormat().format(lastActionDate) : null);
    }

    @Override
    protected Single<Result2<List<File>>> loadThemeFiles(String learningUnitId, List<BilingualLesson> themes, PlainConsumer<? super String> listener, boolean isPipeline, Context context) {
        // Unlike the help and presentation loaders, this loader filters out no theme. After the
        // marker updates, a result with LOCAL status is rewrapped as a plain success with the same
        // data, and any other result passes through unchanged.
        return ThemeFileLoader.getThemeFiles(themes,
                (entity, contentType, downloadCount) -> {
                    File cache = CacheFiles.getThemeChunkPublicFile(entity, contentType, context);
                    // The resume offset is the public cache file's length. The date sent is the
                    // theme's sound action date.
                    return ThemeFileLoader.getFileFromCacheOrDownload(Single.defer(() ->
                                    requestSound(createService(LessonApiService.class), entity.themeId, contentType, cache.length(), entity.lastSoundActionDate)),
                            CacheFiles.getThemeChunkFile(entity, contentType, context),
                            cache,
                            downloadCount,
                            "Get themes sounds", context)
                            .doOnSuccess(fileOf -> {
                                // Markers change only for an ok result, so a failed download
                                // leaves them as they were.
                                if (fileOf.isOk()) {
                                    CacheFiles.updateThemeChunk(entity, contentType, context);
                                    CacheFiles.updateAllChunks(learningUnitId, themes, context);
                                }
                            })
                            .map(fileOf -> fileOf.hasStatus(DataStatus.LOCAL) ? Result2.success(fileOf.getData()) : fileOf);
                }, ThemeContentTypes::themeContentTypes,
                (theme, themeCount, downloadCount, pendingThemes) -> {
                    // The message type depends on whether other themes are still pending. Their
                    // ids are joined with a comma and a space.
                    downloadCounter.m(downloadCount);
                    listener.accept(MessageAccessor.getMessage(pendingThemes.isEmpty() ? PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA : PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA_HAS_PENDING,
                            theme.themeId, downloadCount, themeCount,
                            StringUtils.join(", ", pendingThemes, l -> Long.toString(l.themeId))));
                });
    }
}
