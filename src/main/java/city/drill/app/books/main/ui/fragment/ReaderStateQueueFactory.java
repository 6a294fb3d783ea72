/*
 * Produces the ResultsSender of BooksLessonResults through ReaderStateModule.createReaderTracker.
 * get() reads enabledProvider right away and unboxes it. The repository and loader providers are
 * instead wrapped by b.a and handed to the module as g.a values, and the module's result passes
 * through e_2.c with a non-null message.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.listen.fragment.LessonResultsRepository;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.books.loader.BooksLoader;

import g.c.b;
import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ReaderStateQueueFactory implements c<ResultsSender<BooksLessonResults>> {
    private final ReaderStateModule module;
    private final a<Boolean> enabledProvider;
    private final a<LessonResultsRepository> optionsProvider;
    private final a<BooksLoader> helperProvider;

    public ReaderStateQueueFactory(ReaderStateModule module, a<Boolean> enabledProvider, a<LessonResultsRepository> optionsProvider, a<BooksLoader> helperProvider) {
        this.module = module;
        this.enabledProvider = enabledProvider;
        this.optionsProvider = optionsProvider;
        this.helperProvider = helperProvider;
    }

    public static ReaderStateQueueFactory create(ReaderStateModule module, a<Boolean> enabledProvider, a<LessonResultsRepository> optionsProvider, a<BooksLoader> helperProvider) {
        return new ReaderStateQueueFactory(module, enabledProvider, optionsProvider, helperProvider);
    }

    public static ResultsSender<BooksLessonResults> provideQueue(
            ReaderStateModule instance,
            boolean enabled,
            g.a<LessonResultsRepository> options,
            g.a<BooksLoader> helper
    ) {
        // The module receives the flag as a plain boolean and the two collaborators as g.a values,
        // not as ready objects.
        return e_2.c(
                instance.createReaderTracker(enabled, options, helper),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public ResultsSender<BooksLessonResults> get() {
        return provideQueue(
                this.module,
                this.enabledProvider.get().booleanValue(),
                b.a(this.optionsProvider),
                b.a(this.helperProvider)
        );
    }
}
