/*
 * Creates a new LessonPresenter on each get() call from the two stored objects. The parent id is
 * read first and the subtitled presenter second, matching the constructor. No presenter is cached.
 */
package city.drill.app.lesson.presenter5;

import city.drill.app.watch.lesson.presenter.SubtitledLessonPresenter;

import g.c.c;

import k.a.a;

public final class LessonPresenterFactory implements c<LessonPresenter> {
  private final a<String> parentIdProvider;

  private final a<SubtitledLessonPresenter> presenterProvider;

  public LessonPresenterFactory(a<String> parentIdProvider,
      a<SubtitledLessonPresenter> presenterProvider) {
    this.parentIdProvider = parentIdProvider;
    this.presenterProvider = presenterProvider;
  }

  public static LessonPresenterFactory create(a<String> parentIdProvider,
      a<SubtitledLessonPresenter> presenterProvider) {
    return new LessonPresenterFactory(parentIdProvider, presenterProvider);
  }

  @Override
  public LessonPresenter get() {
    // Both values are read at call time, so every presenter gets whatever the stored objects
    // return then.
    return new LessonPresenter(parentIdProvider.get(), presenterProvider.get());
  }
}
