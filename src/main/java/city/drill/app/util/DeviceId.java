/*
 * Builds a per-device identifier once and keeps it in a static field. getDeviceId returns null
 * until generateDeviceId has run. The identifier is a UUID. Its high 64 bits are the hash of a
 * digit string derived from build properties. Its low 64 bits mix the hash of the build serial
 * with the hash of ANDROID_ID.
 */
package city.drill.app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import timber.log.Timber;

public class DeviceId {

    private static String deviceId;

    public static String getDeviceId() {
        return deviceId;
    }

    public static String generateDeviceId(Context context) {
        if (deviceId == null) {
            // Each term is a field length mod 10, one digit each, appended left to right to "35".
            // The result is "35" followed by seven digits. On API 21 and up the ABI digit comes
            // from the first supported ABI, or is 0 when there are none.
            String m_szDevIDShort = "35" +
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                            (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length != 0 ?
                                    Build.SUPPORTED_ABIS[0].length() :
                                    0) :
                            Build.CPU_ABI.length())
                    % 10 + Build.DEVICE.length() % 10 +
                    Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
            String serial;
            try {
                String androidId = null;
                serial = Build.SERIAL;
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Timber.d("getUniquePseudoID() serial %s androidId %s", serial, androidId);


                // Placeholders stand in for missing values so that hashCode below cannot throw.
                if (serial == null) {
                    serial = "serial";
                }

                if(androidId == null) {
                    androidId = "androidId";
                }

                // The serial hash is shifted into the upper 32 bits and OR-ed with the ANDROID_ID
                // hash.
                deviceId = new UUID(m_szDevIDShort.hashCode(), ((long) serial.hashCode() << 32) | androidId.hashCode()).toString();

                return deviceId;
            } catch (Exception e) {
                Timber.e(e, null);

                // On any exception the id falls back to the build digit string and the placeholder
                // serial only.
                serial = "serial";
                deviceId = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
            }
        }
        return deviceId;
    }
}
