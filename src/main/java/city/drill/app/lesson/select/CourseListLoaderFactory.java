/*
 * Creates a new CourseListLoader on each get(), reading the repository, Moshi, KeyedCrypto and
 * Context from their providers at that moment. create() is a static way to build the factory from
 * the same four providers.
 */
package city.drill.app.lesson.select;

import android.content.Context;

import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class CourseListLoaderFactory implements c<CourseListLoader> {
  private final a<ActiveCourseDetailsRepository> repositoryProvider;

  private final a<Moshi> schedulersProvider;

  private final a<KeyedCrypto> errorMapperProvider;

  private final a<Context> contextProvider;

  public CourseListLoaderFactory(
      a<ActiveCourseDetailsRepository> repositoryProvider,
      a<Moshi> schedulersProvider,
      a<KeyedCrypto> errorMapperProvider,
      a<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.schedulersProvider = schedulersProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CourseListLoader get() {
    // Arguments follow the CourseListLoader constructor order: repository, Moshi, KeyedCrypto,
    // Context. The loader registers the repository as a child inside its own constructor, so a
    // fresh loader adds the repository it was given.
    return new CourseListLoader(
        repositoryProvider.get(),
        schedulersProvider.get(),
        errorMapperProvider.get(),
        contextProvider.get());
  }

  public static CourseListLoaderFactory create(
      a<ActiveCourseDetailsRepository> repositoryProvider,
      a<Moshi> schedulersProvider,
      a<KeyedCrypto> errorMapperProvider,
      a<Context> contextProvider) {
    return new CourseListLoaderFactory(
        repositoryProvider,
        schedulersProvider,
        errorMapperProvider,
        contextProvider);
  }
}
