/*
 * An RxJava combining step that pairs a headset button click with an Integer, passes both to
 * LessonController.trackProgress, and emits the Integer unchanged.
 */
package city.drill.app.lesson.playback.control;

import city.drill.app.k0.l.e.a.a.events.HeadsetButtonClickedEvent;

import io.reactivex.functions.BiFunction;

public final class ProgressTrackingFunction implements BiFunction<Object, Object, Integer> {

    /**
     * Holds no state, so a single shared instance serves every stream.
     */
    public static final ProgressTrackingFunction INSTANCE = new ProgressTrackingFunction();

    private ProgressTrackingFunction() {

    }

    @Override
    public final Integer apply(Object o, Object o2) throws Exception {
        HeadsetButtonClickedEvent event = (HeadsetButtonClickedEvent) o;
        Integer value = (Integer) o2;
        LessonController.trackProgress(event, value);
        return value;
    }
}
