/*
 * Pairs each speech app's package name with the minimum version code that isAppEnabled checks.
 * getMarketUrl builds a market details URI from the package name.
 */
package city.drill.app.speech.apps;

public enum  SpeechApp {
    RECOGNITION("com.google.android.googlequicksearchbox", 300207030),

    TEXT_TO_SPEECH("com.google.android.tts", -1);

    final String mPackageName;

    public final int minVersion;

    SpeechApp(String mPackageName, int minVersion) {
        this.mPackageName = mPackageName;
        this.minVersion = minVersion;
    }

    public String getMarketUrl() {
        return "market://details?id=" + getPackageName();
    }

    public String getPackageName() {
        return mPackageName;
    }
}
