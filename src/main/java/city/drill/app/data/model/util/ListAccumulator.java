package city.drill.app.data.model.util;

import j.c.n0.c;

import java.util.List;

/**
 * Appends the item to the list and returns that same list, so the seed list is mutated in place.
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
    List listResult = (List) list;
    listResult.add(item);
    return listResult;
  }
}
