/*
 * Carries the three values gathered when registration finishes (the chosen native language, the
 * invited user's name and the authorization token) as an immutable message for the app's bus.
 */
package city.drill.app.registration.setup.main.event;

import city.drill.app.bus.StickyMessage;

public class RegistrationCompletedEvent extends StickyMessage {
    public final String selectedNativeLanguage;
    public final String invitedUserName;
    public final String authorizationToken;

    public RegistrationCompletedEvent(String selectedNativeLanguage, String invitedUserName, String authorizationToken) {
        this.selectedNativeLanguage = selectedNativeLanguage;
        this.invitedUserName = invitedUserName;
        this.authorizationToken = authorizationToken;
    }

    @Override
    public String toString() {
        // Prints every field, with each string in single quotes; a null field prints as null
        // inside the quotes.
        return "RegistrationCompletedEvent{" +
                "selectedNativeLanguage='" + selectedNativeLanguage + '\'' +
                ", invitedUserName='" + invitedUserName + '\'' +
                ", authorizationToken='" + authorizationToken + '\'' +
                '}';
    }
}
