/*
 * Switches one scenario item on or off by its index, stepNumber. evaluate reads that item's
 * enabled flag. update copies the program, rebuilds the item through the subclass's createBuilder
 * with the new flag and returns the new program, leaving the input unchanged. The constructor
 * rejects a rule whose step number was never set.
 */
package city.drill.app.program.rule;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;

public abstract class StepRule<T extends ScenarioItem> extends BooleanUpdater {
    public final int stepNumber;

    protected abstract <B extends ScenarioItem.Builder<B, T, T>> B createBuilder(T item);

    @Override
    protected String describe() {
        return "stepNumber=" + stepNumber
                + ", " + super.describe();
    }

    @Override
    public Boolean evaluate(LearningProgram learningProgram) {
        // stepNumber is used as a plain list index into the program's scenario items.
        return learningProgram.learningProgramScenarioItems.get(stepNumber).enabled;
    }

    @Override
    public boolean matches(LearningProgram learningProgram) {
        return true;

    }


    @Override
    public LearningProgram update(Boolean enabled, LearningProgram learningProgram) {
        LearningProgram.Builder newLearningProgram = new LearningProgram.Builder(learningProgram);
        newLearningProgram.updateScenarioItem(stepNumber, step -> {
            // The item at stepNumber must be of the subclass's item type, or the cast fails when
            // the subclass builder is called.
            ScenarioItem.Builder stepBuilder = createBuilder((T) step);
            stepBuilder.setEnabled(enabled);
            return stepBuilder.build();
        });
        return newLearningProgram.build();
    }

    protected StepRule(Builder builder) {
        super(builder);
        int stepNumber = builder.stepNumber;
        // The builder's default of -1 means setStepNumber was never called. Index 0 is accepted.
        if (stepNumber < 0) {
            throw new IllegalArgumentException("Step number should be initialized");
        }
        this.stepNumber = stepNumber;
    }

    public static abstract class Builder<B extends Builder, T extends StepRule> extends BooleanUpdater.Builder<B, T> {

        int stepNumber = -1;

        public B setStepNumber(int stepNumber) {
            this.stepNumber = stepNumber;
            self();
            return (B) this;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        StepRule that = (StepRule) o;
        return stepNumber == that.stepNumber;
    }
}
