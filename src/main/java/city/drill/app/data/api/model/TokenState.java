/*
 * Records the last token, the course that token was for, the current course, and a used-session
 * count written under the JSON key "billedSessionsCount". One constructor fills all four fields;
 * the other sets only the course id and leaves the rest null.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;

public class TokenState {
    String lastToken;
    String lastTokenCourseId;
    String courseId;
    /**
     * Boxed, so an unknown count stays null instead of 0.
     */
    @Json(name = "billedSessionsCount")
    Integer usedBillingSessionsCount;

    /**
     * Argument order differs from field order: tokenCourseId goes to lastTokenCourseId, and
     * courseId comes last.
     */
    public TokenState(String lastToken, String tokenCourseId, Integer usedBillingSessionsCount,
                      String courseId) {
        super();
        this.lastToken = lastToken;
        this.lastTokenCourseId = tokenCourseId;
        this.usedBillingSessionsCount = usedBillingSessionsCount;
        this.courseId = courseId;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(ClassNames.simpleName(TokenState.class))
                .append("{")
                .append("lastToken='")
                .append(lastToken)
                .append('\'')
                .append(", lastTokenCourseId='")
                .append(lastTokenCourseId)
                .append('\'')
                .append(", usedBillingSessionsCount=")
                .append(usedBillingSessionsCount)
                .append(", courseId='")
                .append(courseId)
                .append('\'')
                .append("}")
                .toString();
    }

    public TokenState(String courseId) {
        super();
        this.courseId = courseId;
    }
}
