/*
 * Static provider for the words course descriptor. It builds the descriptor through
 * WordsModule.createWordsCourse from the given preferences and Moshi, and throws if the module
 * returns null.
 */
package city.drill.app.words.di;

import city.drill.app.part.AppPartRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

public final class WordsCourseFactory {
    public static AppPartRegistry.Descriptor provideWordsCourse(RxSharedPreferences store, Moshi converter) {
        return Preconditions.checkNotNull(
                WordsModule.createWordsCourse(store, converter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
