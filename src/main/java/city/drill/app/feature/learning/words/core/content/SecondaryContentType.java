/*
 * Extra content types whose key is simply the enum constant's name, such as "WORDS".
 */
package city.drill.app.feature.learning.words.core.content;

import city.drill.app.k0.l.c.b.content.ContentType;

public enum SecondaryContentType implements ContentType {
    SECOND_FOREIGN,
    WORDS;


    @Override
    public String getKey() {
        return name();
    }
}
