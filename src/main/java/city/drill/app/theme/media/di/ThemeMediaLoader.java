/*
 * Specializes the theme-file view model for audio track settings. The base class receives the API
 * registry, Moshi, the crypto helper and the application context. This subclass only supplies how
 * a list of settings becomes downloaded files, by delegating to ThemeMediaHelper with a
 * WatchApiService created through the inherited createService.
 */
package city.drill.app.theme.media.di;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.theme.viewmodel.ThemeFilesViewModel;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.theme.media.util.ThemeMediaHelper;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

@RetainedFragmentScope
public class ThemeMediaLoader extends ThemeFilesViewModel<AudioTrackSettings> {
    public ThemeMediaLoader(
            ApiRegistry dataSource,
            Moshi apiService,
            KeyedCrypto status,
            @ForApplication Context context) {
        super(dataSource, apiService, status, context);
    }

    /**
     * Returns the helper's Single as is, and progress strings go to response. The context handed
     * to the helper is the one held by the base class, from getContext().
     */
    @Override
    protected Single<Result2<List<File>>> loadThemeFiles(
            String message,
            List<AudioTrackSettings> settings,
            PlainConsumer<? super String> response,
            boolean count,
            Context clientVersion) {
        return ThemeMediaHelper.loadThemeMedia(message, settings, createService(WatchApiService.class), response, count, getContext());
    }
}
