/*
 * Describes a request for ProfileData and its two outcomes. It takes no arguments and starts in
 * PageState.LOADING. Result.create gives OkResult when the Result2 has data and ErrorResult
 * otherwise.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;

public class LoadProfileData extends SimpleStateOperation<LoadProfileData.Result> {
    /**
     * There is no describeFields override, so the inherited base version supplies the field text.
     */
    public LoadProfileData() {
        super(PageState.LOADING);
    }

    @Override
    protected String describeType() {
        return "LoadProfileData";
    }

    public static abstract class Result extends StateResultOperation<ProfileData, LoadProfileData> {
        public Result(StateType stateType, Result2<ProfileData> result, LoadProfileData loadProfileData, OutcomeStatus status) {
            super(stateType, result, false, loadProfileData, status);
        }

        public static Result create(Result2<ProfileData> result, LoadProfileData loadProfileData) {
            return result.hasData() ? new OkResult(result, loadProfileData) : new ErrorResult(result, loadProfileData);
        }

        public static class ErrorResult extends Result {
            public ErrorResult(Result2<ProfileData> result, LoadProfileData loadProfileData) {
                // Failure moves the page to RETRY with status ERROR.
                super(PageState.RETRY, result, loadProfileData, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadProfileData.Error";
            }
        }

        public static class OkResult extends Result {
            public OkResult(Result2<ProfileData> result, LoadProfileData loadProfileData) {
                // Success hands a null state type to the base class rather than MAIN, and the base
                // class decides what null does.
                super(null, result, loadProfileData, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadProfileData.Ok";
            }
        }
    }
}
