package city.drill.app.k0.e.a.a.request;

import city.drill.app.bus.ActionRequest;

/**
 * A field-less action request answered with a Boolean; toString yields only OpenMenu and empty
 * braces.
 */
public class OpenMenuRequest
        extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        String str = "";
        str += "OpenMenu" + "{";
        str += "}";
        return str;
    }
}
