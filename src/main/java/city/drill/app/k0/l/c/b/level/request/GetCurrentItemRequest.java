/*
 * Request message asking for the current item at a given data level. Its answer type is an
 * Optional of the item type, so callers must handle a missing item.
 */
package city.drill.app.k0.l.c.b.level.request;

import city.drill.app.k0.l.c.b.level.DataLevelMarker;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

public class GetCurrentItemRequest<T extends LevelItem> extends ActionRequest<Optional<T>> {
	
    public final DataLevelMarker dataLevel;
    
	public GetCurrentItemRequest(DataLevelMarker dataLevel) {
        this.dataLevel = dataLevel;
    }
    
    @Override
    public String toString() {
        return "GetCurrentItemRequest{dataLevel=" + this.dataLevel + '}';
    }
}
