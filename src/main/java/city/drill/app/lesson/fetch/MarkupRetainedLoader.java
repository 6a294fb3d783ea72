/*
 * Fetches a lesson's media markup from the server for a given unit and episode and stores it on
 * disk. It then turns the markup into LessonMediaInfo that starts at the chapter chosen from the
 * unit's stored time. The call is wrapped by the inherited processApiCallDefault, labelled with
 * the get-media-markup operation string, and the finished media goes through validateManager. The
 * saved file is the same one LessonRetainedLoader.loadMarkup reads back for premium units, since
 * both build the path from the unit id, settings and app context.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.GlobalLessonLoader;
import city.drill.app.lesson.loader.request.LoadMediaMarkupRequest;
import city.drill.app.domain.lesson.player.manager.session.time.LessonTimeTracker;
import city.drill.app.core.learning.feature.unit.storage.MarkupFiles;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.lesson.media2.LessonMediaInfo;
import city.drill.app.lesson.media.build.LessonMediaBuilder;
import city.drill.app.theme.media.di.ThemeMediaLoader;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.MediaMarkupData;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

public class MarkupRetainedLoader extends GlobalLessonLoader<IdentifiedLessonSettings, AudioTrackSettings, ThemePhrase,
        LessonMediaInfo> {

    public MarkupRetainedLoader(AppPart settings, ThemeMediaLoader provider,
                                ApiRegistry repository, Moshi picture,
                                KeyedCrypto schedulers, @ForApplication Context context) {
        super(settings, provider, repository, picture, schedulers, context);
    }

    @Override
    protected Single<Result2<LessonMediaInfo>> fetchLessonState(LoadMediaMarkupRequest<IdentifiedLessonSettings, LessonMediaInfo> currentState) {
        // The raw markup is saved before it is built, so the disk copy holds server data and later
        // loads build it again. andThen emits the markup only after the save completes, so a save
        // error fails the whole chain instead of yielding media.
        return createService(WatchApiService.class)
                .getMediaMarkup(currentState.learningUnit.id, currentState.episodeNumber)
                .compose(processApiCallDefault(getAppContext().getString(Strings.operation_get_media_markup), repository ->
                        repository
                                .flatMap(mediaMarkup ->
                                        ObjectDiskStorage.save(
                                                mediaMarkup,
                                                MarkupFiles.markupFile(currentState.learningUnit.id,
                                                        getSettings(),
                                                        getAppContext()),
                                                MediaMarkupData.class,
                                                getConverter(),
                                                getErrorHandler())
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                .andThen(Single.just(mediaMarkup)))
                                .map(LessonMediaBuilder::build)
                                .map(media -> new LessonMediaInfo(currentState.learningUnit,
                                        LessonTimeTracker.findChapterIndex(currentState.learningUnitTime, media.getChapters()),
                                        media.getChapters(),
                                        media.getThemes(),
                                        media.getEpisodeSettings(),
                                        media.getContentSettings()))
                                .flatMap(this::validateManager)
                ));
    }
}
