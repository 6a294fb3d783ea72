/*
 * Provider methods for the reader feature. The static block registers reader-specific types with
 * shared JSON adapter registries, and the methods supply the listen-part descriptor, the Moshi
 * adapter set and the books API service as a combined-service element.
 */
package city.drill.app.reader.di;

import city.drill.app.books.main.book.data.di.qualifiers.ActiveBook;
import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.model.util.moshi.LessonSettingsAdapter;
import city.drill.app.action.model.lesson.flow.command.json.adapter.CommandTypeAdapterFactory;
import city.drill.app.k0.l.c.b.content.adapter.ContentTypeAdapter;
import city.drill.app.k0.l.c.b.y.flag.adapter.LearningFlagAdapter;
import city.drill.app.k0.l.c.b.level.adapter.LevelItemAdapterFactory;
import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.di.qualifiers.MoshiAdapter;
import city.drill.app.feature.learning.words.core.content.SecondaryContentType;
import city.drill.app.feature.learning.words.core.flag.SessionFlag;
import city.drill.app.help.HelpKey;
import city.drill.app.flow.TrainingMode;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ReaderModule {
    static {
        ContentTypeAdapter.registerEnum(SecondaryContentType.class);
        CommandTypeAdapterFactory.registerType("RVH", HelpKey.class);
        CommandTypeAdapterFactory.registerType("RCT", TrainingMode.class);
        LevelItemAdapterFactory.registerType("RPHRASE", BookTheme.class);
        LearningFlagAdapter.registerSubtype("RF", SessionFlag.class);
    }

    static AppPartRegistry.Descriptor provideListenCommand(
            @ActiveBook Preference<String> bookId,
            @ActiveBook Preference<BookItem> book
    ) {
        // The Descriptor receives the preference objects themselves rather than their current
        // values.
        return new AppPartRegistry.Descriptor(AppPart.LISTEN, bookId, book);
    }

    @MoshiAdapter
    Set<Object> provideMoshiAdapters() {
        // Holds only a LessonSettingsAdapter; more reader adapters would be added to this list.
        return new HashSet<>(Arrays.asList(
                new LessonSettingsAdapter()
        ));
    }

    @CombinedApiServiceElement
    static Object provideCombinedApiService(BooksApiService service) {
        // Returns the service unchanged; only the declared type and the qualifier differ from the
        // input.
        return service;
    }
}
