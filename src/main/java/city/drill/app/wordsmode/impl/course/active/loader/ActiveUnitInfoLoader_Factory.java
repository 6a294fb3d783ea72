/*
 * Dagger factory that builds ActiveUnitInfoLoader instances from five providers. It stores the
 * providers as given and reads each one once per get(), so every call returns a new loader built
 * from fresh provider values. The factory itself caches nothing; any reuse under the class's scope
 * annotation has to come from whatever wraps this factory.
 */
package city.drill.app.wordsmode.impl.course.active.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActiveUnitInfoLoader_Factory implements Factory<ActiveUnitInfoLoader> {
  private final Provider<Preference<Course>> courseProvider;

  /**
   * Despite its name, this supplies the ApiRegistry argument.
   */
  private final Provider<ApiRegistry> settingsProvider;

  private final Provider<Moshi> gsonProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public ActiveUnitInfoLoader_Factory(Provider<Preference<Course>> courseProvider, Provider<ApiRegistry> settingsProvider, Provider<Moshi> gsonProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    this.courseProvider = courseProvider;
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  public static ActiveUnitInfoLoader_Factory create(Provider<Preference<Course>> courseProvider, Provider<ApiRegistry> settingsProvider, Provider<Moshi> gsonProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    return new ActiveUnitInfoLoader_Factory(courseProvider, settingsProvider, gsonProvider, utilProvider, contextProvider);
  }

  @Override
  public ActiveUnitInfoLoader get() {
    // The provider order must match the constructor's parameter order: course preference,
    // registry, Moshi, crypto helper, context.
    return new ActiveUnitInfoLoader(courseProvider.get(), settingsProvider.get(), gsonProvider.get(), utilProvider.get(), contextProvider.get());
  }
}
