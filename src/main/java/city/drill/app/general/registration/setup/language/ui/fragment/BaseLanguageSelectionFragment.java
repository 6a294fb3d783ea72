/*
 * Base for registration language pickers. It supplies the layout, the list view and a toolbar
 * bound to the view model. It also builds a language adapter whose items are enabled according to
 * the view model's confirm-visible stream.
 */
package city.drill.app.general.registration.setup.language.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.databinding.SearchToolbarBinding;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.languageselection.BaseLanguageSelector;
import city.drill.app.registration.language.ui.GenericLanguageSelectionAdapter;
import city.drill.app.general.common.selection.ui.fragment.BaseItemSelectionFromHolderFragment;

public abstract class BaseLanguageSelectionFragment<LANGUAGE_DATA extends NamedCode, HOLDER, MODEL extends BaseLanguageSelector<LANGUAGE_DATA, HOLDER>>
        extends BaseItemSelectionFromHolderFragment<LANGUAGE_DATA, HOLDER, SearchToolbarBinding, MODEL> {
    public BaseLanguageSelectionFragment(String who) {
        // The tag is built by adding a suffix: for who "X" it becomes
        // "X.RegistrationSetup.Selection".
        super(who + ".RegistrationSetup.Selection");
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_registration_language_selection;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().list;
    }

    @Override
    protected void bindHolder() {
        getBinding().setToolbarModel(getViewModel());
    }

    @Override
    protected GenericLanguageSelectionAdapter createAdapter() {
        SelectableWidget adapter = new GenericLanguageSelectionAdapter<>(getDialogTag());

        // The adapter is typed as SelectableWidget here in order to call enabledWhen, then cast
        // back to the declared return type.
        adapter.enabledWhen(this.getViewModel().observeConfirmVisible());

        return (GenericLanguageSelectionAdapter) adapter;
    }
}
