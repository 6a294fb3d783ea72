package city.drill.app.data.model.util;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends the item to a copy of the list and returns the copy, so the seed list is never changed.
 */
public final class ListAccumulator implements BiFunction
{
  public static final ListAccumulator INSTANCE = new ListAccumulator();

  private ListAccumulator()
  {

  }

  @Override
  public final Object apply(Object item, Object list) throws Exception
  {
    List listResult = new ArrayList((List) list);
    listResult.add(item);
    return listResult;
  }
}
