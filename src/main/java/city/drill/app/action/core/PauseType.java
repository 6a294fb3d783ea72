/*
 * An empty marker interface; PauseAction carries an instance of it as its pause type.
 */
package city.drill.app.action.core;

@SuppressWarnings("unused")
public interface PauseType {}
