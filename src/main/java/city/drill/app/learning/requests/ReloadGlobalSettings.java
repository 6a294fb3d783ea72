/*
 * Describes a request to reload a PlayerSettings subtype from the given ProfileData, and its
 * outcomes. A null state type is passed for the request and for both outcomes. Result.create maps
 * a Result2 of the settings type to OkResult when it has data and to ErrorResult otherwise.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.lesson.model.PlayerSettings;
import city.drill.app.util.ClassNames;

public class ReloadGlobalSettings<GLOBAL_SETTINGS extends PlayerSettings> extends SimpleStateOperation<ReloadGlobalSettings.Result<GLOBAL_SETTINGS>> {
    public final ProfileData profileData;

    /**
     * The state type is fixed to null, not chosen by the caller or set to LOADING as in most other
     * requests here.
     */
    public ReloadGlobalSettings(ProfileData profileData) {
        super(null);
        this.profileData = profileData;
    }

    @Override
    protected String describeFields() {
        return "holder=" + ClassNames.describe(this.profileData) + ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "ReloadGlobalSettings";
    }

    public static abstract class Result<GLOBAL_SETTINGS extends PlayerSettings> extends StateResultOperation<GLOBAL_SETTINGS, ReloadGlobalSettings<GLOBAL_SETTINGS>> {
        public Result(StateType stateType, Result2<GLOBAL_SETTINGS> result, ReloadGlobalSettings<GLOBAL_SETTINGS> reloadGlobalSettings, OutcomeStatus status) {
            super(stateType, result, false, reloadGlobalSettings, status);
        }

        /**
         * Only hasData() is checked. The result's status is not consulted.
         */
        public static <GLOBAL_SETTINGS extends PlayerSettings> Result<GLOBAL_SETTINGS> create(Result2<GLOBAL_SETTINGS> result, ReloadGlobalSettings<GLOBAL_SETTINGS> reloadGlobalSettings) {
            return result.hasData() ? new OkResult<>(result, reloadGlobalSettings) : new ErrorResult<>(result, reloadGlobalSettings);
        }

        public static class ErrorResult<GLOBAL_SETTINGS extends PlayerSettings> extends Result<GLOBAL_SETTINGS> {
            public ErrorResult(Result2<GLOBAL_SETTINGS> result, ReloadGlobalSettings reloadGlobalSettings) {
                // Failure passes null as the state type with status ERROR.
                super(null, result, reloadGlobalSettings, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "ReloadGlobalSettings.Error";
            }
        }

        public static class OkResult<GLOBAL_SETTINGS extends PlayerSettings> extends Result<GLOBAL_SETTINGS> {
            public OkResult(Result2<GLOBAL_SETTINGS> result, ReloadGlobalSettings reloadGlobalSettings) {
                // Success passes null as the state type with status OK, so outcomes differ only in
                // status and class.
                super(null, result, reloadGlobalSettings, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "ReloadGlobalSettings.Ok";
            }
        }
    }
}
