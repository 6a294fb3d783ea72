/*
 * Sticky bus message that carries the profile data produced by a reload; toString shows the data
 * through ClassNames.describe instead of the data's own toString.
 */
package city.drill.app.profile.event;

import city.drill.app.bus.StickyMessage;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.util.ClassNames;

public class ProfileReloadedEvent extends StickyMessage {

    public final ProfileData profileData;

    public ProfileReloadedEvent(ProfileData profileData) {
        this.profileData = profileData;
    }

    @Override
    public String toString() {
        return "ProfileReloadedEvent{" +
                "profileData=" + ClassNames.describe(profileData) +
                '}';
    }
}
