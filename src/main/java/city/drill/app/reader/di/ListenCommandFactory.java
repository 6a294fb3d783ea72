/*
 * Dagger factory for the listen-part descriptor. get() reads the active book id preference and the
 * active book preference from their providers and hands both to ReaderModule.provideListenCommand,
 * which wraps them in a Descriptor for AppPart.LISTEN.
 */
package city.drill.app.reader.di;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.part.AppPartRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;

import javax.inject.Provider;

public final class ListenCommandFactory implements Factory<AppPartRegistry.Descriptor> {
    private final Provider<Preference<String>> bookIdProvider;
    private final Provider<Preference<BookItem>> bookProvider;

    public ListenCommandFactory(Provider<Preference<String>> bookId, Provider<Preference<BookItem>> book) {
        this.bookIdProvider = bookId;
        this.bookProvider = book;
    }

    @Override
    public AppPartRegistry.Descriptor get() {
        // Both providers are read on every call, and the module builds a new Descriptor each time.
        return provideListenCommand(bookIdProvider.get(), bookProvider.get());
    }

    public static AppPartRegistry.Descriptor provideListenCommand(Preference<String> bookId, Preference<BookItem> book) {
        AppPartRegistry.Descriptor descriptor = ReaderModule.provideListenCommand(bookId, book);
        Preconditions.checkNotNull(descriptor, "Cannot return null from a non-@Nullable @Provides method");
        return descriptor;
    }
}
