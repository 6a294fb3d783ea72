/*
 * Holds a name and a code and is built through a self-typed builder. NamedCodeBuilder's setters
 * return the subclass builder type B, and NamedCodeConcreteBuilder fixes that type for a plain
 * NamedCode. toString uses the runtime class name and describeFields, so subclasses that extend
 * describeFields also print their extra fields.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;

public class NamedCode {
    public final String name;
    public final String code;

    protected NamedCode(NamedCodeBuilder<?, ?> builder) {
        this.name = builder.name;
        this.code = builder.code;
    }

    protected String describeFields() {
        return "name='" + name + '\'' +
                ", code='" + code + '\'';
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(getClass()) + "{" +
                describeFields() +
                "}";
    }

    public static abstract class NamedCodeBuilder<B extends NamedCodeBuilder, T extends NamedCode> {
        protected String name;
        protected String code;

        public NamedCodeBuilder() {
        }

        /**
         * Starts from an existing item's name and code, so one of them can be changed before
         * building.
         */
        public NamedCodeBuilder(T namedCode) {
            name = namedCode.name;
            code = namedCode.code;
        }

        public B setCode(String code) {
            this.code = code;
            self();
            //noinspection unchecked
            return (B) this;
        }

        public B setName(String name) {
            this.name = name;
            self();
            //noinspection unchecked
            return (B) this;
        }

        public B self() {
            //noinspection unchecked
            return (B) this;
        }
    }

    /**
     * Binds B to itself, so setName and setCode chain without casts.
     */
    public static final class NamedCodeConcreteBuilder extends NamedCodeBuilder<NamedCodeConcreteBuilder, NamedCode> {
        public NamedCode build() {
            return new NamedCode(this);
        }
    }
}
