/*
 * Lesson manager that binds a words lesson session to its episode task over book types. It also
 * has a no-argument form that builds both from stub subclasses. The two-argument constructor
 * passes the episode before the lesson to the base class, which is the reverse of its own
 * parameter order.
 */
package city.drill.app.feature.learning.words.core.session;

import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookLessonSettings;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.action.event.ActionFailedEvent;
import city.drill.app.action.command.PauseAction;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;

import io.reactivex.Maybe;

public class LessonSessionDefaults extends LessonManagerBase<BookItem, BookAudioChunk, BookLessonSettings, ContentRequest,
        MediaRequest, LessonSessionTask, WordsLessonSession, LessonSessionDefaults> {

    public LessonSessionDefaults(WordsLessonSession lesson, LessonSessionTask episode) {
        super(episode, lesson);
    }

    /**
     * Placeholder manager whose episode and lesson answer pause with Maybe.empty() and ignore failures,
     * so neither reacts to pause or errors.
     */
    public LessonSessionDefaults() {
        // Each anonymous subclass uses its parent's no-argument constructor. So the episode has no
        // book, episodes, media or settings, and the lesson uses NO_ID_BOOK with a default-built
        // schedule.
        super(new LessonSessionTask() {
                  @Override
                  protected Maybe<Boolean> handleStatus(PauseAction command) {
                      return Maybe.empty();
                  }

                  @Override
                  protected void handleError(ActionFailedEvent event) {

                  }

              }, new WordsLessonSession() {
                  @Override
                  protected Maybe<Boolean> handleStatus(PauseAction command) {
                      return Maybe.empty();
                  }

                  @Override
                  protected void handleError(ActionFailedEvent event) {

                  }

              }
        );
    }
}
