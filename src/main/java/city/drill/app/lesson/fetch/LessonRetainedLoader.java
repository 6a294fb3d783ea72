/*
 * Builds the local lesson media for a learning unit without going to the network. Premium units
 * read their saved markup from disk through loadMarkup. That markup is turned into lesson media
 * with a full-length episode range, gets the unit attached, and goes through the inherited
 * processManager. Other units get an immediate placeholder with episode number -1 on both
 * requests. The markup file read here is the one MarkupRetainedLoader writes after each successful
 * server fetch.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.lesson.model.ContentRange;
import city.drill.app.lesson.loader.LessonLoader;
import city.drill.app.core.learning.feature.unit.storage.MarkupFiles;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.lesson.media2.LessonMediaInfo;
import city.drill.app.lesson.media.build.LessonMediaBuilder;
import city.drill.app.theme.media.di.ThemeMediaLoader;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.MediaMarkupData;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

@RetainedFragmentScope
public class LessonRetainedLoader extends LessonLoader<IdentifiedLessonSettings, AudioTrackSettings, ThemePhrase, LessonMediaInfo> {

    public LessonRetainedLoader(AppPart settings, ThemeMediaLoader provider,
                                ApiRegistry repository, Moshi picture,
                                KeyedCrypto schedulers, @ForApplication Context context) {
        super(settings, LessonMediaInfo.class, provider, repository, picture, schedulers, context);
    }

    @Override
    protected Single<Result2<LessonMediaInfo>> loadLessonForUnit(IdentifiedLessonSettings learningUnit) {
        // An empty Maybe at any step, such as a missing file or a version mismatch dropped by
        // loadMarkup, ends as a Result2 with status INVALID_DATA through toSingle, while errors
        // still fail the Single.
        if (learningUnit.isPremium()) {
            return loadMarkup(learningUnit.id)
                    .map(LessonMediaBuilder::build)
                    .map(lessonMedia -> {
                        // The episode range is rebuilt to span the whole media, from 0 to
                        // mediaLength: a 90000 ms track gives 0 to 90000. The content settings are
                        // passed back unchanged. The casts are needed because the builder
                        // variables are declared as ContentRange.ContentRangeBuilder.
                        ContentRange.ContentRangeBuilder<MediaRequest.MediaRequestBuilder, MediaRequest, MediaRequest> episodeBuilder =
                                new MediaRequest.MediaRequestBuilder(lessonMedia.getEpisodeSettings());
                        episodeBuilder.setContentRangeStartMillis(0L);
                        episodeBuilder.setContentRangeEndMillis(lessonMedia.getEpisodeSettings().mediaLength);
                        lessonMedia.withSettings(((MediaRequest.MediaRequestBuilder) episodeBuilder).build(),
                                lessonMedia.getContentSettings(), -1);
                        return (LessonMediaInfo) lessonMedia;
                    })
                    .doOnSuccess(lesson -> lesson.setLearningUnit(learningUnit))
                    .flatMap(this::processManager)
                    .toSingle(Result2.ofStatus(DataStatus.INVALID_DATA));
        } else {
            // Non-premium units skip the disk read and succeed at once, with start 0 and episode
            // -1 on the media request and episode -1 on the content request.
            ContentRange.ContentRangeBuilder<MediaRequest.MediaRequestBuilder, MediaRequest, MediaRequest> episodeBuilder =
                    new MediaRequest.MediaRequestBuilder().setContentRangeStartMillis(0L);
            episodeBuilder.setEpisodeNumber(-1);
            MediaRequest media = ((MediaRequest.MediaRequestBuilder) episodeBuilder).build();
            ContentRange.ContentRangeBuilder<ContentRequest.ContentRequestBuilder, ContentRequest, ContentRequest> contentBuilder =
                    new ContentRequest.ContentRequestBuilder();
            contentBuilder.setEpisodeNumber(-1);
            ContentRequest content = ((ContentRequest.ContentRequestBuilder) contentBuilder).build();
            return Single.just(Result2.success(new LessonMediaInfo(learningUnit, media, content)));
        }
    }

    /**
     * Returns empty when the file yields nothing or when the stored markup reports a version
     * mismatch, so callers treat stale markup like missing markup. The read is subscribed on the
     * io scheduler, off the caller's thread.
     */
    public Maybe<MediaMarkupData> loadMarkup(String id) {
        return ObjectDiskStorage.load(MarkupFiles.markupFile(id, getSettings(), getAppContext()),
                MediaMarkupData.class,
                getConverter(),
                getErrorHandler())

                .filter(mediaMarkup -> !mediaMarkup.isVersionMismatch())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
