/*
 * A TranslationViewModel that, when built, forwards every listenEnabled value into listenAvailable
 * and keeps that subscription with the model's others.
 */
package city.drill.app.watch.lesson.presenter;

import city.drill.app.lesson.player.TranslationViewModel;

public class LessonPresenterBase extends TranslationViewModel {

    public LessonPresenterBase() {
        bindActions();
    }

    private void bindActions() {
        addSubscription(listenEnabled.observe().subscribe(listenAvailable.consumer()));
    }
}
