/*
 * Models loading the global player settings for a profile, with a result typed to a PlayerSettings
 * subtype. The action always starts from PageState.LOADING instead of taking a state type from the
 * caller. Its factory returns OK when data is present and error otherwise. Success hands a null
 * state type to the superclass, while failure moves the page to RETRY.
 */
package city.drill.app.learning.requests;

import city.drill.app.lesson.model.PlayerSettings;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.ClassNames;

public class LoadGlobalSettingsAction<GLOBAL_SETTINGS extends PlayerSettings> extends SimpleStateOperation<LoadGlobalSettingsAction.LoadGlobalSettingsResult<GLOBAL_SETTINGS>> {

    /**
     * The profile whose settings are requested.
     */
    public final ProfileData holder;

    public LoadGlobalSettingsAction(ProfileData holder) {
        // The state type is fixed to LOADING here, where the other actions receive it as a
        // constructor argument.
        super(PageState.LOADING);
        this.holder = holder;
    }

    @Override
    protected String describeFields() {
        // The profile is described by class through ClassNames.describe, not by its contents.
        return "holder=" + ClassNames.describe(holder) +
                ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "LoadGlobalSettings";
    }


    /**
     * Passes false as the third superclass argument for both outcomes.
     */
    public abstract static class LoadGlobalSettingsResult<GLOBAL_SETTINGS extends PlayerSettings> extends StateResultOperation<GLOBAL_SETTINGS, LoadGlobalSettingsAction<GLOBAL_SETTINGS>> {

        public LoadGlobalSettingsResult(StateType stateType, Result2<GLOBAL_SETTINGS> result, LoadGlobalSettingsAction<GLOBAL_SETTINGS> operation, OutcomeStatus outcomeStatus) {
            super(stateType, result, false, operation, outcomeStatus);
        }

        /**
         * The choice rests on hasData alone, and isOk is not consulted.
         */
        public static <GLOBAL_SETTINGS extends PlayerSettings> LoadGlobalSettingsResult<GLOBAL_SETTINGS> create(Result2<GLOBAL_SETTINGS> result, LoadGlobalSettingsAction<GLOBAL_SETTINGS> operation) {
            return result.hasData() ?
                    new LoadGlobalSettingsOkResult<>(result, operation) :
                    new LoadGlobalSettingsErrorResult<>(result, operation);
        }

        public static class LoadGlobalSettingsOkResult<GLOBAL_SETTINGS extends PlayerSettings> extends LoadGlobalSettingsResult<GLOBAL_SETTINGS> {

            public LoadGlobalSettingsOkResult(Result2<GLOBAL_SETTINGS> result, LoadGlobalSettingsAction<GLOBAL_SETTINGS> operation) {
                // Success passes null as the state type, unlike every other OK result shown, which
                // passes MAIN.
                super(null, result, operation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadGlobalSettings.Ok";
            }
        }

        public static class LoadGlobalSettingsErrorResult<GLOBAL_SETTINGS extends PlayerSettings> extends LoadGlobalSettingsResult<GLOBAL_SETTINGS> {

            public LoadGlobalSettingsErrorResult(Result2<GLOBAL_SETTINGS> result, LoadGlobalSettingsAction<GLOBAL_SETTINGS> operation) {
                // A failure moves the page to RETRY.
                super(PageState.RETRY, result, operation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadGlobalSettings.Error";
            }
        }
    }
}
