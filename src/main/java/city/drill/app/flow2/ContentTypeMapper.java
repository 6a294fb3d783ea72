/*
 * Maps an ExerciseType to ContentKind.NATIVE for the two passive dictionary values and the native
 * test, and to ContentKind.FOREIGN for the two active dictionary values and the foreign test.
 */
package city.drill.app.flow2;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.recognition.result.ExerciseType;

public class ContentTypeMapper {
    public static ContentType toContentType(ExerciseType exerciseType) {
        switch (exerciseType) {
            case PASSIVE_DICTIONARY:
            case PASSIVE_DICTIONARY_REPETITION:
            case TEST_NATIVE_CONTENT:

                return ContentKind.NATIVE;

            case ACTIVE_DICTIONARY:
            case ACTIVE_DICTIONARY_REPETITION:
            case TEST_FOREIGN_CONTENT:

                return ContentKind.FOREIGN;

            // Any other exercise type yields null, and a null exerciseType throws
            // NullPointerException at the switch.
            default:
                return null;
        }
    }
}
