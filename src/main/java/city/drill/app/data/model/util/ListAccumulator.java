package city.drill.app.data.model.util;

import j.c.n0.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends the item to a copy of the list and returns the copy, so the seed list is never changed.
 */
public final class ListAccumulator implements c
{
  public static final ListAccumulator INSTANCE = new ListAccumulator();

  private ListAccumulator()
  {

  }

  @Override
  public final Object a(Object item, Object list) throws Exception
  {
    List listResult = new ArrayList((List) list);
    listResult.add(item);
    return listResult;
  }
}
