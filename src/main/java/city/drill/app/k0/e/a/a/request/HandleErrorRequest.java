package city.drill.app.k0.e.a.a.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.util.errors.ErrorLevel;

/**
 * An action request answered with a Boolean that reports an error. It holds the Throwable, a
 * message, whether to ask for a report, and an ErrorLevel, all stored as given. toString prints
 * only the throwable's message rather than the whole throwable.
 */
public class HandleErrorRequest extends ActionRequest<Boolean> {
    public final Throwable throwable;
    public final CharSequence message;
    public final boolean askForReport;
    public final ErrorLevel errorLevel;

    public HandleErrorRequest(Throwable throwable, CharSequence message, boolean askForReport, ErrorLevel errorLevel) {
        this.throwable = throwable;
        this.message = message;
        this.askForReport = askForReport;
        this.errorLevel = errorLevel;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("HandleErrorRequest").append("{")

                .append("throwable=")
                .append(throwable == null ? null : throwable.getMessage())

                .append(", message=")
                .append(message)

                .append(", askForReport=")
                .append(askForReport)

                .append(", errorLevel=")
                .append(errorLevel)

                .append("}")
                .toString();
    }
}
