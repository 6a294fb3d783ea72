package city.drill.app.lesson.main.service;

import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.presenter3.RecognitionViewModel;

/**
 * Sets the package-private fields of LessonJobService. All three must be set before onStartJob runs
 * analytics jobs.
 */
public final class LessonJobServiceInjector {
  public static void injectServiceFactory(LessonJobService injectionTarget, ApiRegistry serviceFactory) {
    injectionTarget.serviceFactory = serviceFactory;
  }

  /**
   * Supplies the state whose isReady() decides whether an analytics sync is put off.
   */
  public static void injectLessonState(LessonJobService injectionTarget, RecognitionViewModel lessonState) {
    injectionTarget.lessonState = lessonState;
  }

  public static void injectAnalyticsSender(LessonJobService injectionTarget, AnalyticsStore analyticsSender) {
    injectionTarget.analyticsSender = analyticsSender;
  }
}
