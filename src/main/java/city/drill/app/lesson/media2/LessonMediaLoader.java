/*
 * Manager that pairs a LessonMediaInfo with a LessonSource as the next lesson. The no-argument
 * constructor supplies anonymous subclasses of both, whose pause handling returns an empty Maybe
 * and whose error handling does nothing.
 */
package city.drill.app.lesson.media2;

import city.drill.app.action.command.PauseAction;
import city.drill.app.action.event.ActionFailedEvent;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.WatchLesson;

import io.reactivex.Maybe;

public class LessonMediaLoader extends LessonManagerBase<IdentifiedLessonSettings, AudioTrackSettings, WatchLesson, ContentRequest, MediaRequest, LessonMediaInfo, LessonSource, LessonMediaLoader> {
    public LessonMediaLoader(LessonSource nextLesson, LessonMediaInfo source) {
        // The base takes the media info first and the next lesson second, the reverse of this
        // constructor's parameter order.
        super(source, nextLesson);
    }

    public LessonMediaLoader() {
        // In this default pair, pause actions yield no result and failures are ignored.
        super(new LessonMediaInfo() {
            @Override
            protected Maybe<Boolean> handleStatus(PauseAction action) {
                return Maybe.empty();
            }

            @Override
            protected void handleError(ActionFailedEvent event) {

            }
        }, new LessonSource() {
            @Override
            protected Maybe<Boolean> handleStatus(PauseAction action) {
                return Maybe.empty();
            }

            @Override
            protected void handleError(ActionFailedEvent event) {

            }
        });
    }
}
