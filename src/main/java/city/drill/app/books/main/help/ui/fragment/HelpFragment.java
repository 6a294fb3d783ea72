/*
 * Fragment that shows the books help card. It gets its screen model through the Injector
 * interface, which component implementations use to fill the field via HelpFragmentInjections.
 * Once the view exists, it hands that model to the layout binding.
 */
package city.drill.app.books.main.help.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.LayoutIds;
import city.drill.app.part.AppPart;
import city.drill.app.databinding.TextCardBinding;
import city.drill.app.general.popup.ui.fragment.ClosableFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.feature.reader.help.ui.model.BooksHelpScreen;

public class HelpFragment extends ClosableFragment<TextCardBinding, BooksHelpScreen> {

    BooksHelpScreen viewModel;

    public HelpFragment() {
        // The screen name is the LISTEN part name plus ".Help" and is passed to the base class.
        super(AppPart.LISTEN.getName() + ".Help");
        setSkipTracking(false);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_books_help;
    }

    /**
     * The activity component must implement Injector, or this cast throws ClassCastException.
     */
    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    public BooksHelpScreen getViewModel() {
        return viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        HelpFragment self = this;
        // Binds whatever viewModel holds at this moment, so injection has to run before the view
        // is created.
        self.getBinding().setModel(viewModel);
    }

    public interface Injector {
        void inject(HelpFragment fragment);
    }
}
