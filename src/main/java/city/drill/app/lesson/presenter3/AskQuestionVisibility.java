package city.drill.app.lesson.presenter3;

import j.c.n0.h_2;

/**
 * The ask-question button shows while a question can be asked, the basket overview is not active
 * and sound is on.
 */
public final class AskQuestionVisibility implements h_2<Boolean, Boolean, Boolean, Boolean> {
    public static final AskQuestionVisibility INSTANCE = new AskQuestionVisibility();

    private AskQuestionVisibility() {
    }

    @Override
    public Boolean a(Boolean questionAvailable, Boolean basketOverviewActive, Boolean soundEnabled) {
        return questionAvailable && !basketOverviewActive && soundEnabled;
    }
}
