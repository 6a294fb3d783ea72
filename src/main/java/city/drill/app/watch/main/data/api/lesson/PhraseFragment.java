package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.lesson.flow.model.TimedText;

/**
 * Constructs the parent with null; the fields are filled in later by other code.
 */
public class PhraseFragment extends TimedText {
    protected PhraseFragment() {
        super(null);
    }
}
