/*
 * Names three logical operators; the enum holds no other data or behavior.
 */
package city.drill.app.action.model2;

/**
 * Logical operators.
 */
public enum LogicOperator {
    AND,
    OR,
    NOT
}
