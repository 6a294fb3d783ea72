// Stand-in for com.google.cloud.speech.v1.SpeechContext (Cloud Speech v1), under the minified name the app uses.
package f.e.d.b.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class b {
    /** Words and phrases the recogniser should favour. */
    public final List<String> phrases;

    private b(List<String> phrases) {
        this.phrases = Collections.unmodifiableList(new ArrayList<>(phrases));
    }

    /** newBuilder(). */
    public static b_2 G() {
        return new b_2();
    }

    /** SpeechContext.Builder. */
    public static final class b_2 {
        private final List<String> phrases = new ArrayList<>();

        /** addAllPhrases(Iterable). */
        public b_2 z(Iterable<String> values) {
            for (String value : values) {
                phrases.add(value);
            }
            return this;
        }

        /** build(). */
        public f.e.d.b.a.b b() {
            return new f.e.d.b.a.b(phrases);
        }
    }
}
