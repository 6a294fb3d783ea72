/*
 * Dagger factory that builds a new ReaderCommandsPresenter on each get(). It reads the
 * ask-question availability stream and the favourite message types stream from their providers.
 */
package city.drill.app.reader.commands;

import city.drill.app.actions.MessageType;

import dagger.internal.Factory;

import io.reactivex.Flowable;

import java.util.Set;

import javax.inject.Provider;

public final class ReaderCommandsPresenterFactory implements Factory<ReaderCommandsPresenter> {
  private final Provider<Flowable<Boolean>> askQuestionAvailableProvider;
  private final Provider<Flowable<Set<MessageType>>> favouriteCommandsProvider;
  
  public ReaderCommandsPresenterFactory(Provider<Flowable<Boolean>> askQuestionAvailableProvider, Provider<Flowable<Set<MessageType>>> favouriteCommandsProvider) {  
    this.askQuestionAvailableProvider = askQuestionAvailableProvider;
	this.favouriteCommandsProvider = favouriteCommandsProvider;
  }
  
  @Override
  public ReaderCommandsPresenter get() {  
    // The presenter constructor is package-private, so this factory has to stay in the same
    // package. The first argument must be the AskQuestionAvailable stream and the second the
    // ReaderFavouriteCommands set stream.
    return new ReaderCommandsPresenter(askQuestionAvailableProvider.get(), favouriteCommandsProvider.get());
  }
  
  public static ReaderCommandsPresenterFactory create(Provider<Flowable<Boolean>> askQuestionAvailableProvider, Provider<Flowable<Set<MessageType>>> favouriteCommandsProvider) {  
    return new ReaderCommandsPresenterFactory(askQuestionAvailableProvider, favouriteCommandsProvider);
  }

}
