/*
 * Renders a throwable's printed stack trace, causes included, into a String. The flush moves the
 * PrintWriter's buffered text into it.
 */
package city.drill.app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraces {
    public static String getStackTraceString(Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        PrintWriter pw = new PrintWriter(stackTrace);
        throwable.printStackTrace(pw);
        pw.flush();
        return stackTrace.toString();
    }
}
