/*
 * Boolean-typed request naming a package whose system settings should open, together with which
 * SettingsType to use.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;

public class OpenAppSystemSettings extends ActionRequest<Boolean> {
    public final SettingsType type;
    public final String packageName;

    /**
     * The one-argument form defaults the type to STANDARD. MEIZU_SECURITY has to be passed through
     * the two-argument constructor.
     */
    public OpenAppSystemSettings(String packageName) {
        this(SettingsType.STANDARD, packageName);
    }

    public OpenAppSystemSettings(SettingsType type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "OpenAppSystemSettings{" +
                "type=" + type +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public enum SettingsType {
        STANDARD, MEIZU_SECURITY
    }
}
