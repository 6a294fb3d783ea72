/*
 * Supplies the book audio files for a theme: a retained-fragment-scoped ThemeFilesViewModel for
 * BookAudioChunk items whose one override does the loading. The constructor hands the registry,
 * Moshi, crypto and application context to the superclass unchanged. Each load builds a
 * BooksApiService through the inherited createService and passes the theme id, chunk list, URL
 * consumer and reload flag on to LessonMediaLoaders.loadThemeMedia.
 */
package city.drill.app.books.files.di;

import android.content.Context;

import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.lessonmedia.LessonMediaLoaders;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.api.ApiRegistry;
import city.drill.app.theme.viewmodel.ThemeFilesViewModel;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

@RetainedFragmentScope
public class FileDownloadRepository extends ThemeFilesViewModel<BookAudioChunk> {

    public FileDownloadRepository(ApiRegistry fragmentProvider,
                                  Moshi yProvider,
                                  KeyedCrypto keyedCryptoProvider,
                                  @ForApplication Context context) {
        super(fragmentProvider, yProvider, keyedCryptoProvider, context);
    }

    @Override
    protected Single<Result2<List<File>>> loadThemeFiles(String s, List<BookAudioChunk> files, PlainConsumer<? super String> urlMapper, boolean forceReload, Context context) {
        // A new service is created on every call rather than kept in a field.
        BooksApiService service = createService(BooksApiService.class);
        return LessonMediaLoaders.loadThemeMedia(s, files, service, urlMapper, forceReload, getContext());
    }
}
