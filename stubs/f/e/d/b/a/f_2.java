// Stand-in for com.google.cloud.speech.v1.StreamingRecognitionResult (Cloud Speech v1), under the minified name the app uses.
package f.e.d.b.a;

import java.util.Collections;
import java.util.List;

public final class f_2 {
    private final List<d_2> alternatives;
    private final boolean isFinal;
    private final float stability;

    public f_2(List<d_2> alternatives, boolean isFinal, float stability) {
        this.alternatives = Collections.unmodifiableList(alternatives);
        this.isFinal = isFinal;
        this.stability = stability;
    }

    /** getAlternativesList(). */
    public List<d_2> C() {
        return alternatives;
    }

    /** getIsFinal(). */
    public boolean D() {
        return isFinal;
    }

    /** getStability(). */
    public float E() {
        return stability;
    }
}
