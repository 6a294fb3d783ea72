/*
 * Holds the payload sent for a login call, built only through the nested Builder, whose values the
 * private constructor copies field by field. withIpInfo uses the Builder's copy constructor, so a
 * request can be rebuilt with different IP info while the original keeps its own. Nothing is
 * validated, so any value never set on the builder stays null.
 */
package city.drill.app.auth.request;

import city.drill.app.data.api.ipinfo.IpInfo;
import city.drill.app.data.api.model.DeviceInfo;
import city.drill.app.part.AppPart;

public class LoginRequest {
    public final String email;
    public final String key;
    public final String deviceId;
    public final String installReferrer;
    public final AppPart applicationId;
    public final DeviceInfo deviceInfo;
    /**
     * The only non-final field, so code holding a request can reassign it directly as well as
     * through withIpInfo.
     */
    public IpInfo ipInfo;

    /**
     * Returns a new request with every other field taken from this one and leaves this request
     * untouched: r.withIpInfo(info) gives r2 with r2.ipInfo == info while r.ipInfo keeps its old
     * value.
     */
    public LoginRequest withIpInfo(IpInfo ipInfo) {
        Builder builder = new Builder(this);
        builder.setIpInfo(ipInfo);
        return builder.build();
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
               "email='" + email + '\'' +
               ", key='" + key + '\'' +
               ", applicationId='" + applicationId + '\'' +
               ", installReferrer='" + installReferrer + '\'' +
               ", deviceId='" + deviceId + '\'' +
               ", deviceInfo=" + deviceInfo +
               ", ipInfo=" + ipInfo +
               '}';
    }

    private LoginRequest(Builder builder) {
        email = builder.email;
        key = builder.key;
        applicationId = builder.applicationId;
        installReferrer = builder.installReferrer;
        deviceId = builder.deviceId;
        deviceInfo = builder.deviceInfo;
        ipInfo = builder.ipInfo;
    }

    public static final class Builder {
        private String email;
        private String key;
        private AppPart applicationId;
        private String installReferrer;
        private String deviceId;
        private DeviceInfo deviceInfo;
        private IpInfo ipInfo;

        public Builder() {
        }

        /**
         * Copies all seven fields by reference, so a field added to LoginRequest must also be
         * added here, in the private constructor and in toString, or copies will drop it.
         */
        public Builder(LoginRequest copy) {
            this.email = copy.email;
            this.key = copy.key;
            this.applicationId = copy.applicationId;
            this.installReferrer = copy.installReferrer;
            this.deviceId = copy.deviceId;
            this.deviceInfo = copy.deviceInfo;
            this.ipInfo = copy.ipInfo;
        }

        public Builder setApplicationId(AppPart applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate request sharing the same field
         * references.
         */
        public LoginRequest build() {
            return new LoginRequest(this);
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setInstallReferrer(String installReferrer) {
            this.installReferrer = installReferrer;
            return this;
        }

        public Builder setIpInfo(IpInfo ipInfo) {
            this.ipInfo = ipInfo;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }
    }
}
