/*
 * Dagger factory for the active-book stream. Each get() resolves the preference and presenter
 * providers and calls the module's createActiveBookStream with them. That stream joins the stored
 * active book id with unit-list updates and returns the matching BookItem or an empty Optional. A
 * null result from the module is turned into an exception here.
 */
package city.drill.app.books.main.menu.book.ui.fragment;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.bookselect.BookSelectPresenter;
import city.drill.app.util.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class ActiveBookStreamFactory implements Factory<Flowable<Optional<BookItem>>> {

    private final BookMenuSelectionModule module;

    /**
     * Supplies the string preference that holds the active book id.
     */
    private final Provider<com.f2prateek.rx.preferences2.Preference<String>> activeBookIdProvider;

    private final Provider<BookSelectPresenter> selectionProvider;

    public ActiveBookStreamFactory(
            BookMenuSelectionModule module,
            Provider<com.f2prateek.rx.preferences2.Preference<String>> activeBookIdProvider,
            Provider<BookSelectPresenter> selectionProvider
    ) {

        this.module = module;
        this.activeBookIdProvider = activeBookIdProvider;

        this.selectionProvider = selectionProvider;
    }

    @Override
    public Flowable<Optional<BookItem>> get() {
        // Providers are resolved on every call, and each call asks the module to build a new
        // stream.
        return provideActiveBook(module, activeBookIdProvider.get(), selectionProvider.get());
    }

    /**
     * Static entry point that wraps the three inputs without resolving them yet.
     */
    public static ActiveBookStreamFactory create(
            BookMenuSelectionModule module,
            Provider<com.f2prateek.rx.preferences2.Preference<String>> activeBookIdProvider,
            Provider<BookSelectPresenter> selectionProvider
    ) {

        return new ActiveBookStreamFactory(
                module, activeBookIdProvider, selectionProvider);
    }

    public static Flowable<Optional<BookItem>> provideActiveBook(
            BookMenuSelectionModule instance,
            com.f2prateek.rx.preferences2.Preference<String> activeBookIdPref,
            BookSelectPresenter selectPresenter) {

        // Throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(
                instance.createActiveBookStream(activeBookIdPref, selectPresenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
