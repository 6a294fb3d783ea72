/*
 * Downloads one presentation sound file per theme, only for themes whose presentation sound action
 * date is set. loadThemeFiles filters the themes, then fetches each file from its learning-unit
 * cache or through a resumable request. An ok result updates the cache markers, and each step
 * reports its count to downloadCounter and a message to the listener. BaseLessonMediaLoader also
 * uses the filter and gives each kept theme weight 1 in overall progress.
 */
package city.drill.app.lesson.media.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.theme.viewmodel.ThemeFilesViewModel;
import city.drill.app.core.lesson.download.theme.loader.files.ThemeFileLoader;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.BilingualLesson;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import retrofit2.Response;

@RetainedFragmentScope
public class ThemePresentationSoundLoader extends ThemeFilesViewModel<BilingualLesson> {
    public ThemePresentationSoundLoader(ApiRegistry registry, Moshi converter,
                                        KeyedCrypto util, @ForApplication Context context) {
        super(registry, converter, util, context);
    }

    /**
     * A theme with a null lastPresentationSoundActionDate is left out. Order and duplicates are
     * kept, and an empty input gives an empty list.
     */
    public static List<BilingualLesson> filterPresentationThemes(List<BilingualLesson> themes) {
        List<BilingualLesson> newThemes = new ArrayList<>();
        for (BilingualLesson theme : themes) {
            if (theme.lastPresentationSoundActionDate != null) {
                newThemes.add(theme);
            }
        }
        return newThemes;
    }

    /**
     * Unlike the sound and help requests, this request sends no content type. A zero offset sends
     * no range, otherwise "bytes=N-" resumes after N stored bytes. A null date sends null.
     */
    static Single<Response<okhttp3.ResponseBody>> requestPresentationSound(LessonApiService api, long themeId, long offset, ZonedDateTime lastActionDate) {
        return api.loadThemePresentationSound(themeId,
                offset == 0 ? null : "bytes=" + offset + "-",
                lastActionDate != null ? ZonedDateTimeAdapter.getDateFormat().format(lastActionDate) : null);
    }

    @Override
    protected Single<Result2<List<File>>> loadThemeFiles(String learningUnitId, List<BilingualLesson> themes, PlainConsumer<? super String> listener, boolean isPipeline, Context context) {
        return ThemeFileLoader.getThemeFiles(filterPresentationThemes(themes),
                (entity, contentType, downloadCount) -> {
                    // Cache paths are keyed by learning unit and theme. The request is deferred,
                    // so cache.length() is read when the download starts, and the date sent is the
                    // theme's presentation date.
                    File cache = CacheFiles.getPresentationChunkPublicFile(learningUnitId, entity, context);
                    return ThemeFileLoader.getFileFromCacheOrDownload(Single.defer(() ->
                                    requestPresentationSound(createService(LessonApiService.class), entity.themeId, cache.length(), entity.lastPresentationSoundActionDate)),
                            CacheFiles.getPresentationChunkFile(learningUnitId, entity, context),
                            cache,
                            downloadCount,
                            "Get themes presentation sounds", context)
                            .doOnSuccess(fileOf -> {
                                // Only an ok result updates the markers. It updates the theme
                                // chunk for the single ContentKind.NONE type, then all chunks of
                                // the learning unit using the full, unfiltered theme list.
                                if (fileOf.isOk()) {
                                    CacheFiles.updateThemeChunk(entity, contentType, context);
                                    CacheFiles.updateAllChunks(learningUnitId, themes, context);
                                }
                            })
                            .map(fileOf -> fileOf.hasStatus(DataStatus.LOCAL) ?
                                    Result2.success(fileOf.getData()) : fileOf);
                }, entity -> Arrays.asList(ContentKind.NONE),
                (theme, themeCount, downloadCount, pendingThemes) -> {
                    // The counter value feeds the presentation share in BaseLessonMediaLoader. The
                    // message lists pending theme ids whenever any remain.
                    downloadCounter.m(downloadCount);
                    listener.accept(MessageAccessor.getMessage(pendingThemes.isEmpty() ? PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA : PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA_HAS_PENDING,
                            theme.themeId, downloadCount, themeCount,
                            StringUtils.join(", ", pendingThemes, l -> Long.toString(l.themeId))));
                });
    }
}
