/*
 * Sets HelpFragment's package-private viewModel field from outside its class.
 */
package city.drill.app.books.main.help.ui.fragment;

import city.drill.app.feature.reader.help.ui.model.BooksHelpScreen;

public final class HelpFragmentInjections {

    public static void setViewModel(HelpFragment instance, BooksHelpScreen viewModel) {
        instance.viewModel = viewModel;
    }
}
