/*
 * Integer-answering request with the same three fields as the max-counter request, but public and
 * mutable, with no constructor or toString.
 */
package city.drill.app.k0.l.c.b.u.request;

import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.bus.ActionRequest;

public class GetMaxCounterValueRequestSettings extends ActionRequest<Integer> {

    public LevelItem item;

    public DataLevelMarker dataLevel;

    public CounterType counterType;
}
