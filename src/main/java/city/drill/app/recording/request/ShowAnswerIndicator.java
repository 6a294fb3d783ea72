/*
 * ActionRequest answered with a Boolean that carries one final correct flag, set in the
 * constructor and printed by toString.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;

public class ShowAnswerIndicator extends ActionRequest<Boolean> {

    public final boolean correct;

    public ShowAnswerIndicator(boolean correct) {
        this.correct = correct;
    }

    @Override
    public String toString() {
        return "ShowAnswerIndicator" + "{" +
                "correct=" + correct +
                "}";
    }

}
