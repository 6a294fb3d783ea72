/*
 * Describes the running device as plain strings and one API level, and the result cannot be
 * changed. fromContext gathers the values from android.os.Build, the display metrics and DeviceId
 * and assembles them through DeviceInfoBuilder. The constructor is private, so the builder is the
 * only way to create an instance.
 */
package city.drill.app.data.api.model;

public class DeviceInfo {
    public final String manufacturer;
    public final String model;
    public final String resolution;
    public final String density;
    public final String osRelease;
    /**
     * The SDK level as a number, for example 29, while osRelease holds the release text.
     */
    public final int osApi;
    public final String osBuildId;
    public final String deviceId;

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", resolution='" + resolution + '\'' +
                ", density='" + density + '\'' +
                ", osRelease='" + osRelease + '\'' +
                ", osApi=" + osApi +
                ", osBuildId='" + osBuildId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    /**
     * Reads each builder field once, so later setter calls on the same builder do not change a
     * DeviceInfo that was already built.
     */
    private DeviceInfo(DeviceInfoBuilder builder) {
        manufacturer = builder.manufacturer;
        model = builder.model;
        resolution = builder.resolution;
        density = builder.density;
        osRelease = builder.osRelease;
        osApi = builder.osApi;
        osBuildId = builder.osBuildId;
        deviceId = builder.deviceId;
    }

    /** Describes the device the app runs on, from Build and the display metrics. */
    public static DeviceInfo fromContext(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The resolution joins width and height with an x, so 1080 by 2340 pixels gives
        // "1080x2340"; the density is the dpi as text, so 440 gives "440".
        return new DeviceInfoBuilder()
                .setManufacturer(android.os.Build.MANUFACTURER)
                .setModel(android.os.Build.MODEL)
                .setResolution(metrics.widthPixels + "x" + metrics.heightPixels)
                .setDensity(String.valueOf(metrics.densityDpi))
                .setOsRelease(android.os.Build.VERSION.RELEASE)
                .setOsApi(android.os.Build.VERSION.SDK_INT)
                .setOsBuildId(android.os.Build.ID)
                .setDeviceId(city.drill.app.util.DeviceId.generateDeviceId(context))
                .build();
    }

    /**
     * Each setter returns the builder for chaining; a field that is never set builds as null, or
     * as 0 for osApi.
     */
    public static final class DeviceInfoBuilder {
        private String manufacturer;
        private String model;
        private String resolution;
        private String density;
        private String osRelease;
        private int osApi;
        private String osBuildId;
        private String deviceId;

        public DeviceInfo build() {
            return new DeviceInfo(this);
        }

        public DeviceInfoBuilder setDensity(String density) {
            this.density = density;
            return this;
        }

        public DeviceInfoBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DeviceInfoBuilder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public DeviceInfoBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public DeviceInfoBuilder setOsApi(int osApi) {
            this.osApi = osApi;
            return this;
        }

        public DeviceInfoBuilder setOsBuildId(String osBuildId) {
            this.osBuildId = osBuildId;
            return this;
        }

        public DeviceInfoBuilder setOsRelease(String osRelease) {
            this.osRelease = osRelease;
            return this;
        }

        public DeviceInfoBuilder setResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }
    }
}
