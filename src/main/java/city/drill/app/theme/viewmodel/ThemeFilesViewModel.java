/*
 * Fixes the request type to LoadThemesRequest and unpacks it for subclasses. loadFilesForTheme
 * passes the request's learning unit id, theme list and keepRecordings flag, together with the
 * reporter and context, on to loadThemeFiles.
 */
package city.drill.app.theme.viewmodel;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.MediaItem;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.core.lesson.download.theme.loader.request.LoadThemesRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public abstract class ThemeFilesViewModel<THEME extends MediaItem> extends ThemeFileLoaderViewModel<THEME, LoadThemesRequest<THEME>> {

    public ThemeFilesViewModel(ApiRegistry apiRegistry, Moshi gson, KeyedCrypto keyedCypher, @ForApplication Context context) {
        super(apiRegistry, gson, keyedCypher, context);
    }

    @Override
    protected Single<Result2<List<File>>> loadFilesForTheme(LoadThemesRequest<THEME> request, PlainConsumer<? super String> reporter, Context context) {
        return loadThemeFiles(request.learningUnitId, request.themes, reporter, request.keepRecordings, context);
    }

    /**
     * Implementations return the loaded files wrapped in Result2. Texts given to reporter reach
     * statusText through the parent class.
     */
    protected abstract Single<Result2<List<File>>> loadThemeFiles(String learningUnitId, List<THEME> themes, PlainConsumer<? super String> reporter, boolean keepRecordings, Context context);
}
