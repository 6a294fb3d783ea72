/*
 * Non-dismissible screen where the user picks a login type from a list of named user types. The
 * Injector interface fills the presenter and parent-id fields. The presenter then serves as the
 * view model, the source of the list items and the source of the selected item. onViewCreated runs
 * the superclass setup before it binds the presenter into the layout.
 */
package city.drill.app.general.registration.setup.logintype.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.R;
import city.drill.app.databinding.RecyclerButtonBinding;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.value.NamedValue;
import city.drill.app.selection.adapter.SelectionAdapter;
import city.drill.app.registration.login.model.UserType;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.general.common.selection.ui.fragment.BaseItemSelectionFragment;
import city.drill.app.injection.component.ActivityComponent;

public class LoginTypeFragment extends BaseItemSelectionFragment<NamedValue<UserType>, RecyclerButtonBinding, LoginTypePresenter> {

    /**
     * Set from outside by LoginTypeFragmentMembersInjector, so injection has to happen before
     * createAdapter, getSelectedItem or onViewCreated use it.
     */
    LoginTypePresenter viewModel;


    @ParentId
    String parentId;

    public LoginTypeFragment() {
        super("LoginType");
    }

    private void setupView(View view, Bundle savedInstanceState) {
        // The screen is made non-dismissible on every view creation, not only once.
        setDismissible(false);
        getBinding().setData(viewModel);
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_type;
    }

    @Override
    protected SelectableWidget createAdapter() {
        // The key is the parent id, a dot, then the dialog tag. For example, parent "setup" and
        // tag "LoginType" give "setup.LoginType". A null parentId becomes the text "null" in the
        // key.
        SelectionAdapter<UserType> adapter = new SelectionAdapter<>(parentId + "." + getDialogTag());
        // The items are copied in once when the adapter is built; this method does not observe
        // later changes.
        adapter.replaceItems(getViewModel().getLoginTypes());
        return adapter;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().recyclerView;
    }

    @Override
    public LoginTypePresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected NamedValue<UserType> getSelectedItem() {
        return getViewModel().getSelectedItem();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Superclass setup runs first, and only then does setupView touch the binding.
        super.onViewCreated(view, savedInstanceState);
        setupView(view, savedInstanceState);
    }


    public interface Injector {
        void inject(LoginTypeFragment fragment);
    }
}
