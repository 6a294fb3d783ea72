/*
 * Word-selection dialog for DisplayItem entries, tagged with the "Reader" caller prefix.
 */
package city.drill.app.books.main.learnedwords.selection.ui.fragment;

import city.drill.app.books.main.data.api.content.DisplayItem;

public class ReaderPhraseWordsSelectionFragment extends PhraseWordsSelectionFragment<DisplayItem> {

    public ReaderPhraseWordsSelectionFragment() {
        super("Reader");
    }
}
