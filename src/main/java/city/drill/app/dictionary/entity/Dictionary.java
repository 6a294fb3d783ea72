package city.drill.app.dictionary.entity;

import j.d.r.u;
import j.d.r.v;
import j.d.s.i_2;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;

import java.sql.Timestamp;

/**
 * Dictionary entity. The static block registers each field with its getter, setter and state
 * holder, then builds the type descriptor from them.
 */
public class Dictionary extends DictionaryBase {

    public static final u<Dictionary, String> languageProperty;

    public static final j.d.r.o_2<Dictionary, Timestamp> dateProperty;

    public static final j.d.r.o_2<Dictionary, Long> idProperty;

    public static final v<Dictionary> descriptor;

    static {
        // Language column: not a key, marked nullable-style flags as set below, and flagged for an
        // index with an empty index name.
        j.d.r.b languageBuilder = new j.d.r.b<>("language", String.class);
        languageBuilder.M0(new w<Dictionary, String>() {
            @Override
            public String get(Dictionary instance) {
                return instance.language;
            }

            @Override
            public void l(Dictionary instance, String value) {
                instance.language = value;
            }
        });
        languageBuilder.N0("language");
        languageBuilder.O0(new w<Dictionary, y>() {
            @Override
            public y get(Dictionary dictionary) {
                return dictionary.languageState;
            }

            @Override
            public void l(Dictionary dictionary, y spProperty) {
                dictionary.languageState = spProperty;
            }
        });
        languageBuilder.E0(false);
        languageBuilder.P0(false);
        languageBuilder.J0(false);
        languageBuilder.L0(true);
        languageBuilder.S0(false);
        languageBuilder.G0(true);
        // An empty index name here, unlike the named text index on items.
        languageBuilder.F0("");
        languageProperty = languageBuilder.z0();

        // Date column, built like language but with no index.
        j.d.r.b dateBuilder = new j.d.r.b<>("date", Timestamp.class);
        dateBuilder.M0(new w<Dictionary, Timestamp>() {
            @Override
            public Timestamp get(Dictionary instance) {
                return instance.date;
            }

            @Override
            public void l(Dictionary instance, Timestamp value) {
                instance.date = value;
            }
        });
        dateBuilder.N0("date");
        dateBuilder.O0(new w<Dictionary, y>() {
            @Override
            public y get(Dictionary dictionary) {
                return dictionary.dateState;
            }

            @Override
            public void l(Dictionary dictionary, y spProperty) {
                dictionary.dateState = spProperty;
            }
        });
        dateBuilder.E0(false);
        dateBuilder.P0(false);
        dateBuilder.J0(false);
        dateBuilder.L0(true);
        dateBuilder.S0(false);
        dateProperty = dateBuilder.y0();

        // Primary key column: the I0, E0 and P0 flags are set only here among the dictionary's
        // fields.
        j.d.r.b idBuilder = new j.d.r.b<>("id", long.class);
        // The primitive accessor pair b and i avoids boxing the long id; both pairs write the same
        // field.
        idBuilder.M0(new o_2<Dictionary>() {
            @Override
            public Long get(Dictionary dictionary) {
                return dictionary.id;
            }

            @Override
            public long b(Dictionary dictionary) {
                return dictionary.id;
            }

            @Override
            public void l(Dictionary dictionary, Long value) {
                dictionary.id = value;
            }

            @Override
            public void i(Dictionary dictionary, long value) {
                dictionary.id = value;
            }
        });
        idBuilder.N0("id");
        idBuilder.O0(new w<Dictionary, y>() {
            @Override
            public y get(Dictionary dictionary) {
                return dictionary.idState;
            }

            @Override
            public void l(Dictionary dictionary, y spProperty) {
                dictionary.idState = spProperty;
            }
        });
        idBuilder.I0(true);
        idBuilder.E0(true);
        idBuilder.P0(true);
        idBuilder.J0(false);
        idBuilder.L0(false);
        idBuilder.S0(false);
        idProperty = idBuilder.y0();

        // Type descriptor for the "Dictionary" table, using DictionaryBase as its base class.
        j.d.r.w typeBuilder = new j.d.r.w<>(Dictionary.class, "Dictionary");
        typeBuilder.h(DictionaryBase.class);
        typeBuilder.i(true);
        typeBuilder.k(false);
        typeBuilder.o(false);
        typeBuilder.p(false);
        typeBuilder.r(false);
        // Factory used to create empty instances when rows are read.
        typeBuilder.j(new j.d.x.l.c<Dictionary>() {
            @Override
            public Dictionary get() {
                return new Dictionary();
            }
        });
        typeBuilder.n(new j.d.x.l.a<Dictionary, i_2<Dictionary>>() {
            @Override
            public i_2<Dictionary> b(Dictionary dictionary) {
                return dictionary.entityState;
            }
        });
        // The descriptor only knows the properties added here; a new field must also be added to
        // this list.
        typeBuilder.a(languageProperty);
        typeBuilder.a(dateProperty);
        typeBuilder.a(idProperty);
        descriptor = typeBuilder.g();
    }

    private y idState;
    private y languageState;
    private y dateState;
    /**
     * Per-instance entity state built from the descriptor, so the static block must run first;
     * transient keeps it out of serialization.
     */
    private final transient i_2<Dictionary> entityState = new i_2<>(this, descriptor);

    public Dictionary() {
    }

    /**
     * Equality and hash delegate to the entity state rather than to the fields.
     */
    @Override
    public boolean equals(Object object) {
        return (object instanceof Dictionary)
                && ((Dictionary) object).entityState.equals(entityState);
    }

    public Timestamp getDate() {
        return entityState.q(dateProperty);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    /**
     * Setters go through the entity state so the change is tracked; assigning the field directly
     * would bypass it.
     */
    public void setDate(Timestamp date) {
        entityState.F(dateProperty, date);
    }

    public void setLanguage(String language) {
        entityState.F(languageProperty, language);
    }

    @Override
    public String toString() {
        return entityState.toString();
    }
}
