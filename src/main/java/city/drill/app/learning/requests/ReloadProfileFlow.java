/*
 * Models a profile reload as a state operation that starts in PageState.LOADING and ends in one of
 * two nested result states holding a Result2<ProfileData>. ReloadProfileState.create inspects the
 * result and picks the Ok or Error subclass. Each subclass tags itself with an OutcomeStatus, a
 * page state and a describe label.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;

/**
 * Flow to reload user profile.
 */
public class ReloadProfileFlow extends
        SimpleStateOperation<ReloadProfileFlow.ReloadProfileState> {

    public ReloadProfileFlow() {
        // The flow carries no data of its own, so the loading page state is all it passes up.
        super(PageState.LOADING);
    }

    @Override
    protected String describeType() {
        return "ReloadProfileData";
    }

    public static abstract class ReloadProfileState extends
            StateResultOperation<ProfileData, ReloadProfileFlow> {

        public ReloadProfileState(PageState state,
                                  Result2<ProfileData> data,
                                  ReloadProfileFlow parent,
                                  OutcomeStatus status) {
            // Passes false for the flag that SendLessonResultsState sets to true.
            super(state, data, false, parent, status);
        }

        /**
         * Chooses by hasData alone: a result with data becomes ReloadProfileOkState, and anything
         * else, including a result with no data, becomes ReloadProfileErrorState.
         */
        public static ReloadProfileState create(Result2<ProfileData> result,
                                                ReloadProfileFlow parent) {
            if (result.hasData()) {
                return new ReloadProfileOkState(result, parent);
            } else {
                return new ReloadProfileErrorState(result, parent);
            }
        }

        public static class ReloadProfileErrorState
                extends ReloadProfileState {
            public ReloadProfileErrorState(Result2<ProfileData> data,
                                           ReloadProfileFlow parent) {
                // RETRY is the page state the error outcome carries, in contrast to LOADING on the
                // flow.
                super(PageState.RETRY, data, parent, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "ReloadProfileData.Error";
            }
        }

        public static class ReloadProfileOkState
                extends ReloadProfileState {
            public ReloadProfileOkState(Result2<ProfileData> data,
                                        ReloadProfileFlow parent) {
                // Passes null as the page state, unlike the error case, together with
                // OutcomeStatus.OK.
                super(null, data, parent, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "ReloadProfileData.Ok";
            }
        }
    }
}
