/*
 * Timed text for one language side of a BilingualText; its protected constructor passes null up to
 * TimedText.
 */
package city.drill.app.core.learning.engine.logic.words;

import city.drill.app.lesson.flow.model.TimedText;

public class TextFragment extends TimedText {

    protected TextFragment() {
        super(null);
    }
}
