/*
 * A Function that ignores its input and always returns the value it was constructed with.
 */
package city.drill.app.lesson.presenter5;

import io.reactivex.functions.Function;

public final class ProgressPassThrough implements Function {
  public final Integer value;

  public ProgressPassThrough(Integer value) {
    this.value = value;
  }

  @Override public final Object apply(Object o) throws Exception {
    return value;
  }
}
