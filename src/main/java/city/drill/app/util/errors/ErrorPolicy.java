/*
 * Decides per message mode or error level whether ErrorHandler skips display.
 */
package city.drill.app.util.errors;

public interface ErrorPolicy {

  boolean isMessageSilenced(MessageMode messageMode);

  boolean isLevelSilenced(ErrorLevel errorLevel);
}
