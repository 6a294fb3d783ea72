/*
 * Returns its argument cast to Single, letting flatMap unwrap a Single of a Single. Any other
 * argument throws ClassCastException.
 */
package city.drill.app.data.model.util;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ObservableIdentity implements Function
{
  public static final ObservableIdentity INSTANCE = new ObservableIdentity();

  private ObservableIdentity()
  {

  }

  @Override
  public final Object apply(Object value) throws Exception
  {
    return (Single) value;
  }
}
