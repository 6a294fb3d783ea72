/*
 * Adapts the shared menu-based learning unit selection to watch media by supplying its menu
 * presenter and building its menu adapter. The presenter is set from outside, by the component's
 * inject call or by MediaMenuSelectionFragmentInjector, and is read back through getViewModel.
 */
package city.drill.app.watch.main.menu.media.ui.fragment;

import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.learning.menu2.LearningUnitMenuAdapter;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.general.learningunit.ui.fragment.BaseLearningUnitMenuSelectionFragment;
import city.drill.app.settings.listening.SettingsScreenFactory;
import city.drill.app.features.watch.menu.select.media.presenter.SelectMediaFromMenuRequest;
import city.drill.app.features.watch.menu.select.media.presenter.SelectMediaMenuPresenter;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

public class MediaMenuSelectionFragment extends BaseLearningUnitMenuSelectionFragment<IdentifiedLessonSettings, ProfileData, SelectMediaMenuPresenter> {

    SelectMediaMenuPresenter presenter;

    public MediaMenuSelectionFragment() {
        super("Watch");
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        ((MediaMenuSelectionFragmentComponent) activityComponent).inject(this);
    }

    @Override
    protected LearningUnitMenuAdapter createAdapter() {
        SelectableWidget<?, ?, ?> adapter =
                new SettingsScreenFactory();
        // Reads the presenter, so it must already be injected; the cast on return needs this
        // object to also be a LearningUnitMenuAdapter, or a ClassCastException is thrown.
        adapter.enabledWhen(getViewModel().observeSelectionEnabled());
        return (LearningUnitMenuAdapter) adapter;
    }

    @Override
    public SelectMediaMenuPresenter getViewModel() {
        return presenter;
    }


    public interface MediaMenuSelectionFragmentComponent {
        void inject(MediaMenuSelectionFragment fragment);
    }
}
