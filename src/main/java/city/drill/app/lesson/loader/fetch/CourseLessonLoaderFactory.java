/*
 * Creates a CourseLessonLoader from stored providers. The constructor and create only keep the
 * providers, and each get() call resolves all of them and builds a new loader.
 */
package city.drill.app.lesson.loader.fetch;

import android.content.Context;

import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.part.AppPart;
import city.drill.app.settings.user.UserSettingsLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * Field names do not follow the provided types: fileSystem holds the ApiRegistry, logger holds the
 * KeyedCrypto and executor holds the Moshi. Only the position in CourseLessonLoader's constructor
 * matters.
 */
public final class CourseLessonLoaderFactory implements Factory<CourseLessonLoader> {
   private final Provider<AppPart> settings;
   private final Provider<LessonManagerLoader<Course, TimedCourse>> repository;
   private final Provider<UserSettingsLoader> downloader;
   private final Provider<ApiRegistry> fileSystem;
   private final Provider<Moshi> executor;
   private final Provider<KeyedCrypto> logger;
   private final Provider<Context> context;

   public CourseLessonLoaderFactory(Provider<AppPart> settings, Provider<LessonManagerLoader<Course, TimedCourse>> repository, Provider<UserSettingsLoader> downloader, Provider<ApiRegistry> fileSystem, Provider<Moshi> executor, Provider<KeyedCrypto> logger, Provider<Context> context) {
      this.settings = settings;
      this.repository = repository;
      this.downloader = downloader;
      this.fileSystem = fileSystem;
      this.executor = executor;
      this.logger = logger;
      this.context = context;
   }

   /**
    * Forwards its arguments to the constructor in the same order, adding no caching or checks.
    */
   public static CourseLessonLoaderFactory create(Provider<AppPart> settings, Provider<LessonManagerLoader<Course, TimedCourse>> repository, Provider<UserSettingsLoader> downloader, Provider<ApiRegistry> fileSystem, Provider<Moshi> executor, Provider<KeyedCrypto> logger, Provider<Context> context) {
      return new CourseLessonLoaderFactory(settings, repository, downloader, fileSystem, executor, logger, context);
   }

   @Override
   public CourseLessonLoader get() {
      // The argument order follows CourseLessonLoader's constructor, which takes the manager
      // loader before the UserSettingsLoader, the reverse of WriteNextLessonLoader. The two types
      // differ, so swapping them would not compile. A provider that throws stops construction.
      return new CourseLessonLoader(this.settings.get(), this.repository.get(), this.downloader.get(), this.fileSystem.get(), this.executor.get(), this.logger.get(), this.context.get());
   }
}
