package city.drill.app.util.speech;

/**
 * A recognizer in another app; here a plain stand-in that hears, like {@link FakeRecognizer},
 * what a test or a typed answer gives.
 */
public class ExternalRecognizer extends FakeRecognizer {

    @Override
    public ExternalRecognizer clone() {
        ExternalRecognizer clone = new ExternalRecognizer();
        clone.mContext = mContext;
        return clone;
    }
}
