/*
 * Models choosing a learning unit as a state operation whose StateType comes from the caller, with
 * nested result states typed by the concrete LearningUnit subtype. SelectLearningUnitState.create
 * turns a Result2 into an Ok or Error state, each with its own OutcomeStatus and describe label.
 * Unlike the reload and send-results flows, neither result state here sets a page state, since
 * both pass null.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.lesson.model.LearningUnit;

/**
 * Flow to select learning unit.
 */
public class SelectLearningUnitFlow<
        LEARNING_UNIT extends LearningUnit>
        extends SimpleStateOperation<
        SelectLearningUnitFlow.SelectLearningUnitState<LEARNING_UNIT>> {

    public SelectLearningUnitFlow(StateType type) {
        // The caller chooses the starting state type, and the flow adds nothing else.
        super(type);
    }

    @Override
    protected String describeType() {
        return "SelectLearningUnit";
    }

    public static abstract class SelectLearningUnitState<
            LEARNING_UNIT extends LearningUnit>
            extends StateResultOperation<LEARNING_UNIT,
            SelectLearningUnitFlow> {

        public SelectLearningUnitState(StateType type,
                                    Result2<LEARNING_UNIT> data,
                                    SelectLearningUnitFlow parent,
                                    OutcomeStatus status) {
            super(type, data, false, parent, status);
        }

        /**
         * Generic over LEARNING_UNIT so the state keeps the unit's concrete type, while the parent
         * is taken as a raw SelectLearningUnitFlow. The branch uses hasData only, so an empty
         * result yields SelectLearningUnitErrorState.
         */
        public static <LEARNING_UNIT extends LearningUnit>
        SelectLearningUnitState<LEARNING_UNIT> create(
                Result2<LEARNING_UNIT> result,
                SelectLearningUnitFlow parent) {
            if (result.hasData()) {
                return new SelectLearningUnitOkState<>(result, parent);
            } else {
                return new SelectLearningUnitErrorState<>(result, parent);
            }
        }

        public static class SelectLearningUnitErrorState<LEARNING_UNIT extends LearningUnit>
                extends SelectLearningUnitState<LEARNING_UNIT> {

            public SelectLearningUnitErrorState(Result2<LEARNING_UNIT> data,
                                        SelectLearningUnitFlow parent) {
                // Null state type with OutcomeStatus.ERROR, so this outcome differs from the Ok
                // state only by its status and describe label.
                super(null, data, parent, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "SelectLearningUnit.Error";
            }
        }

        public static class SelectLearningUnitOkState<LEARNING_UNIT extends LearningUnit>
                extends SelectLearningUnitState<LEARNING_UNIT> {

            public SelectLearningUnitOkState(Result2<LEARNING_UNIT> data,
                                          SelectLearningUnitFlow parent) {
                super(null, data, parent, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "SelectLearningUnit.Ok";
            }
        }
    }
}
