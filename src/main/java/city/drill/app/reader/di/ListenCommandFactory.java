package city.drill.app.reader.di;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.part.AppPartRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;

/**
 * Dagger factory for the LISTEN descriptor.
 */
public final class ListenCommandFactory implements Factory<AppPartRegistry.Descriptor> {
    @Override
    public AppPartRegistry.Descriptor get() {
        // get() passes null for both book preferences, so that descriptor holds no book.
        return provideListenCommand(null, null);
    }

    public static AppPartRegistry.Descriptor provideListenCommand(Preference<String> bookId, Preference<BookItem> book) {
        AppPartRegistry.Descriptor descriptor = ReaderModule.provideListenCommand(bookId, book);
        Preconditions.checkNotNull(descriptor, "Cannot return null from a non-@Nullable @Provides method");
        return descriptor;
    }
}
