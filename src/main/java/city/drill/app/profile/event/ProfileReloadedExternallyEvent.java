/*
 * Sticky bus message carrying profile data for a reload that was set off outside the usual path,
 * with the same describe-based toString as ProfileReloadedEvent.
 */
package city.drill.app.profile.event;

import city.drill.app.bus.StickyMessage;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.util.ClassNames;

public class ProfileReloadedExternallyEvent extends StickyMessage {

    public final ProfileData profileData;

    public ProfileReloadedExternallyEvent(ProfileData profileData) {
        this.profileData = profileData;
    }

    @Override
    public String toString() {
        return "ProfileReloadedExternallyEvent{" +
                "profileData=" + ClassNames.describe(profileData) +
                '}';
    }
}
