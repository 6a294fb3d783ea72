/*
 * Step rule for TextPartItem steps. It supplies a TextPartItem builder that copies the step, so
 * StepRule can rebuild it with a new enabled flag.
 */
package city.drill.app.program.rule;

import city.drill.app.learning.program.TextPartItem;

/**
 * application rule per step, can enables and disable step
 */
public class TextPartRule extends StepRule<TextPartItem>{
    @Override
    protected TextPartItem.Builder createBuilder(TextPartItem item) {
        return new TextPartItem.Builder(item);
    }

    private TextPartRule(Builder builder) {
        super(builder);
    }

    public static class Builder extends StepRule.Builder<Builder, TextPartRule> {
        @Override
        public TextPartRule build() {
            return new TextPartRule(this);
        }
    }
}
