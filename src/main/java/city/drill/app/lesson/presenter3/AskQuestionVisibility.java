package city.drill.app.lesson.presenter3;

import io.reactivex.functions.Function3;

/**
 * The ask-question button shows while a question can be asked, the basket overview is not active
 * and sound is on.
 */
public final class AskQuestionVisibility implements Function3<Boolean, Boolean, Boolean, Boolean> {
    public static final AskQuestionVisibility INSTANCE = new AskQuestionVisibility();

    private AskQuestionVisibility() {
    }

    @Override
    public Boolean apply(Boolean questionAvailable, Boolean basketOverviewActive, Boolean soundEnabled) {
        return questionAvailable && !basketOverviewActive && soundEnabled;
    }
}
