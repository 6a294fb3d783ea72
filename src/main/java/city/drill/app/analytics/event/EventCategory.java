package city.drill.app.analytics.event;

import city.drill.app.util.r2.ScreenIdentifier;

/**
 * Category of an analytics event, with its numeric code and short name.
 */
public enum EventCategory implements ScreenIdentifier {
    /**
     * The short name is what getScreenId returns, for example "UI" for USER_INTERACTION.
     */
    PROGRAM(1, "PM"),
    USER_INTERACTION(2, "UI"),
    LESSON(3, "LN"),
    LOG(4, "LOG");

    final int mCode;
    final String mShortName;

    EventCategory(int code, String shortName) {
        mCode = code;
        mShortName = shortName;
    }

    @Override
    public String getScreenId() {
        return mShortName;
    }

    public int getCode() {
        return mCode;
    }

    /** The id sent to the server: the numeric code. */
    public int getId() {
        return mCode;
    }

}
