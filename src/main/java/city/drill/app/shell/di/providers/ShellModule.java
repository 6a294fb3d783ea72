/*
 * Declares what the shell contributes to dependency injection: its app part descriptor, its JSON
 * adapters for lesson results, and its API service. The generated factories in this package each
 * call one of these methods.
 */
package city.drill.app.shell.di.providers;

import city.drill.app.part.AppPart;
import city.drill.app.core.app.part.registry.AppPartDescriptor;
import city.drill.app.json.adapter.ValueHolder;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.di.qualifiers.MoshiAdapter;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.shell.main.data.model.util.moshi.BaseLessonResultsAdapter;
import city.drill.app.shell.main.data.model.util.moshi.LessonResultsAdapter;
import city.drill.app.shell.di.providers.state.ShellState;

import com.squareup.moshi.JsonAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ShellModule {
  /**
   * Registers the SHELL part with placeholder values, a "NO_ID" string and the NO_ID learning
   * unit, whose change callbacks do nothing.
   */
  static AppPartDescriptor provideShell() {
    return new AppPartDescriptor(AppPart.SHELL,
        new ValueHolder<String>("NO_ID") {
          @Override public void onValueChanged() {
          }
        }, new ValueHolder<LearningUnit>(ShellState.NO_ID_LEARNING_UNIT) {
      @Override public void onValueChanged() {
      }
    });
  }

  /**
   * Builds a new mutable set on each call, holding only the lesson results adapter factory.
   */
  @MoshiAdapter Set<JsonAdapter.Factory> provideSetAdapters() {
    return new HashSet<JsonAdapter.Factory>(Arrays.asList(
        LessonResultsAdapter.FACTORY));
  }

  @MoshiAdapter Set<Object> provideAdapters() {
    return new HashSet<>(Arrays.asList(new BaseLessonResultsAdapter()));
  }

  /**
   * Returns the service unchanged but typed as Object, so it can sit with other parts' services
   * under the same qualifier.
   */
  @CombinedApiServiceElement static Object provideApiService(ShellApiService apiService) {
    return apiService;
  }
}
