/*
 * UnitAudioLoader for BookItem units; all behaviour comes from the superclass, built from the five
 * constructor arguments.
 */
package city.drill.app.listen.loader;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.content.loader.UnitAudioLoader;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class ApiDataLoader extends UnitAudioLoader<BookItem> {

    public ApiDataLoader(
            AppPart appPart,
            ApiRegistry apiRegistry,
            Moshi converter,
            KeyedCrypto keyedCrypto,
            @ForApplication Context context
    ) {
        // The AppPart is passed in rather than fixed, unlike ListenFragment, which hard-codes
        // AppPart.LISTEN for itself.
        super(appPart, apiRegistry, converter, keyedCrypto, context);
    }
}
