/*
 * Loads a lesson's media by running three child loaders in turn (sound first, then help sound,
 * then presentation sound) and joining their file lists into one result. createLoaders wraps each
 * child's load so that its download count is scaled by that child's share of the work and written
 * into this loader's own downloadCounter. loadFilesForTheme reads that same counter and turns each
 * new value into a status message for the listener, while the concatenated child loads produce the
 * result. The three children are kept in fields and registered through addChild when the object is
 * built.
 */
package city.drill.app.lesson.media.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.theme.viewmodel.ThemeFileLoaderViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseLessonMediaLoader<REQUEST extends LoadThemesExtendedRequest<BilingualLesson>> extends ThemeFileLoaderViewModel<BilingualLesson, REQUEST> {
    /**
     * The children are called directly by createLoaders, which also reads each one's
     * downloadCounter for progress.
     */
    final ThemeSoundLoader soundLoader;
    final ThemeHelpSoundLoader helpSoundLoader;
    final ThemePresentationSoundLoader presentationSoundLoader;

    public BaseLessonMediaLoader(ThemeSoundLoader soundLoader, ThemeHelpSoundLoader helpSoundLoader,
                                 ThemePresentationSoundLoader presentationSoundLoader,
                                 ApiRegistry registry, Moshi converter, KeyedCrypto util, @ForApplication Context context) {
        super(registry, converter, util, context);
        this.soundLoader = soundLoader;
        addChild(soundLoader);
        this.helpSoundLoader = helpSoundLoader;
        addChild(helpSoundLoader);
        this.presentationSoundLoader = presentationSoundLoader;
        addChild(presentationSoundLoader);
    }

    @Override
    protected Single<Result2<List<File>>> loadFilesForTheme(REQUEST request, PlainConsumer<? super String> listener, Context context) {
        // Maybe.ambArray lets the first source to signal decide the outcome. The progress branch
        // emits no value, so it decides only if the counter stream ends before the loads do.
        // Maybe.concat subscribes each child load only after the previous one finishes, and
        // lastElement keeps the final accumulated list. If the winning Maybe completes empty,
        // toSingle signals NoSuchElementException.
        return Maybe.ambArray(
                Maybe.concat(createLoaders(request, downloadCounter::m))
                        // Appends each loader's files to the accumulated list
                        .compose(ResultUtils.accumulate(Result2.success(new ArrayList<>()), (List<File> files, List<File> allFiles) -> {
                            allFiles.addAll(files);
                            return allFiles;
                        }))
                        .lastElement(),
                downloadCounter.f()
                        .skip(1)
                        .doOnNext(integer -> listener.accept(MessageAccessor.getMessage(PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA,
                                0, integer, integer)))
                        .ignoreElements()
                        .toMaybe()
        )
                .toSingle();
    }

    /**
     * Progress is split by weight. For example, two themes, one with phrases and one with a
     * presentation date, give weights 6, 2 and 1 out of 9, so the rates are about 0.667, 0.222 and
     * 0.111. A help count of 50 then reports (int)(66.7 + 11.1) = 77. Finished earlier phases are
     * credited as rate times 100, so the sum reaches 100 only if each child counts up to 100.
     */
    protected List<Maybe<Result2<List<File>>>> createLoaders(REQUEST request, Consumer<Integer> progressListener) {
        // Sounds weigh 3, help sounds 2 and presentation sounds 1 in the overall progress
        int soundWeight = request.themes.size() * 3;
        int helpSoundWeight = ThemeHelpSoundLoader.filterThemesWithPhrases(request.themes,
                ThemeHelpSoundLoader.mapThemeSections(request.sections)).size() * 2;
        int presentationWeight = ThemePresentationSoundLoader.filterPresentationThemes(request.themes).size();
        int total = soundWeight + helpSoundWeight + presentationWeight;

        // A zero total, as with no themes, sets every rate to 0 instead of dividing by zero, so
        // every report is 0.
        float soundProgressRate = total == 0 ? 0 : soundWeight / (float) total;
        float helpSoundProgressRate = total == 0 ? 0 : helpSoundWeight / (float) total;
        float presentationSoundProgressRate = total == 0 ? 0 : presentationWeight / (float) total;
        return Arrays.asList(
                Maybe.ambArray(
                        soundLoader.loadData3(request).toMaybe(),
                        soundLoader.downloadCounter.f()
                                .skip(1)
                                .doOnNext(integer -> progressListener.accept((int) (soundProgressRate * integer)))
                                .ignoreElements()
                                .toMaybe()
                ),
                Maybe.ambArray(
                        helpSoundLoader.loadData3(request).toMaybe(),
                        helpSoundLoader.downloadCounter.f()
                                .skip(1)
                                .doOnNext(integer -> progressListener.accept((int) (soundProgressRate * 100 + helpSoundProgressRate * integer)))
                                .ignoreElements()
                                .toMaybe()
                ),
                Maybe.ambArray(
                        presentationSoundLoader.loadData3(request).toMaybe(),
                        presentationSoundLoader.downloadCounter.f()
                                .skip(1)
                                .doOnNext(
                                        integer -> progressListener.accept((int)
                                                (soundProgressRate * 100 + helpSoundProgressRate * 100 + presentationSoundProgressRate * integer)))
                                .ignoreElements()
                                .toMaybe()
                )
        );
    }
}
