package city.drill.app.words.di;

import city.drill.app.part.AppPartRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import f.c.a.b.i_2;
import f.g.a.y;

public final class WordsCourseFactory {
    /**
     * A null descriptor from the module becomes an exception instead of a null value.
     */
    public static AppPartRegistry.Descriptor provideWordsCourse(i_2 store, y converter) {
        return Preconditions.checkNotNull(
                WordsModule.createWordsCourse(store, converter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
