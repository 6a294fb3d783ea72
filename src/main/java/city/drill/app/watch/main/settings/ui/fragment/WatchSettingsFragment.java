/*
 * Settings dialog for the watch screen whose layout is inflated through its generated binding and
 * bound to the injected presenter as its view model. The Injector interface fills the presenter
 * and settingsStorage fields. onCreateView creates the binding and onViewCreated then hands it the
 * presenter, so the binding exists before it is used.
 */
package city.drill.app.watch.main.settings.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.databinding.WatchSettingsBinding;
import city.drill.app.general.learning.settings.ui.fragment.BaseSettingsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.screens.learning.program.selection.viewmodel.ParentScopedItem;
import city.drill.app.settings.watch.WatchSettingsPresenter;

public class WatchSettingsFragment extends BaseSettingsFragment<WatchSettingsPresenter> {

    WatchSettingsPresenter presenter;
    ParentScopedItem settingsStorage;

    WatchSettingsBinding binding;

    public WatchSettingsFragment() {
        setDialogTag("WatchSettings");
    }

    @Override
    protected void inject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = WatchSettingsBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public WatchSettingsPresenter getViewModel() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPresenter(view, savedInstanceState);
    }

    private void bindPresenter(View view, Bundle savedInstanceState) {
        // Sets the variable the layout expressions read; the view and bundle arguments are not
        // used.
        binding.setViewModel(presenter);
    }

    public interface Injector {
        void inject(WatchSettingsFragment fragment);
    }
}
