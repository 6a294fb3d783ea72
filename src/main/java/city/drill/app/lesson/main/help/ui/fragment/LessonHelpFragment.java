/*
 * Shows the lesson help popup in the common help layout and passes a hint request back to its
 * caller. Once the view exists, onViewCreated registers HelpEventHandler on the event bus and
 * binds the view model into the layout. When a ShowHintsHelpRequest arrives, the handler sends it
 * on, wrapped in a HandleResultEvent, and then closes the popup.
 */
package city.drill.app.lesson.main.help.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.LayoutIds;
import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.help.HelpViewModel;
import city.drill.app.part.ActivePartStack;
import city.drill.app.databinding.ButtonBarBinding2;
import city.drill.app.features.speak.help.menu.presenter.request.ShowHintsHelpRequest;
import city.drill.app.general.popup.ui.fragment.ClosableFragment;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;

import io.reactivex.Maybe;

public abstract class LessonHelpFragment<MODEL extends HelpViewModel> extends ClosableFragment<ButtonBarBinding2, MODEL> {

  @Override
  protected int getLayoutId() {
    return LayoutIds.fragment_common_help;
  }

  public LessonHelpFragment() {
    // The name is read once, at construction, so a top part name X gives the tag "X.Help" even if
    // the stack changes later.
    super(ActivePartStack.getTopName() + ".Help");
    setSkipTracking(false);
  }

  /**
   * This needs the binding, so it may only run after super.onViewCreated has created the view.
   */
  private void registerEventHandler(View view, Bundle savedInstanceState) {
    getEventBus().register(new HelpEventHandler());
    getBinding().setItemModel(getViewModel());
  }

  class HelpEventHandler {
    @ActionMethod
    public Maybe<Boolean> handle(ShowHintsHelpRequest action) {
      // The work runs only when the Maybe is subscribed. The result event goes out before the
      // fragment closes, and the Maybe then succeeds with TRUE.
      return Maybe.fromCallable(() -> {
        sendEvent(new HandleResultEvent<>(action));
        closeFragment();
        return Boolean.TRUE;
      });
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated( view, savedInstanceState );

    registerEventHandler( view, savedInstanceState );
  }
}
