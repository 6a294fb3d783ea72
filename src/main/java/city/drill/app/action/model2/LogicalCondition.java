/*
 * Is a condition part that adds a logic operator to Condition's fields. It is built through
 * LogicalConditionBuilder, whose setters fill one instance in place. Its description appends the
 * operator after the parent's text.
 */
package city.drill.app.action.model2;

public class LogicalCondition extends Condition {

    public LogicOperator logicalOperation;

    @Override
    protected String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.describe());
        builder.append(", logicalOperation: " + logicalOperation);
        return builder.toString();
    }

    /**
     * Fields start null until the builder sets them.
     */
    protected LogicalCondition() {
    }

    public static class LogicalConditionBuilder extends ConditionBuilder<LogicalConditionBuilder, LogicalCondition> {
        public LogicalConditionBuilder() {
            super(new LogicalCondition());
        }

        public LogicalConditionBuilder setLogicalOperation(LogicOperator logicalOperation) {
            getItem().logicalOperation = logicalOperation;
            return self();
        }

        public LogicalConditionBuilder setOperator(LogicOperator logicalOperation) {
            return setLogicalOperation(logicalOperation);
        }
    }

    /** The builder under its short name. */
    public static class Builder extends LogicalConditionBuilder {
    }

}
