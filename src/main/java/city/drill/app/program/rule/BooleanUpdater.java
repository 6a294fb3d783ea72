/*
 * Base for updaters whose value is a Boolean enabled flag.
 */
package city.drill.app.program.rule;

public abstract class BooleanUpdater extends Updater<Boolean> {

    protected BooleanUpdater(Builder builder) {
        super(builder);
    }

    protected static abstract class Builder<B extends Builder, T extends BooleanUpdater> extends Updater.Builder<B, T> {

        public Builder() {
        }
    }
}
