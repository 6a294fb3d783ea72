/*
 * Records an alternative word index, two TextMatch values (one for the original and one for the
 * target) and a position-change-only flag. All four fields are final, so an instance never changes
 * after construction. equals compares all four fields and toString prints them.
 */
package city.drill.app.data.model.util;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

public class AlternativePart {

    public final int alternativeWordIndex;

    public final TextMatch originalPart;

    public final TextMatch targetPart;

    public final boolean positionChangeOnly;

    /**
     * This shorter constructor sets positionChangeOnly to false.
     */
    public AlternativePart(int alternativeWordIndex, TextMatch originalPart, TextMatch targetPart) {
        this(alternativeWordIndex, originalPart, targetPart, false);
    }

    public AlternativePart(int index, TextMatch originalPart, TextMatch targetPart, boolean positionChangeOnly) {
        this.alternativeWordIndex = index;
        this.originalPart = originalPart;
        this.targetPart = targetPart;
        this.positionChangeOnly = positionChangeOnly;
    }

    @Override
    public boolean equals(Object obj) {
        // Starts true only for the same reference; otherwise the field comparison below decides
        // the result.
        boolean equals = (obj == this);

        // Uses instanceof, so a subclass instance can equal an AlternativePart, unlike the
        // exact-class checks in the translation models.
        if (!equals && obj != null && obj instanceof AlternativePart) {
            AlternativePart other = (AlternativePart) obj;
            equals = this.alternativeWordIndex == other.alternativeWordIndex
              && ObjectUtils.areEqual(this.originalPart, other.originalPart)
              && ObjectUtils.areEqual(this.targetPart, other.targetPart)
              && this.positionChangeOnly == other.positionChangeOnly;
        }
        return equals;
    }

    @Override
    public String toString() {
        return ClassNames.getSimpleName(AlternativePart.class) + '{' +
          "alternativeWordIndex=" + alternativeWordIndex +
          ", originalPart=" + originalPart +
          ", targetPart=" + targetPart +
          ", positionChangeOnly=" + positionChangeOnly +
          '}';
    }
}
