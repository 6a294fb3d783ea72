package city.drill.app.lesson.presenter3;

import city.drill.app.action.model2.Action;

import rx.functions.Func1;

/**
 * Func1 holding a fixed Action: call passes that Action and the incoming value to
 * LessonPresenter.logStep under "applyValue", then returns the Action and discards the value.
 */
public final class ValueSetter implements Func1 {
  public final Action target;

  /**
   * The Action is stored as given and is what every call returns.
   */
  public ValueSetter(Action target) {
    this.target = target;
  }

  @Override
  public final Object call(Object value) {
    Action _target = this.target;
    LessonPresenter.logStep("applyValue", _target, value);
    return _target;
  }
}
