/*
 * Request with a Boolean reply that carries one word, fixed at construction and shown by toString.
 */
package city.drill.app.core.lesson.engine.modules.words.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.learning.engine.logic.words.BilingualText;

public class CheckMaySwitchToWordRequest<WORD extends BilingualText> extends ActionRequest<Boolean> {
    public final WORD word;

    public CheckMaySwitchToWordRequest(WORD word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "CheckMaySwitchToWordRequest{" +
                "word=" + word +
                '}';
    }
}
