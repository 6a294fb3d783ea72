package city.drill.app.lesson.presenter3;

import rx.functions.Func3;

/**
 * The ask-question button is enabled once no question is recorded yet, outside the basket
 * overview and with sound on.
 */
public final class AskQuestionButtonState implements Func3<Boolean, Boolean, Boolean, Boolean> {
    public static final AskQuestionButtonState INSTANCE = new AskQuestionButtonState();

    private AskQuestionButtonState() {
    }

    @Override
    public Boolean call(Boolean questionRecorded, Boolean basketOverviewActive, Boolean soundEnabled) {
        return !questionRecorded && !basketOverviewActive && soundEnabled;
    }
}
