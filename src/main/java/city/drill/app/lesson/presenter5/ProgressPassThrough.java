package city.drill.app.lesson.presenter5;

import j.c.n0.o_2;

/**
 * A mapping function that ignores its input and always emits the stored progress value.
 */
public final class ProgressPassThrough implements o_2 {
  public final Integer value;

  public ProgressPassThrough(Integer value) {
    this.value = value;
  }

  @Override public final Object b(Object o) throws Exception {
    return value;
  }
}
