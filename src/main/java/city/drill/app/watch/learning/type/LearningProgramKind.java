/*
 * Enum with no constants implementing ContentType; its key is the constant's name.
 */
package city.drill.app.watch.learning.type;

import city.drill.app.k0.l.c.b.content.ContentType;

public enum LearningProgramKind implements ContentType {

    ;

    @Override
    public String getKey() {
        return this.name();
    }

}
