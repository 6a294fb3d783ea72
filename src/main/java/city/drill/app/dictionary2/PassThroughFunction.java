package city.drill.app.dictionary2;

import rx.functions.Func1;

// Returns the value unchanged; as a filter it lets only true values through.
public final class PassThroughFunction implements Func1<Boolean, Boolean> {
  public static final PassThroughFunction INSTANCE = new PassThroughFunction();

  private PassThroughFunction() {
  }

  @Override
  public final Boolean call(Boolean argument) {
    return argument;
  }
}
