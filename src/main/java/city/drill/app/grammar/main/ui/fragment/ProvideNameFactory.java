/*
 * Supplies a String binding whose value is the module's provideParentId result, checked for null
 * on every get.
 */
package city.drill.app.grammar.main.ui.fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNameFactory
        implements Factory<String> {
    private final GrammarModule module;

    public ProvideNameFactory(GrammarModule grammarModule) {
        module = grammarModule;
    }

    public static ProvideNameFactory create(GrammarModule grammarModule) {
        return new ProvideNameFactory(grammarModule);
    }

    /**
     * A null parent id throws a NullPointerException with the Dagger message instead of being
     * injected into a consumer.
     */
    public static String provideName(GrammarModule grammarModule) {
        String parentId = grammarModule.provideParentId();
        Preconditions.checkNotNull(parentId, "Cannot return null from a non-@Nullable @Provides method");
        return parentId;
    }

    @Override
    public String get() {
        return provideName(module);
    }
}
