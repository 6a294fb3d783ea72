/*
 * Downloads the help sound files of a lesson's themes, but only for themes that have at least one
 * usable phrase timing in the request's sections. loadFilesForTheme builds a map from theme id to
 * help content types, uses its keys to filter the themes, and uses its values to pick each theme's
 * content types. Each file comes from cache or a resumable request, and an ok result updates the
 * cache markers. Every step writes its count to downloadCounter and a status message to the
 * listener. BaseLessonMediaLoader also uses the two static helpers to weigh help-sound progress.
 */
package city.drill.app.lesson.media.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.theme.viewmodel.ThemeFileLoaderViewModel;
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
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.cache.CacheFiles;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.flow2.SectionTypeMapper;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.ZonedDateTime;

import retrofit2.Response;

@RetainedFragmentScope
public class ThemeHelpSoundLoader extends ThemeFileLoaderViewModel<BilingualLesson, LoadThemesExtendedRequest<BilingualLesson>> {
    public ThemeHelpSoundLoader(ApiRegistry registry, Moshi converter,
                                KeyedCrypto util, @ForApplication Context context) {
        super(registry, converter, util, context);
    }

    /**
     * Keeps the input order and any duplicate themes. A theme passes only when its themeId is a
     * key in the map, so an empty map gives an empty list.
     */
    public static List<BilingualLesson> filterThemesWithPhrases(List<BilingualLesson> themes, Map<Long, Set<ContentType>> sectionTypeMap) {
        List<BilingualLesson> newThemes = new ArrayList<>();
        for (BilingualLesson theme : themes) {
            if (sectionTypeMap.containsKey(theme.themeId)) {
                newThemes.add(theme);
            }
        }
        return newThemes;
    }

    /**
     * Null or empty sections give an empty map. Example: section A maps to help type X and holds
     * theme 5 with a span from 0 to 2, while section B maps to type Y and holds theme 5 with start
     * 3 and stop 3. The result is {5: {X}}, because B's phrase has no length.
     */
    public static Map<Long, Set<ContentType>> mapThemeSections(List<PhraseSelectionRequest> sections) {
        Map<Long, Set<ContentType>> sectionTypeMap = new HashMap<>();
        if (ListUtils.isNullOrEmpty(sections)) {
            return sectionTypeMap;
        }
        for (PhraseSelectionRequest section : sections) {
            ContentType contentType = ContentTypeResolver.selectHelp(SectionTypeMapper.getPhraseLanguage(section.sectionType));
            if (ListUtils.isNullOrEmpty(section.phrases)) {
                continue;
            }
            for (PhraseTheme phraseTheme : section.phrases) {
                TimedText timedPhrase = phraseTheme.bindTheme(contentType);
                // Unbound timings and timings of zero or negative length add no entry, so a theme
                // that has only such phrases is later dropped by filterThemesWithPhrases.
                if (timedPhrase == null || timedPhrase.stop <= timedPhrase.start) {
                    continue;
                }

                Set<ContentType> set = sectionTypeMap.get(phraseTheme.themeId);

                // The set is created the first time a theme id is seen. Because it is a set, a
                // content type repeated for one theme is stored once.
                if (set == null) {
                    set = new HashSet<>();
                    sectionTypeMap.put(phraseTheme.themeId, set);
                }
                set.add(contentType);
            }
        }
        return sectionTypeMap;
    }

    /**
     * ContentKind.NONE is sent as null. A zero offset sends no range, while offset 4096 sends
     * "bytes=4096-" to resume after the bytes already stored. A null date sends null; any other
     * date is formatted with the ZonedDateTimeAdapter pattern.
     */
    static Single<Response<okhttp3.ResponseBody>> requestHelpSound(LessonApiService api, long themeId, ContentType contentType, long offset, ZonedDateTime lastActionDate) {
        return api.loadThemeHelpSound(themeId, contentType == ContentKind.NONE ? null : contentType,
                offset == 0 ? null : "bytes=" + offset + "-",
                lastActionDate != null ? ZonedDateTimeAdapter.getDateFormat().format(lastActionDate) : null);
    }

    @Override
    protected Single<Result2<List<File>>> loadFilesForTheme(LoadThemesExtendedRequest<BilingualLesson> request, PlainConsumer<? super String> listener, Context context) {
        // Built once and used twice: to choose the themes, and, through the content-type lambda,
        // to pick each theme's help types.
        Map<Long, Set<ContentType>> sectionTypeMap = mapThemeSections(request.sections);
        return ThemeFileLoader.getThemeFiles(filterThemesWithPhrases(request.themes, sectionTypeMap),
                (entity, contentType, downloadCount) -> {
                    File cache = CacheFiles.getThemeHelpChunkPublicFile(entity, contentType, context);
                    // Single.defer builds the request and reads cache.length() at subscription
                    // time, so the resume offset matches the file as it is when the download
                    // starts. After the marker updates, a result with LOCAL status is rewrapped as
                    // a plain success holding the same data, and any other result passes through
                    // unchanged.
                    return ThemeFileLoader.getFileFromCacheOrDownload(Single.defer(() ->
                                    requestHelpSound(createService(LessonApiService.class), entity.themeId, contentType, cache.length(), entity.lastActionDate)),
                            CacheFiles.getThemeHelpChunkFile(entity, contentType, context),
                            cache,
                            downloadCount,
                            "Get themes help sounds", context)
                            .doOnSuccess(fileOf -> {
                                if (fileOf.isOk()) {
                                    CacheFiles.updateHelpChunk(entity, contentType, context);
                                    CacheFiles.updateAllChunks(request.learningUnitId, request.themes, context);
                                }
                            })
                            .map(fileOf -> fileOf.hasStatus(DataStatus.LOCAL) ?
                                    Result2.success(fileOf.getData()) : fileOf);
                }, entity -> ThemeContentTypes.helpContentTypes(entity, sectionTypeMap.get(entity.themeId)),
                (theme, themeCount, downloadCount, pendingThemes) -> {
                    // BaseLessonMediaLoader scales the count written here into overall progress.
                    // The message type depends on whether pendingThemes is empty, and pending ids
                    // are joined with a comma and a space.
                    downloadCounter.m(downloadCount);
                    listener.accept(MessageAccessor.getMessage(pendingThemes.isEmpty() ? PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA : PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA_HAS_PENDING,
                            theme.themeId, downloadCount, themeCount,
                            StringUtils.join(", ", pendingThemes, l -> Long.toString(l.themeId))));
                });
    }
}
