/*
 * Base for rules on a LearningProgram. evaluate reads a value, matches says whether the rule
 * applies, and update returns a program with a value applied. Each updater needs a MessageType
 * name set through its builder. Two updaters are equal only when they are of the exact same class
 * and share a name. toString joins typeName and describe, so subclasses add fields by overriding
 * describe.
 */
package city.drill.app.program.rule;

import city.drill.app.builder.AbstractBuilder;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.actions.MessageType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

public abstract class Updater<T> {
    public final MessageType name;

    protected String describe() {
        return "name=" + name;
    }

    protected String typeName() {
        return ClassNames.simpleName(getClass());
    }

    protected Updater(Builder builder) {
        MessageType name = builder.name;
        // Building without setName fails here.
        ObjectUtils.requireNonNull(name);
        this.name = name;
    }

    public abstract T evaluate(LearningProgram learningProgram);

    public abstract boolean matches(LearningProgram learningProgram);

    public abstract LearningProgram update(T value, LearningProgram learningProgram);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a TextPartRule never equals a ContentItemRule, even with the
        // same name.
        if (o == null || getClass() != o.getClass()) return false;
        Updater that = (Updater) o;
        return ObjectUtils.areEqual(name, that.name);
    }

    @Override
    public String toString() {
        return typeName() + "{"  +describe() + "}";
    }

    public static abstract class Builder<B extends Builder, T extends Updater> extends AbstractBuilder<B, T> {

        MessageType name;

        public B setName(MessageType name) {
            this.name = name;
            self();
            return (B) this;
        }
    }


}
