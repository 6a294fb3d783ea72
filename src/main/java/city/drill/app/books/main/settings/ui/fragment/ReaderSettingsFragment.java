/*
 * Reader settings screen that inflates a data-binding layout and sets the injected ReaderSettings
 * presenter on it as the view model. The binding is created in onCreateView and bound in
 * onViewCreated. The presenter field should therefore be set through the Injector interface before
 * the view is created, or the layout is bound to null.
 */
package city.drill.app.books.main.settings.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.databinding.ReaderSettingsBinding;
import city.drill.app.general.learning.settings.ui.fragment.BaseSettingsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.reader.settings.ReaderSettings;

public class ReaderSettingsFragment extends BaseSettingsFragment<ReaderSettings> {

    /**
     * Package-private so ReaderSettingsFragmentInjector can assign it.
     */
    ReaderSettings presenter;

    /**
     * Assigned in onCreateView; it stays null until then.
     */
    @SuppressWarnings("NullableProblems")
    ReaderSettingsBinding binding;

    /**
     * Hands the presenter to the layout as its view model.
     */
    private void bindPresenter(View view, Bundle savedInstanceState) {
        binding.setViewModel(presenter);
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the returned root is attached to the container by the
        // framework. The binding's root, not the view from super, becomes this fragment's view.
        binding = ReaderSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public ReaderSettings getViewModel() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // binding is non-null here, since onCreateView has already run.
        bindPresenter(view, savedInstanceState);
    }

    public interface Injector {

        void inject(ReaderSettingsFragment fragment);

    }
}
