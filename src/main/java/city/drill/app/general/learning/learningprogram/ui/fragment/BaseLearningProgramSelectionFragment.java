/*
 * Lists the available learning programs, keeps the chosen one in the view model, and writes
 * program changes from item updaters into the global settings. The constructor extends the dialog
 * tag, which then prefixes every analytics label and is passed to the adapter. When the view is
 * set up, a handler for opening program settings is registered, and the updater chain is bound:
 * event, then fetch of the current settings, then the new program, then tracking, then
 * applySettings, then an update request. Subclasses provide the settings source, the settings
 * fragment class, and how a program is written into the settings. setData2 replaces the items and
 * picks the selection.
 */
package city.drill.app.general.learning.learningprogram.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.SettingChangeEvent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.selection.item.event.LearningProgramUpdaterTriggeredEvent;
import city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel;
import city.drill.app.learning.selection.adapter.LearningProgramSelectionAdapter;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;
import city.drill.app.settings.menu.ShowLearningProgramSettings;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.databinding.ListToolbarBinding;
import city.drill.app.general.common.selection.ui.fragment.BaseClosableItemSelectionFragment;
import city.drill.app.general.learning.settings.learningprogram.ui.fragment.BaseLearningProgramSettingsFragment;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

/**
 * Shows a list of available learning programs. Also, it contains a settings button for the learning program.
 */
public abstract class BaseLearningProgramSelectionFragment<GLOBAL_SETTINGS extends SettingsFactory, MODEL extends LearningProgramSelectionViewModel>
        extends BaseClosableItemSelectionFragment<LearningProgram, ListToolbarBinding, MODEL> {

    public BaseLearningProgramSelectionFragment(String dialogTag) {
        // Example: tag "Lesson" becomes "Lesson.LearningProgramSelection", and the tracking below
        // then labels with "Lesson.LearningProgramSelection.SimpleEdit".
        super(dialogTag + ".LearningProgramSelection");
        setSkipTracking(false);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_common_learning_program_selection;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view, savedInstanceState);
    }

    private void setupView(View view, Bundle savedInstanceState) {
        getActionBus().register(new LearningProgramHandler());
        getBinding().setViewModel(getViewModel());

        // For each updater event, the current global settings are fetched, the updater computes
        // the new program, and the change is tracked. The settings are then rebuilt with that
        // program and dispatched as an update. The whole chain is bound for the fragment's lifetime.
        bindCompletableQuietly(getActionBus().observe(LearningProgramUpdaterTriggeredEvent.class)
                .flatMapSingle(f -> request(new GetCurrentGlobalSettings<GLOBAL_SETTINGS>())
                        .map(g -> {
                            // currentProgram is built from the fetched settings using the event's
                            // program name. The updater derives selectedProgram from it and the
                            // event's value, and both are tracked so the old and new programs can
                            // be compared.
                            LearningProgram currentProgram = g.createBinding(f.learningProgramName);
                            LearningProgram selectedProgram = f.item.update(f.value, currentProgram);
                            Analytics.trackScreenEvent(EventCategory.PROGRAM, EventAction.SETTINGS_CHANGE,
                                    new SettingChangeEvent(getDialogTag() + ".SimpleEdit", currentProgram, selectedProgram));
                            // Subclass hook whose result becomes the payload of the
                            // UpdateGlobalSettings request in the next step.
                            return applySettings(g, selectedProgram);
                        }))
                .flatMapSingle(a -> request(new UpdateGlobalSettings<GLOBAL_SETTINGS>(a, true)))
                .ignoreElements());
    }

    /**
     * Passed to the adapter in createAdapter.
     */
    protected abstract Flowable<GLOBAL_SETTINGS> getSettingsSource();

    @Override
    protected LearningProgram getSelectedItem() {
        // Reads the value that setData2 stores in the view model.
        return getViewModel().getSelectedItem();
    }

    /**
     * Trace: with items [A, B, C] and current B, the first pass sets A, and the second matches B
     * and stops. With current null, A is chosen at once. With a current not in the list, A
     * remains. With no items, null is stored. The match uses ==, so only the same instance counts.
     */
    public void setData2(List<LearningProgram> data, LearningProgram currentLearningProgram) {
        timber.log.Timber.d("setData() called with: data = %s; currentLearningProgram = %s", data, currentLearningProgram);
        setItems(data);

        LearningProgram selected = null;

        // Falls back to the first program when the current one is missing or not in the list.
        for (LearningProgram p : getItems()) {
            if (selected == null) {
                selected = p;
                if (currentLearningProgram == null) {
                    break;
                }
            }

            if (currentLearningProgram == p) {
                selected = p;
                break;
            }
        }

        getViewModel().setSelectedItem(selected);
        // Runs after the view model already holds the new selection.
        restoreSelection();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().recyclerView;
    }

    @Override
    protected SelectableWidget createAdapter() {
        // The adapter receives the dialog tag, the subclass's settings source and the hosting
        // activity.
        return new LearningProgramSelectionAdapter<>(getDialogTag(), getSettingsSource(), requireActivity());
    }

    protected abstract Class<? extends BaseLearningProgramSettingsFragment> getSettingsFragmentClass();

    /**
     * Must return the settings to send in the update request, carrying the given program.
     */
    protected abstract GLOBAL_SETTINGS applySettings(GLOBAL_SETTINGS settings, LearningProgram program);

    class LearningProgramHandler {

        @ActionMethod
        public Maybe<Boolean> handle(ShowLearningProgramSettings action) {
            // Opens the subclass's settings fragment under the tag "LEARNING_PROGRAM_SETTINGS" and
            // passes it the action's program name through runWhenResumed.
            return showDialogWithListener(getSettingsFragmentClass(), "LEARNING_PROGRAM_SETTINGS", f -> f.runWhenResumed(() -> {
                f.setLearningProgram(action.learningProgramName);
            }));
        }
    }
}
