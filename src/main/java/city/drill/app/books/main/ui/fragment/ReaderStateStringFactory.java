/*
 * Returns the String from ReaderStateModule.provideParentId, passed through e_2.c with a non-null
 * message. It needs no other input and calls the module again on every get().
 */
package city.drill.app.books.main.ui.fragment;

import g.c.c;
import g.c.e_2;

public final class ReaderStateStringFactory implements c<String> {
    private final ReaderStateModule module;

    public ReaderStateStringFactory(ReaderStateModule module) {
        this.module = module;
    }

    public static ReaderStateStringFactory create(ReaderStateModule module) {
        return new ReaderStateStringFactory(module);
    }

    public static String provideString(ReaderStateModule instance) {
        return e_2.c(instance.provideParentId(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideString(this.module);
    }
}
