/*
 * Combines Boolean updaters with a logical AND. The value is true only when every child evaluates
 * to true, and true for an empty group.
 */
package city.drill.app.program.rule;

import city.drill.app.learning.program.LearningProgram;

public class AllUpdater extends UpdaterGroup<Boolean> {

    @Override
    public Boolean evaluate(LearningProgram learningProgram) {
        boolean evaluationResult = true;
        for (Updater<Boolean> updater : updaters) {
            // Stops at the first false, so later children are never evaluated.
            evaluationResult &= updater.evaluate(learningProgram);
            if (!evaluationResult) {
                break;
            }
        }
        return evaluationResult;
    }

    protected AllUpdater(Builder builder) {
        super(builder);
    }

    public static class Builder extends UpdaterGroup.Builder<Builder, Boolean, AllUpdater> {

        @Override
        public AllUpdater build() {
            return new AllUpdater(this);
        }
    }
}
