/*
 * Treats a list of updaters as one updater. matches is true only when every child matches, and
 * true for an empty list. update passes the value to each child in the order addUpdater was
 * called, feeding each child's output to the next one and returning the input unchanged when there
 * are no children. evaluate is left to subclasses such as AllUpdater.
 */
package city.drill.app.program.rule;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UpdaterGroup<T> extends Updater<T> {
    public final List<Updater<T>> updaters;

    @Override
    protected String describe() {
        return "updaters=" + updaters
                + ", " + super.describe();
    }

    @Override
    public boolean matches(LearningProgram learningProgram) {
        boolean result = true;
        for (Updater<T> updater : updaters) {
            // Stops at the first child that does not match.
            result &= updater.matches(learningProgram);
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public LearningProgram update(T value, LearningProgram learningProgram) {
        LearningProgram newLearningProgram = learningProgram;
        for (Updater<T> updater : updaters) {
            // Order matters: a later child sees, and can overwrite, what an earlier child changed.
            newLearningProgram = updater.update(value, newLearningProgram);
        }
        return newLearningProgram;
    }

    protected UpdaterGroup(Builder builder) {
        super(builder);
        // The list is a read-only view of the builder's own list, not a copy.
        updaters = Collections.unmodifiableList(builder.updaters);
    }

    public static abstract class Builder<B extends Builder, T, T2 extends UpdaterGroup<T>> extends Updater.Builder<B, T2> {

        final List<Updater<T>> updaters = new ArrayList<>();

        public B addUpdater(Updater<T> updater) {
            updaters.add(updater);
            self();
            return (B) this;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        UpdaterGroup that = (UpdaterGroup) o;
        return ObjectUtils.areEqual(updaters, that.updaters);
    }
}
