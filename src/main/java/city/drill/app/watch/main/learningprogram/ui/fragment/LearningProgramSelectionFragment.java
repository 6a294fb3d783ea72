/*
 * Binds the shared program-selection screen to the watch part. Settings come from the store's
 * global-settings stream, and a chosen program is written into a new GlobalSettings built from the
 * current one. The store and view model are set from outside, by the component's inject call or by
 * LearningProgramSelectionFragmentInjector. Both must be set before onViewCreated, which hands the
 * store to bindModel.
 */
package city.drill.app.watch.main.learningprogram.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.part.AppPart;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.general.learning.learningprogram.ui.fragment.BaseLearningProgramSelectionFragment;
import city.drill.app.general.learning.settings.learningprogram.ui.fragment.BaseLearningProgramSettingsFragment;
import city.drill.app.screens.learning.program.selection.viewmodel.ParentScopedItem;
import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.settings.learningprogram.ui.fragment.LearningProgramSettingsFragment;

import io.reactivex.Flowable;

public class LearningProgramSelectionFragment extends
        BaseLearningProgramSelectionFragment<GlobalSettings, ParentScopedItem> {

    WatchSettingsStore interactor;
    ParentScopedItem presenter;

    public LearningProgramSelectionFragment() {
        super(AppPart.WATCH.getName());
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        ((LearningProgramSelectionFragmentComponent) activityComponent).inject(this);
    }

    @Override
    protected Flowable<GlobalSettings> getSettingsSource() {
        return interactor.observeGlobalSettings();
    }

    @Override
    protected Class<? extends BaseLearningProgramSettingsFragment> getSettingsFragmentClass() {
        return LearningProgramSettingsFragment.class;
    }

    @Override
    public ParentScopedItem getViewModel() {
        return presenter;
    }

    @Override
    protected GlobalSettings applySettings(GlobalSettings settings, LearningProgram program) {
        GlobalSettings.Builder builder = new GlobalSettings.Builder(settings);
        builder.putLearningProgram(program);
        return builder.build();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base view setup is done before the store is bound.
        bindModel(interactor);
    }


    public interface LearningProgramSelectionFragmentComponent {
        void inject(LearningProgramSelectionFragment fragment);
    }
}
