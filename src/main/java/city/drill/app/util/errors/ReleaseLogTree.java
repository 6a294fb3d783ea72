package city.drill.app.util.errors;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Timber tree for release builds that drops verbose and debug output.
 */
public class ReleaseLogTree extends q.a.c.b {

  @Override
  protected void k(int priority, @Nullable String tag, @NonNull String message,
      @Nullable Throwable t) {
    super.k(priority, tag, message, t);
  }

  @Override
  protected boolean i(int priority) {
    //turn off verbose and debug logging
    return priority != Log.VERBOSE && priority != Log.DEBUG;
  }
}
