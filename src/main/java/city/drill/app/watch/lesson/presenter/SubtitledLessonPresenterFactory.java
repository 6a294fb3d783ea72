/*
 * Creates a SubtitledLessonPresenter from one held source of the integer subtitle-size preference.
 * Each get call reads that source and builds a new presenter, and create only wraps the
 * constructor.
 */
package city.drill.app.watch.lesson.presenter;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

import k.a.a;

public final class SubtitledLessonPresenterFactory implements c<SubtitledLessonPresenter> {
  private final a<Preference<Integer>> sizeProvider;

  public SubtitledLessonPresenterFactory(a<Preference<Integer>> sizeProvider) {
    this.sizeProvider = sizeProvider;
  }

  @Override
  public SubtitledLessonPresenter get() {
    return new SubtitledLessonPresenter(sizeProvider.get());
  }

  public static SubtitledLessonPresenterFactory create(a<Preference<Integer>> sizeProvider) {
    return new SubtitledLessonPresenterFactory(sizeProvider);
  }
}
