/*
 * Parameter object given to the learning unit list load during registration.
 */
package city.drill.app.registration.device.model;

import city.drill.app.data.api.model.LearningSettings;

public class RegistrationParams {

	public RegistrationParams(String type, LearningSettings data) {
	}
}
