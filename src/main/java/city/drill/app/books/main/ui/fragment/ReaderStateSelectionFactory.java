/*
 * Produces the LessonSaver of WordsLessonSession through ReaderStateModule.createReaderQueue.
 * get() reads and unboxes enabledProvider at once. The ProgressRetainedLoader and
 * RetainedParentLessonLoader providers are wrapped by b.a and handed over as g.a values, and the
 * module's result passes through e_2.c with a non-null message.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.reader.lesson.saver.ProgressRetainedLoader;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.lesson.parent.loader.RetainedParentLessonLoader;
import city.drill.app.lesson.save.LessonSaver;

import g.c.b;
import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ReaderStateSelectionFactory implements c<LessonSaver<WordsLessonSession>> {
    private final ReaderStateModule module;
    private final a<Boolean> enabledProvider;
    private final a<ProgressRetainedLoader> optionsProvider;
    private final a<RetainedParentLessonLoader> helperProvider;

    public ReaderStateSelectionFactory(ReaderStateModule module, a<Boolean> enabledProvider, a<ProgressRetainedLoader> optionsProvider, a<RetainedParentLessonLoader> helperProvider) {
        this.module = module;
        this.enabledProvider = enabledProvider;
        this.optionsProvider = optionsProvider;
        this.helperProvider = helperProvider;
    }

    public static ReaderStateSelectionFactory create(ReaderStateModule module, a<Boolean> enabledProvider, a<ProgressRetainedLoader> optionsProvider, a<RetainedParentLessonLoader> helperProvider) {
        return new ReaderStateSelectionFactory(module, enabledProvider, optionsProvider, helperProvider);
    }

    public static LessonSaver<WordsLessonSession> provideSelection(
            ReaderStateModule instance,
            boolean enabled,
            g.a<ProgressRetainedLoader> options,
            g.a<RetainedParentLessonLoader> helper
    ) {
        // The flag arrives as a plain boolean, while the two loaders arrive as g.a values for the
        // module to use.
        return e_2.c(
                instance.createReaderQueue(enabled, options, helper),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public LessonSaver<WordsLessonSession> get() {
        return provideSelection(
                this.module,
                this.enabledProvider.get().booleanValue(),
                b.a(this.optionsProvider),
                b.a(this.helperProvider)
        );
    }
}
