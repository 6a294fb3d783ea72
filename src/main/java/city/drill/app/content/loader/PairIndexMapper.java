/*
 * Passes the held pair and the Integer argument to a ResourceLoader static helper, then returns
 * that same pair.
 */
package city.drill.app.content.loader;

import city.drill.app.util.Pair;

import rx.functions.Func1;

public final class PairIndexMapper implements Func1 {
  public final Pair pair;

  public PairIndexMapper(Pair pair) {
    this.pair = pair;
  }

  @Override
  public final Object call(Object obj) {
    Pair pair2 = this.pair;
    ResourceLoader.access$2900(pair2, (Integer) obj);
    return pair2;
  }
}
