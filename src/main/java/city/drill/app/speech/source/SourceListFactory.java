/*
 * Moshi adapter factory for RecognizerController. It claims only unannotated types whose raw type
 * is RecognizerController, returning null for everything else so Moshi keeps looking. The adapter
 * it builds is a SubtypeAdapter that pairs five labels with concrete classes, wrapped by nullSafe
 * so that JSON null maps to null.
 */
package city.drill.app.speech.source;

import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.recognition.result.TokenSession;
import city.drill.app.util.speech.ExternalRecognizer;
import city.drill.app.util.speech.NoRecognitionController;
import city.drill.app.util.speech.RecognizerController;
import city.drill.app.util.speech.RetryOnNoMatchRecognizer;
import city.drill.app.util.speech.SessionAwareRecognizer;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

public class SourceListFactory<T> extends SubtypeAdapter<RecognizerController<T>> {

    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty()) {
            return null;
        }
        if (Types.getRawType(type) != RecognizerController.class) {
            return null;
        }

        // Each label is paired with its class and the same Moshi instance; supporting another
        // controller type means adding a Subtype here.
        return new SourceListFactory<>(new Subtype<>("API", TokenSession.class, moshi), new Subtype<>("SYSTEM", SessionAwareRecognizer.class, moshi),
                new Subtype<>("SYSTEM_LIMITED", RetryOnNoMatchRecognizer.class, moshi),
                new Subtype<>("FAKE", NoRecognitionController.class, moshi),
                new Subtype<>("EXTR", ExternalRecognizer.class, moshi)).nullSafe();
    };

    public SourceListFactory(Subtype... subtypes) {
        super(subtypes);
    }
}
