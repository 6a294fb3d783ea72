/*
 * Supplies an error policy that lets every message mode through and silences only the VERBOSE
 * error level.
 */
package city.drill.app.provider;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.errors.ErrorPolicy;
import city.drill.app.util.errors.MessageMode;

public final class LogLevelModule {
  @ApplicationScope
  ErrorPolicy provideLogger() {
    return new ErrorPolicy() {
      @Override public boolean isMessageSilenced(final MessageMode mode) {
        return false;
      }

      @Override public boolean isLevelSilenced(final ErrorLevel level) {
        // Only VERBOSE yields true; every other level, including a null argument, compares unequal
        // and yields false.
        return level == ErrorLevel.VERBOSE;
      }
    };
  }
}
