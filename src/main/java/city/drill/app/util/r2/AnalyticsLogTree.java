/*
 * Timber tree that forwards info-level and higher log lines to Analytics, plain messages as tagged
 * logs and throwables as non-fatal errors.
 */
package city.drill.app.util.r2;

import android.text.TextUtils;
import android.util.Log;

public class AnalyticsLogTree extends timber.log.Timber.DebugTree {

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if(message != null && t == null) {
                message = tag + ": " + message;
                Analytics.log(priority, message);
            }
            if(t != null) {
                // The throwable is passed on only when the message is empty.
                Analytics.logError(message, (!TextUtils.isEmpty(message))? null : t, false);
            }
        }

        @Override
        protected boolean isLoggable(String tag, int priority) {
            return priority != Log.VERBOSE && priority != Log.DEBUG;
        }
    }
