/*
 * An action request answered with a Boolean that carries one force flag; the no-argument
 * constructor sets force to false.
 */
package city.drill.app.k0.e.a.a.request;

import city.drill.app.bus.ActionRequest;

public class ExitRequest
        extends ActionRequest<Boolean> {

    public final boolean force;


    public ExitRequest() {
        this(false);
    }

    @Override
    public String toString() {
        return "Exit{" +
               "force=" + force +
               '}';
    }

    public ExitRequest(boolean force) {
        this.force = force;
    }
}
