/*
 * A scenario step that carries two message types, one used when the step is checked and one when
 * it is unchecked. Instances are built only through the Builder, whose copy constructor lets
 * settings code change a flag on a copy without altering the original.
 */
package city.drill.app.modules.learning.program.settings.model.items;

import city.drill.app.action.model2.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.actions.MessageType;

public class ProgramMessageItem extends ScenarioItem {

    /**
     * Passed with its unchecked counterpart to bindActionPair in ProgramMessageSettingsItem.
     */
    public final MessageType checkedProgramMessageType;
    public final MessageType uncheckedProgramMessageType;

    /**
     * Copies both message types from the builder after the common fields are set by the
     * superclass.
     */
    private ProgramMessageItem(Builder builder) {
        super(builder);
        this.checkedProgramMessageType = builder.checkedProgramMessageType;
        this.uncheckedProgramMessageType = builder.uncheckedProgramMessageType;
    }

    @Override
    public Action createAction(LearningProgram program, Command.CommandBuilder builder) {
        return null;
    }

    public static final class Builder extends ScenarioItem.Builder<Builder, ProgramMessageItem, ProgramMessageItem> {

        /**
         * Package-private so the private item constructor can read them directly.
         */
        MessageType checkedProgramMessageType;
        MessageType uncheckedProgramMessageType;

        public Builder() {
        }

        @Override
        public ProgramMessageItem build() {
            return new ProgramMessageItem(this);
        }

        /**
         * Returns the same builder for chaining, like the other setters.
         */
        public Builder checkedProgramMessageType(MessageType type) {
            checkedProgramMessageType = type;
            return this;
        }

        /** The checked state is the item's allowed flag, as ProgramMessageSettingsItem.withChecked sets it. */
        public Builder setChecked(boolean checked) {
            return setAllowed(checked);
        }

        public Builder uncheckedProgramMessageType(MessageType type) {
            uncheckedProgramMessageType = type;
            return this;
        }

        /**
         * Copies the common fields and both message types.
         */
        public Builder(ProgramMessageItem item) {
            super(item);
            checkedProgramMessageType = item.checkedProgramMessageType;
            uncheckedProgramMessageType = item.uncheckedProgramMessageType;
        }
    }
}
