package city.drill.app.trainer.core.events;

/**
 * An event the lesson screen sends to its lesson model through sendPresenterEvent, with its
 * arguments passed alongside.
 */
public class RecognitionEvent {
}
