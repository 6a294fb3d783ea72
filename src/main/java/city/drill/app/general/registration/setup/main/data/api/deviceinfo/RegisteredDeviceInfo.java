/*
 * Immutable response of the device-registration check, with the token field read from the JSON key
 * authorizationToken. Builder makes modified copies: its copy constructor loads every field from
 * an existing instance. Only installReferrer and invitationCode have setters, so build returns the
 * original values with at most those two replaced. The private constructor is the single way to
 * turn a Builder into an instance.
 */
package city.drill.app.general.registration.setup.main.data.api.deviceinfo;

import com.squareup.moshi.Json;

public class RegisteredDeviceInfo {

    @Override
    public String toString() {
        return "RegisteredDeviceInfo{" +
                "registered=" + registered +
                ", language='" + language + '\'' +
                ", invitedUserName='" + invitedUserName + '\'' +
                ", invitationCode='" + invitationCode + '\'' +
                ", installReferrer='" + installReferrer + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * True when the server reports this device as already registered.
     */
    public final boolean registered;
    public final String language;
    public final String invitedUserName;
    public final String invitationCode;
    public final String installReferrer;
    /**
     * Token sent by the server as "authorizationToken"
     */
    @Json(name = "authorizationToken")
    public final String token;

    public static final class Builder {
        private boolean registered;
        private String language;
        private String invitedUserName;
        private String invitationCode;
        private String installReferrer;
        private String token;

        /**
         * A builder made this way has no setters for registered, language, name or token, so build
         * gives false and null for them.
         */
        public Builder() {
        }

        /**
         * Starts from an existing response so that only the fields set afterwards differ.
         */
        public Builder(RegisteredDeviceInfo copy) {
            this.registered = copy.registered;
            this.language = copy.language;
            this.invitedUserName = copy.invitedUserName;
            this.invitationCode = copy.invitationCode;
            this.installReferrer = copy.installReferrer;
            this.token = copy.token;
        }

        public RegisteredDeviceInfo build() {
            // Each build call returns a new instance; the builder can be changed and built again.
            return new RegisteredDeviceInfo(this);
        }

        /**
         * Returns the builder so calls chain, for example new
         * Builder(info).setInvitationCode(code).build().
         */
        public RegisteredDeviceInfo.Builder setInstallReferrer(String installReferrer) {
            this.installReferrer = installReferrer;
            return this;
        }

        public RegisteredDeviceInfo.Builder setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
            return this;
        }
    }

    /**
     * Copies each builder field one to one; nothing is validated or defaulted.
     */
    private RegisteredDeviceInfo(RegisteredDeviceInfo.Builder builder) {
        this.registered = builder.registered;
        this.language = builder.language;
        this.invitedUserName = builder.invitedUserName;
        this.invitationCode = builder.invitationCode;
        this.installReferrer = builder.installReferrer;
        this.token = builder.token;
    }
}
