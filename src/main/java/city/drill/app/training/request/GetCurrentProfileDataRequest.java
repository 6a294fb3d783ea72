/*
 * Field-less ActionRequest typed with ProfileData; purchaseTariff in TrainingPaymentRequest sends
 * it to read the userId for a purchase.
 */
package city.drill.app.training.request;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.bus.ActionRequest;

/**
 * Request for getting current profile.
 */
public class GetCurrentProfileDataRequest
        extends ActionRequest<ProfileData> {

    @Override
    public String toString() {
        return "GetCurrentProfileDataRequest{" +
                '}';
    }
}
