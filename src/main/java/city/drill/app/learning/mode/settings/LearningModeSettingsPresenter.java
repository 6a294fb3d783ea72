/*
 * Drives the learning mode settings screen. It groups a save action, a closeable header with title
 * and subtitle, and the saver as children of one loading model, and merges their action requests,
 * loading status and loading state into this model. The save action's state follows the inverse of
 * that merged loading state, so it is off while a save runs. mapSettingResult runs a save and
 * turns success into the saved settings. selectedProgram is plain state kept for callers.
 */
package city.drill.app.learning.mode.settings;

import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.operation.ModelProvider;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.model.LoadingModel;

import io.reactivex.Single;
import io.reactivex.Flowable;

/**
 * Unites the saving flow with the learning mode settings model.
 */
public class LearningModeSettingsPresenter extends LoadingModel<Boolean> implements ModelProvider {

    private final BaseLearningModeSaver saver;

    public final PurchaseDialogViewModel saveAction;

    public final CloseableFieldsModel fields;

    /**
     * Selected user program settings
     */
    private UserSettings selectedProgram;

    public LearningModeSettingsPresenter(@ParentId String parentId,
                                         BaseLearningModeSaver saver) {
        // Must come before the fields model is built, because it reads getModelName; for example,
        // parent id "main" gives "main.LearningModeSettings".
        setModelName(parentId + ".LearningModeSettings");
        this.saveAction =
                new PurchaseDialogViewModel(MessageAccessor.getAudio(PromptId.ACTION_COMMON_SAVE).observe(), Flowable.empty());
        this.fields =
                new CloseableFieldsModel(
                        getModelName(),
                        MessageAccessor.getMessageMedia(PromptId.ACTION_WORDS_LEARNING_MODE_SETTINGS_TITLE).observe(),
                        MessageAccessor.getMessageMedia(PromptId.ACTION_WORDS_LEARNING_MODE_SETTINGS_SUBTITLE).observe(),
                        Flowable.empty());
        this.saver = saver;
        // Runs after saver is assigned, because addChild(saver) would otherwise add null.
        setupActions();
    }

    private void setupActions() {
        addChild(saveAction);
        addChild(fields);
        addChild(saver);

        mergeActionRequests();

        mergeLoadingStatusAll();
        mergeLoadingStateAll();

        // Pass the inverted loading state to the save action
        addDisposable(loadingState.observe().map(PredicateUtils.negateFilter(PredicateUtils.identity()))
                .subscribe(saveAction.emailState.consumer()));
    }

    /**
     * Selected user program settings
     */
    public UserSettings getSelectedProgram() {
        return selectedProgram;
    }

    public void setSelectedProgram(UserSettings selectedProgram) {
        this.selectedProgram = selectedProgram;
    }

    /**
     * Saves the settings and maps a successful result to the saved settings.
     */
    public Single<Result2<UserLearningSettings>> mapSettingResult(UserLearningSettings settings) {
        // On failure, propagateError carries the error over into a result of the new type; on
        // success, the Boolean is dropped and the input settings are returned.
        return saver.updateSettings(settings).map(result ->
                result.isOk() ? Result2.success(settings) : Result2.propagateError(result));
    }

    /**
     * Exposes the inherited loadingState, which holds the merged state of all children, through
     * ModelProvider.
     */
    @Override
    public BooleanObservable getLoadingState() {
        return loadingState;
    }

    @Override
    public StringObservable getStatusText() {
        return statusText;
    }

}
