/*
 * Activity-scoped component built by its Builder; LessonJobService.onCreate builds one to inject
 * its fields.
 */
package city.drill.app.lesson.main.service;

import city.drill.app.di.qualifiers.ActivityScope;

import g.b;

@ActivityScope
public interface LessonJobServiceComponent extends b<LessonJobService> {

  interface Builder {
    LessonJobServiceComponent build();
  }
}
