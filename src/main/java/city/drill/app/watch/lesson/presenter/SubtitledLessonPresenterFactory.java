package city.drill.app.watch.lesson.presenter;

import f.c.a.b.g_2;

import g.c.c;

import k.a.a;

/**
 * Builds a SubtitledLessonPresenter with a fresh font size source taken from the provider on each
 * get.
 */
public final class SubtitledLessonPresenterFactory implements c<SubtitledLessonPresenter> {
  private final a<g_2<Integer>> sizeProvider;

  public SubtitledLessonPresenterFactory(a<g_2<Integer>> sizeProvider) {
    this.sizeProvider = sizeProvider;
  }

  @Override
  public SubtitledLessonPresenter get() {
    return new SubtitledLessonPresenter(sizeProvider.get());
  }

  public static SubtitledLessonPresenterFactory create(a<g_2<Integer>> sizeProvider) {
    return new SubtitledLessonPresenterFactory(sizeProvider);
  }
}
