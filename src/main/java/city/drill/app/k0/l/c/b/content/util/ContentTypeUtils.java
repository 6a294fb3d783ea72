/*
 * Static helpers that map content types to languages and back. ContentKind values are matched
 * against the foreign and native language names. Callers pass their own isNative and isForeign
 * predicates, so other ContentType implementations can be classified too.
 */
package city.drill.app.k0.l.c.b.content.util;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.util.Locales;

import hu.akarnokd.rxjava2.functions.PlainFunction;

import timber.log.Timber;

public class ContentTypeUtils {

    public static ContentType getAlternativeContentType2(ContentType contentType, ContentType nativeAlternate, PlainFunction<ContentType, Boolean> isNative,
                                                         ContentType foreignAlternate,PlainFunction<ContentType, Boolean> isForeign) {
        Timber.d("getAlternativeContentType() called with: contentType = %s; nativeAlternate = %s; foreignAlternate = %s", contentType, nativeAlternate, foreignAlternate);
        ContentType alternative = null;
        // A null type, or a type that neither predicate accepts, yields null. The foreign check
        // runs first, so a type accepted by both predicates gets foreignAlternate.
        if (contentType != null) {
            if (isForeign.apply(contentType)) {
                alternative = foreignAlternate;
            } else if (isNative.apply(contentType)) {
                alternative = nativeAlternate;
            }

        }
        return alternative;
    }

    public static ContentType getContentKind(String contentTypeString, String foreignLanguage, String nativeLangage) {
        ContentKind newContentType = ContentKind.NONE;
        // foreignLanguage must be non-null because equals is called on it. If both languages equal
        // the string, FOREIGN wins, and a string matching neither gives NONE. For example, with
        // foreign "German" and native "English", the string "English" gives NATIVE.
        if (foreignLanguage.equals(contentTypeString)) {
            newContentType = ContentKind.FOREIGN;
        } else if (nativeLangage.equals(contentTypeString)) {
            newContentType = ContentKind.NATIVE;
        }
        return newContentType;
    }

    public static boolean isForeign(ContentType contentType) {
        // Any ContentType that is not a ContentKind counts as not foreign, and isNative below
        // follows the same rule.
        if (contentType instanceof ContentKind) {
            switch ((ContentKind) contentType) {
                case FOREIGN:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }

    }

    public static boolean isNative(ContentType contentType) {
        if (contentType instanceof ContentKind) {
            switch ((ContentKind) contentType) {
                case NATIVE:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    public static String getContentTypeString(ContentType contentType,
                                              PlainFunction<ContentType, Boolean> isNative,
                                              PlainFunction<ContentType, Boolean> isForeign,
                                              String foreignLanguage, String nativeLanguage, boolean toCode) {
        String languageName = null;
        // NONE maps to an empty language name before any predicate runs. A type that both
        // predicates reject leaves languageName null and reaches the exception below.
        if (contentType == ContentKind.NONE) {
            languageName = "";
        } else {
            if (isForeign.apply(contentType)) {
                languageName = foreignLanguage;
            } else if (isNative.apply(contentType)) {
                languageName = nativeLanguage;
            }
        }
        if (languageName != null) {
            return toCode ? Locales.getLanguageCode(languageName) : languageName;
        }
        throw new IllegalArgumentException("Invalid content type " + contentType);
    }
}
