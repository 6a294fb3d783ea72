/*
 * Lists the app's parts, each carrying the name returned by getName; for example SHELL gives
 * "Shell".
 */
package city.drill.app.part;

public enum AppPart {
    SPEAK("Speak"),
    WORDS("Words"),
    WRITE("Write"),
    GRAMMAR("Grammar"),
    LISTEN("Listen"),
    WATCH("Watch"),
    SHELL("Shell");

    private final String name;

    AppPart(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
