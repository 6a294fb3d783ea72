/*
 * Holds one text per plural category and picks the text for a given category, falling back to the
 * other form when that category has none.
 */
package city.drill.app.data.api.model;

import city.drill.app.actions.PluralCategory;
import city.drill.app.util.ClassNames;

public class PluralForms {
    public String zero;
    public String one;
    public String two;
    public String few;
    public String many;
    public String other;

    /**
     * Each category maps to its own field. A null form falls back to other through one recursive
     * call, which cannot recurse again because other is excluded from the fallback. For example,
     * with few unset and other set, the result is other's value; if other is unset too, the result
     * is null. A null rule throws NullPointerException at the switch.
     */
    public String formFor(PluralCategory rule) {
        String form = null;
        switch (rule) {
            case ZERO:
                form = zero;
                break;
            case ONE:
                form = one;
                break;
            case TWO:
                form = two;
                break;
            case FEW:
                form = few;
                break;
            case MANY:
                form = many;
                break;
            case OTHER:
                form = other;
                break;
            default: throw new IllegalArgumentException(String.format("Unsupported plural rule %s", rule));
        }
        if (form == null && rule != PluralCategory.OTHER) {
            form = formFor(PluralCategory.OTHER);
        }
        return form;
    }

    @Override
    public String toString() {
        // Every form is printed, and unset ones appear as null.
        final StringBuilder sb = new StringBuilder();
        sb.append(ClassNames.nameOf(PluralForms.class)).append("{");
        sb.append("zero='").append(zero).append('\'');
        sb.append(", one='").append(one).append('\'');
        sb.append(", two='").append(two).append('\'');
        sb.append(", few=").append(few);
        sb.append(", many='").append(many).append('\'');
        sb.append(", other='").append(other).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
