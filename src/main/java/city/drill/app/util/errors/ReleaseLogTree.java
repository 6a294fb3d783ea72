/*
 * Timber tree that logs like DebugTree through its unchanged log override, but drops VERBOSE and
 * DEBUG priorities, so only info and higher reach the log.
 */
package city.drill.app.util.errors;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReleaseLogTree extends timber.log.Timber.DebugTree {

  @Override
  protected void log(int priority, @Nullable String tag, @NonNull String message,
      @Nullable Throwable t) {
    super.log(priority, tag, message, t);
  }

  @Override
  protected boolean isLoggable(int priority) {
    //turn off verbose and debug logging
    return priority != Log.VERBOSE && priority != Log.DEBUG;
  }
}
