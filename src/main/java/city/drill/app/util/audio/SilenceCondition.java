package city.drill.app.util.audio;

/**
 * One silence rule of a recording: after speech, silenceDuration milliseconds of silence end the
 * recording, and the rule applies until timeout milliseconds after the previous rule's timeout.
 */
public class SilenceCondition {

    public final long silenceDuration;
    public final long timeout;

    public SilenceCondition(long silenceDuration, long timeout) {
        this.silenceDuration = silenceDuration;
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "SilenceCondition{silenceDuration=" + silenceDuration + ", timeout=" + timeout + '}';
    }
}
