/*
 * Immutable registration payload built through its Builder; the with-methods copy an existing
 * request into a new Builder, change one field and build a new instance. type is always fixed and
 * courseId is always taken from learningUnitId, so neither can be set and neither survives as a
 * separate value through a copy.
 */
package city.drill.app.registration.model;

import city.drill.app.data.api.model.DeviceInfo;
import city.drill.app.data.api.ipinfo.IpInfo;
import city.drill.app.part.AppPart;

public class RegistrationRequest {
    /**
     * Set to "ANONYMOUS" in the only constructor, for every instance.
     */
    public final String type;
    public final String language;
    public final String languageToLearn;
    /**
     * Filled from the builder's learningUnitId, so it always equals learningUnitId; it is left out
     * of toString.
     */
    public final String courseId;
    public final String learningUnitId;
    public final String invitationCode;
    public final String installReferrer;
    public final String deviceId;
    public final DeviceInfo deviceInfo;
    public final IpInfo ipInfo;
    public final AppPart applicationId;

    private RegistrationRequest(Builder builder) {
        type = "ANONYMOUS";
        language = builder.language;
        languageToLearn = builder.languageToLearn;
        learningUnitId = builder.learningUnitId;
        courseId = builder.learningUnitId;
        invitationCode = builder.invitationCode;
        installReferrer = builder.installReferrer;
        deviceId = builder.deviceId;
        deviceInfo = builder.deviceInfo;
        ipInfo = builder.ipInfo;
        applicationId = builder.applicationId;
    }

    /**
     * Returns a new request and leaves this one unchanged; every other field, ipInfo included, is
     * carried over through Builder(this).
     */
    public RegistrationRequest withApplicationId(AppPart applicationId) {
        final Builder builder = new Builder(this);
        builder.setApplicationId(applicationId);
        return builder.build();
    }


    /**
     * Used by the registration flow after a successful IP lookup; the original request object
     * stays without IP info.
     */
    public RegistrationRequest withIpInfo(IpInfo ipInfo) {
        final Builder builder = new Builder(this);
        builder.setIpInfo(ipInfo);
        return builder.build();
    }

    @Override
    public String toString() {
        return "RegistrationRequest{" +
                "type='" + type + '\'' +
                ", language='" + language + '\'' +
                ", languageToLearn='" + languageToLearn + '\'' +
                ", invitationCode='" + invitationCode + '\'' +
                ", installReferrer='" + installReferrer + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceInfo=" + deviceInfo +
                ", ipInfo=" + ipInfo +
                ", applicationId=" + applicationId +
                '}';
    }

    public static final class Builder {
        private String language;
        private String languageToLearn;
        private String learningUnitId;
        private String invitationCode;
        private String installReferrer;
        private String deviceId;
        private DeviceInfo deviceInfo;
        private IpInfo ipInfo;
        /**
         * Package-private, unlike the other builder fields, so code in this package can set it
         * without the setter.
         */
        AppPart applicationId;

        public Builder() {
        }

        /**
         * Copies every builder field but type and courseId, which the constructor sets again from
         * the fixed value and learningUnitId.
         */
        public Builder(RegistrationRequest request) {
            language = request.language;
            languageToLearn = request.languageToLearn;
            learningUnitId = request.learningUnitId;
            invitationCode = request.invitationCode;
            installReferrer = request.installReferrer;
            deviceId = request.deviceId;
            deviceInfo = request.deviceInfo;
            ipInfo = request.ipInfo;
            applicationId = request.applicationId;
        }

        public Builder setApplicationId(AppPart applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * No field is checked; anything never set stays null in the built request.
         */
        public RegistrationRequest build() {
            return new RegistrationRequest(this);
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setInstallReferrer(String installReferrer) {
            this.installReferrer = installReferrer;
            return this;
        }

        public Builder setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
            return this;
        }

        public Builder setIpInfo(IpInfo ipInfo) {
            this.ipInfo = ipInfo;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setLanguageToLearn(String languageToLearn) {
            this.languageToLearn = languageToLearn;
            return this;
        }

        public Builder setLearningUnitId(String learningUnitId) {
            this.learningUnitId = learningUnitId;
            return this;
        }
    }
}
