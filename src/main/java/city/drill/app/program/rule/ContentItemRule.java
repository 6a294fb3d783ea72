/*
 * Step rule for DelayItem steps. It supplies a DelayItem builder that copies the step, so StepRule
 * can rebuild it with a new enabled flag.
 */
package city.drill.app.program.rule;

import city.drill.app.learning.program.DelayItem;

public class ContentItemRule extends StepRule<DelayItem>{
    @Override
    protected DelayItem.Builder createBuilder(DelayItem item) {
        return new DelayItem.Builder(item);
    }

    private ContentItemRule(Builder builder) {
        super(builder);
    }

    public static class Builder extends StepRule.Builder<Builder, ContentItemRule> {
        @Override
        public ContentItemRule build() {
            return new ContentItemRule(this);
        }
    }
}
