/*
 * Generic request holding two alternatives of the same type T: a ready value and a Single that
 * produces one when subscribed. Both are set once in the constructor and printed by toString.
 */
package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to launch flow after registration allowed or
 * return predefined canceled registration state.
 */
public class LaunchEnsureRegisteredRequest<T> extends ActionRequest<T> {

    public final T defaultRegistrationCanceledValue;
    /**
     * Being a Single, nothing in it runs until something subscribes, and this class never
     * subscribes to it.
     */
    public final io.reactivex.Single<T> launchWhenRegistered;

    public LaunchEnsureRegisteredRequest(
            T defaultRegistrationCanceledValue,
            io.reactivex.Single<T> launchWhenRegistered) {
        this.defaultRegistrationCanceledValue = defaultRegistrationCanceledValue;
        this.launchWhenRegistered = launchWhenRegistered;
    }

    @Override
    public String toString() {
        return "LaunchEnsureRegistered{" +
                "defaultRegistrationCanceledValue=" +
                defaultRegistrationCanceledValue +
                ", launchWhenRegistered=" +
                launchWhenRegistered +
                '}';
    }
}
