/*
 * Dagger factory supplying a String from WordsFragmentModule.provideParentId. The factory holds no
 * providers, and each get() asks the module again.
 */
package city.drill.app.words.main.ui.fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStringFactory implements Factory<String> {
    private final WordsFragmentModule module;

    public ProvideStringFactory(WordsFragmentModule module) {
        this.module = module;
    }

    public static ProvideStringFactory create(WordsFragmentModule module) {
        return new ProvideStringFactory(module);
    }

    /**
     * A null from provideParentId throws NullPointerException here, so injected Strings from this
     * factory are never null.
     */
    public static String provideString(WordsFragmentModule module) {
        String lesson = module.provideParentId();
        Preconditions.checkNotNull(lesson, "Cannot return null from a non-@Nullable @Provides method");
        return lesson;
    }

    @Override
    public String get() {
        return provideString(this.module);
    }
}
