package city.drill.app.data.api.device.flags;

import android.os.Build;

/**
 * Device flags for recognition restarts: devices whose ROM (Meizu's) blocks background
 * recognition until the app is allowed in the security settings.
 */
public final class ScheduleFlags {

    private ScheduleFlags() {
    }

    /** True on a Meizu device. */
    public static boolean isEnabled() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
