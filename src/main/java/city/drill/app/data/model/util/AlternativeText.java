/*
 * Groups an original text, a target text, a generated alternative text and the list of
 * AlternativePart entries behind it. All four fields are public and mutable, so equals and
 * toString reflect whatever values the fields hold at the moment of the call.
 */
package city.drill.app.data.model.util;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

import java.util.List;

public class AlternativeText {

    public String originalText;

    public String targetText;

    public String generatedAlternativeText;

    /**
     * Each entry is an AlternativePart, whose equals compares its index, both TextMatch values and
     * its flag.
     */
    public List<AlternativePart> alternativeParts;

    public AlternativeText(String originalText, String targetText, String generatedAlternativeText, List<AlternativePart> alternativeParts) {
        this.originalText = originalText;
        this.targetText = targetText;
        this.generatedAlternativeText = generatedAlternativeText;
        this.alternativeParts = alternativeParts;
    }

    @Override
    public boolean equals(Object obj) {
        // A reference match returns at once; otherwise any AlternativeText, subclasses included,
        // is compared field by field.
        boolean equal = (obj == this);

        if (!equal && obj != null && obj instanceof AlternativeText) {
            AlternativeText other = (AlternativeText) obj;

            equal = ObjectUtils.areEqual(this.generatedAlternativeText, other.generatedAlternativeText)
              && ObjectUtils.areEqual(this.originalText, other.originalText)
              && ObjectUtils.areEqual(this.targetText, other.targetText)
              && ObjectUtils.areEqual(this.alternativeParts, other.alternativeParts);
        }

        return equal;
    }

    @Override
    public String toString() {
        // Strings print in quotes, while the parts list prints through each element's
        // AlternativePart.toString.
        return ClassNames.getSimpleName(AlternativeText.class) + "{" +
          "originalText='" + originalText + '\'' +
          ", targetText='" + targetText + '\'' +
          ", generatedAlternativeText='" + generatedAlternativeText + '\'' +
          ", alternativeParts=" + alternativeParts +
          '}';
    }
}
