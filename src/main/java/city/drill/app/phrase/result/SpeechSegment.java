/*
 * Analytics event describing one timed piece of speech: its start and stop values, its text and
 * its content type, copied from a Fragment2.
 */
package city.drill.app.phrase.result;

import city.drill.app.analytics.event.Event;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.Fragment2;
import city.drill.app.util.ClassNames;

public class SpeechSegment extends Event {

    public final float start;
    public final float stop;
    public final String text;
    public final ContentType contentType;

    public SpeechSegment(Fragment2 fragment, ContentType contentType) {
        if (fragment == null) {
            // When there is no fragment, start and stop are both -1 and the text is null. Readers
            // should treat -1 as meaning no segment rather than a real time.
            start = stop = -1f;
            text = null;
        } else {
            start = fragment.start;
            stop = fragment.stop;
            text = fragment.text;
        }
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(SpeechSegment.class) + "{" +
                "start=" + start +
                ", stop=" + stop +
                ", text='" + text + '\'' +
                ", contentType=" + contentType +
                '}';
    }
}
