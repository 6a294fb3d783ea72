/*
 * Hands out one shared factory whose get() builds a new ReaderLessonScreen on every call.
 */
package city.drill.app.reader.lesson.ui;

import g.c.c;

public final class ReaderLessonScreenFactory implements c<ReaderLessonScreen> {

  private static final ReaderLessonScreenFactory INSTANCE =
          new ReaderLessonScreenFactory();

  public static ReaderLessonScreenFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ReaderLessonScreen get() {
    return new ReaderLessonScreen();
  }

}
