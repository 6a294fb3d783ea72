/*
 * Creates CommandListProvider instances for the injection graph from two providers: the
 * ask-question availability flag and the favourite commands stream. create() only wraps the
 * constructor.
 */
package city.drill.app.lesson.commands.ui;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.actions.MessageType;

import dagger.internal.Factory;

import io.reactivex.Flowable;

import java.util.Set;

import javax.inject.Provider;

public final class CommandListProvider_Factory implements Factory<CommandListProvider> {
  private final Provider<BooleanObservable> askQuestionAvailableProvider;

  private final Provider<Flowable<Set<MessageType>>> favouriteCommandsProvider;

  public CommandListProvider_Factory(
      Provider<BooleanObservable> askQuestionAvailableProvider,
      Provider<Flowable<Set<MessageType>>> favouriteCommandsProvider) {
    this.askQuestionAvailableProvider = askQuestionAvailableProvider;
    this.favouriteCommandsProvider = favouriteCommandsProvider;
  }

  @Override
  public CommandListProvider get() {
    // Both providers are queried and a new CommandListProvider is built on every call; no instance
    // is kept here, so reuse across calls is left to the component's scoping.
    return new CommandListProvider(askQuestionAvailableProvider.get(), favouriteCommandsProvider.get());
  }

  public static CommandListProvider_Factory create(
      Provider<BooleanObservable> askQuestionAvailableProvider,
      Provider<Flowable<Set<MessageType>>> favouriteCommandsProvider) {
    return new CommandListProvider_Factory(askQuestionAvailableProvider, favouriteCommandsProvider);
  }
}
