/*
 * Pairs a recognition source with its status in two final public fields set by the constructor.
 * toString prints both under the label ExternalRecognitionStatus, and the nested enums list the
 * possible sources and statuses.
 */
package city.drill.app.recognition.result;

public class ExternalRecognition {

    public final Source source;
    public final Status status;

    public ExternalRecognition(Source source, Status status) {
        this.source = source;
        this.status = status;
    }

    @Override
    public String toString() {
        return "ExternalRecognitionStatus{" +
                "source=" + source +
                ", status=" + status +
                '}';
    }

    public enum Source {
        APP,
        GOOGLE_APP_AVAILABLE,
        GOOGLE_APP_PERMISSION,
        MIC
    }

    public enum Status {
        INITIALLY_OK,
        REPAIRED,
        PROBLEM,
    }

}
