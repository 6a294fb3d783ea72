package city.drill.app.data.model.util;

import j.c.d0;
import j.c.n0.o_2;

/**
 * Casts its input to the single-value stream type and returns it unchanged; used to flatten nested
 * streams.
 */
public final class ObservableIdentity implements o_2
{
  public static final ObservableIdentity INSTANCE = new ObservableIdentity();

  private ObservableIdentity()
  {

  }

  @Override
  public final Object b(Object value) throws Exception
  {
    return (d0) value;
  }
}
