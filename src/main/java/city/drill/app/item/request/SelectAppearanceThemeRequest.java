/*
 * Bus request with no fields whose reply is an Optional theme, so a reply can carry no theme at
 * all.
 */
package city.drill.app.item.request;

import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

public class SelectAppearanceThemeRequest extends ActionRequest<Optional<AppearanceTheme>> {

    @Override
    public String toString() {
        return "SelectAppearanceThemeRequest{" +
                '}';
    }
}
