/*
 * Static helpers that map a watch command set to a foreign or native content type and turn a
 * content type into display text through ContentTypeUtils. localizedText and nativeProgramFor pass
 * isForeignCheck and isNativeCheck to ContentTypeUtils as predicates. isForeignCheck returns
 * ContentTypeUtils.isNative and isNativeCheck returns ContentTypeUtils.isForeign, so any change to
 * one predicate alters how both callers classify types.
 */
package city.drill.app.watch.learning.type.util;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.util.ContentTypeUtils;
import city.drill.app.watch.learning.type.LearningProgramKind;
import city.drill.app.watch.media.commands.WatchCommandSet;

public class LearningProgramUtils {

    public static String localizedText(ContentType contentType, String foreignLanguage, String nativeLanguage, boolean alternativeFormat) {
        return ContentTypeUtils.getContentTypeString(contentType, LearningProgramUtils::isForeignCheck, LearningProgramUtils::isNativeCheck, foreignLanguage, nativeLanguage, alternativeFormat);
    }

    /**
     * The command set is never read: the result is always FOREIGN.
     */
    public static ContentType foreignProgram(WatchCommandSet commandSet) {
        return ContentKind.FOREIGN;
    }

    public static ContentType nativeProgramFor(ContentType contentType) {
        // Hands NATIVE with isForeignCheck and FOREIGN with isNativeCheck to ContentTypeUtils,
        // which picks the returned type.
        return ContentTypeUtils.getAlternativeContentType2(
                contentType,
                ContentKind.NATIVE,
                LearningProgramUtils::isForeignCheck,
                ContentKind.FOREIGN,
                LearningProgramUtils::isNativeCheck
        );
    }

    /**
     * The command set is never read: the result is always NATIVE.
     */
    public static ContentType nativeProgram(WatchCommandSet commandSet) {
        return ContentKind.NATIVE;
    }

    public static boolean isNativeCheck(ContentType contentType) {
        // The returned value is exactly ContentTypeUtils.isForeign for the argument; the branch
        // below does not change it.
        boolean result = ContentTypeUtils.isForeign(contentType);
        if (!result && contentType instanceof LearningProgramKind) {
            ((LearningProgramKind) contentType).ordinal();
        }
        return result;
    }

    public static boolean isForeignCheck(ContentType contentType) {
        // The returned value is exactly ContentTypeUtils.isNative for the argument; the branch
        // below does not change it.
        boolean result = ContentTypeUtils.isNative(contentType);
        if (!result && contentType instanceof LearningProgramKind) {
            ((LearningProgramKind) contentType).ordinal();
        }
        return result;
    }

}
