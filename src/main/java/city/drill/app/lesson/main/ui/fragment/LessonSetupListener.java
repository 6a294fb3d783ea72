/*
 * Relays choices made on the lesson setup screen to the fragment's view model, casting it to
 * LessonPresenter2 on every call. A duration goes to setLessonDuration in seconds, a pace is sent
 * as a LessonTypeChangedEvent, and the express choice calls selectExpressLesson, while closing is
 * only logged. If the view model is not a LessonPresenter2, each forwarding call throws
 * ClassCastException.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.events.LessonTypeChangedEvent;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.ui.fragment.LessonSetupFragment;

import timber.log.Timber;

class LessonSetupListener implements LessonSetupFragment.LessonSetupListener {
    final LessonFragment fragment;

    LessonSetupListener(LessonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDurationSelected(int seconds) {
        ((LessonPresenter2) fragment.getViewModel())
                .setLessonDuration(seconds);
    }

    @Override
    public void onClosed() {
        Timber.d("onCloseSelected() called");
    }

    @Override
    public void onLessonTypeSelected(LessonPace lessonPace) {
        ((LessonPresenter2) fragment.getViewModel())
                .sendEvent(new LessonTypeChangedEvent(lessonPace));
    }

    @Override
    public void onExpressSelected() {
        ((LessonPresenter2) fragment.getViewModel())
                .selectExpressLesson();
    }
}
