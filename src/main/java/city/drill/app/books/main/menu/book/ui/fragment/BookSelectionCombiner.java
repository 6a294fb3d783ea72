package city.drill.app.books.main.menu.book.ui.fragment;

import io.reactivex.functions.BiFunction;

/**
 * Stateless combiner shared as a single instance.
 */
public final class BookSelectionCombiner implements BiFunction<String, Object, String> {

    public static final BookSelectionCombiner INSTANCE = new BookSelectionCombiner();

    private BookSelectionCombiner() {
    }

    // Keeps the active book id; the second value only triggers a new lookup
    @Override
    public final String apply(String activeId, Object update) throws Exception {
        // The update value is ignored; it exists only so that a list change re-emits the current
        // id.
        return activeId;
    }
}
