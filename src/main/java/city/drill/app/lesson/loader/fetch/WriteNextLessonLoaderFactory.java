/*
 * Creates WriteNextLessonLoader instances from stored providers. The constructor and create only
 * keep the providers, and each get() resolves every one of them and builds a new loader. Compared
 * with CourseLessonLoaderFactory it also carries a LessonSaver provider, which BaseLessonLoader
 * hands to its superclass.
 */
package city.drill.app.lesson.loader.fetch;

import android.content.Context;

import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.settings.user.UserSettingsLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class WriteNextLessonLoaderFactory implements Factory<WriteNextLessonLoader> {
   /**
    * Field names do not match the provided types: storage holds the ApiRegistry, cacheStore holds
    * the LessonSaver and logger holds the KeyedCrypto.
    */
   private final Provider<AppPart> settings;
   private final Provider<UserSettingsLoader> downloader;
   private final Provider<LessonManagerLoader<Course, TimedCourse>> repository;
   private final Provider<LessonSaver<TimedCourse>> cacheStore;
   private final Provider<ApiRegistry> storage;
   private final Provider<Moshi> executor;
   private final Provider<KeyedCrypto> logger;
   private final Provider<Context> context;

   /**
    * Parameters are positional and follow WriteNextLessonLoader's constructor, with the
    * UserSettingsLoader before the manager loader.
    */
   public WriteNextLessonLoaderFactory(Provider<AppPart> settings, Provider<UserSettingsLoader> downloader, Provider<LessonManagerLoader<Course, TimedCourse>> repository, Provider<LessonSaver<TimedCourse>> cacheStore, Provider<ApiRegistry> storage, Provider<Moshi> executor, Provider<KeyedCrypto> logger, Provider<Context> context) {
      this.settings = settings;
      this.downloader = downloader;
      this.repository = repository;
      this.cacheStore = cacheStore;
      this.storage = storage;
      this.executor = executor;
      this.logger = logger;
      this.context = context;
   }

   /**
    * Forwards its arguments unchanged to the constructor, so each call returns a new factory over
    * the same providers.
    */
   public static WriteNextLessonLoaderFactory create(Provider<AppPart> settings, Provider<UserSettingsLoader> downloader, Provider<LessonManagerLoader<Course, TimedCourse>> repository, Provider<LessonSaver<TimedCourse>> cacheStore, Provider<ApiRegistry> storage, Provider<Moshi> executor, Provider<KeyedCrypto> logger, Provider<Context> context) {
      return new WriteNextLessonLoaderFactory(settings, downloader, repository, cacheStore, storage, executor, logger, context);
   }

   @Override
   public WriteNextLessonLoader get() {
      // Nothing is cached, so each call yields a new loader. Whether its dependencies are shared
      // between loaders depends on how each provider is scoped.
      return new WriteNextLessonLoader(this.settings.get(), this.downloader.get(), this.repository.get(), this.cacheStore.get(), this.storage.get(), this.executor.get(), this.logger.get(), this.context.get());
   }
}
