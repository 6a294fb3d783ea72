/*
 * Combines the base lesson sound loaders with one video download and one image download, and maps
 * their progress onto one 0..100 value sent to the statistics consumer. createLoaders splits that
 * scale in order: base loaders first, then video, then images, each share sized from weights taken
 * from the request. The progress fields of the video and image loaders are observed while their
 * downloads run. Both loaders are stored and registered as children in the constructor.
 */
package city.drill.app.lesson.media;

import android.content.Context;

import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.grammar.request.ExtendedGrammarRequest;
import city.drill.app.lesson.media.loader.BaseLessonMediaLoader;
import city.drill.app.lesson.media.loader.ThemeHelpSoundLoader;
import city.drill.app.lesson.media.loader.ThemePresentationSoundLoader;
import city.drill.app.lesson.media.loader.ThemeSoundLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.core.lesson.download.theme.loader.request.LoadThemesRequest;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RetainedFragmentScope
public class LessonMediaLoader extends BaseLessonMediaLoader<ExtendedGrammarRequest<BilingualLesson>> {

    final LessonVideoLoader videoLoader;
    final LessonImageLoader imageLoader;

    public LessonMediaLoader(LessonVideoLoader videoLoader, LessonImageLoader imageLoader, ThemeSoundLoader themeSoundLoader, ThemeHelpSoundLoader themeHelpSoundLoader, ThemePresentationSoundLoader themePresentationSoundLoader, ApiRegistry app, Moshi settings, KeyedCrypto result, @ForApplication Context context) {
        super(themeSoundLoader, themeHelpSoundLoader, themePresentationSoundLoader, app, settings, result, context);
        this.videoLoader = videoLoader;
        addChild(videoLoader);
        this.imageLoader = imageLoader;
        addChild(imageLoader);
    }

    @Override
    protected List<Maybe<Result2<List<File>>>> createLoaders(ExtendedGrammarRequest<BilingualLesson> request, Consumer<Integer> statistics) {
        // Video has a fixed weight of 20 and each image a weight of 1, so a video plus 5 images
        // gives weights 20 and 5, total 25. A weight of 0 also means extras or that part is null,
        // and the request building below relies on this to avoid dereferencing them.
        int totalVideoLoadingWeight = (request.extras != null && request.extras.video != null) ? 20 : 0;
        int totalImageLoadingWeight = (request.extras != null && request.extras.images != null) ? request.extras.images.size() : 0;
        int totalWeight = totalVideoLoadingWeight + totalImageLoadingWeight;

        // positionMultiplier is the share of the scale that video and images get together. It is
        // all of it when the request has no themes, 0.01 when there is no video, and otherwise
        // 0.4; the base loaders get the rest.
        float positionMultiplier = ListUtils.isEmpty(request.themes) ? 1 : totalVideoLoadingWeight == 0 ? 0.01f : 0.4f;
        // With themes, a video and 5 images, video gets 0.4 * 20 / 25 = 0.32 and images get 0.4 *
        // 5 / 25 = 0.08. A total weight of 0 sets both to 0 without running the 0/0 division.
        float videoLoadingWeightMultiplier = totalWeight == 0 ? 0 : positionMultiplier * totalVideoLoadingWeight / totalWeight;
        float imageLoadingWeightMultiplier = totalWeight == 0 ? 0 : positionMultiplier * totalImageLoadingWeight / totalWeight;

        // Base progress is scaled by 1 - positionMultiplier, so with 0.4 it reaches 60. Video then
        // reports 60 + 0.32 * p, up to 92, and images report 92 + 0.08 * p, up to 100. Each
        // Maybe.ambArray pairs a download with its progress stream, turned into a Maybe that never
        // emits a value. When the download finishes first, its result is what the pair emits and
        // the progress subscription is disposed. skip(1) drops the first progress value.
        return ListUtils.concat(
                super.createLoaders(request, currentTotalProgress -> statistics.accept((int) (currentTotalProgress * (1 - positionMultiplier)))),
                Arrays.asList(
                        Maybe.ambArray(
                                videoLoader.loadData(
                                        new LoadThemesRequest<>(
                                                request.learningUnitId,
                                                totalVideoLoadingWeight == 0 ? Collections.emptyList() : Arrays.asList(request.extras.video),
                                                request.keepRecordings,
                                                request.backgroundLoading
                                        )
                                ).toMaybe(),
                                videoLoader.progress.f().skip(1).doOnNext(currentTotalProgress -> statistics.accept(
                                        (int) ((1 - positionMultiplier) * 100 + videoLoadingWeightMultiplier * currentTotalProgress)
                                )).ignoreElements().toMaybe()
                        ),
                        Maybe.ambArray(
                                imageLoader.loadData(
                                        new LoadThemesRequest<>(
                                                request.learningUnitId,
                                                totalImageLoadingWeight == 0 ? Collections.emptyList() : request.extras.images,
                                                request.keepRecordings,
                                                request.backgroundLoading
                                        )
                                ).toMaybe(),
                                imageLoader.progress.f().skip(1).doOnNext(currentTotalProgress -> statistics.accept(
                                        (int) ((1 - positionMultiplier) * 100 + videoLoadingWeightMultiplier * 100 + imageLoadingWeightMultiplier * currentTotalProgress)
                                )).ignoreElements().toMaybe()
                        )
                )
        );
    }

}
