package city.drill.app.domain.dictionary.model.entity;

import city.drill.app.dictionary.model2.DictionaryItem;
import city.drill.app.dictionary.model2.DictionaryItemRecord;
import j.d.r.q_2;
import j.d.r.r;
import j.d.r.u;
import j.d.r.v;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;

/**
 * Entity for one alternative recognition text tied to a dictionary item. All reads and writes go
 * through entityState, which SCHEMA below binds to the inherited fields.
 */
public class RecognitionAlternative extends DictionaryItemRecord {

    /**
     * Built with SCHEMA, so this initializer depends on the static block having run first, which
     * class loading ensures.
     */
    private transient final j.d.s.i_2<RecognitionAlternative> entityState = new j.d.s.i_2<RecognitionAlternative>(this, SCHEMA);

    /**
     * Equality and hashing are delegated to entityState, so two instances compare by their tracked
     * attribute state rather than by reference.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RecognitionAlternative && ((RecognitionAlternative) o).entityState.equals(entityState);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    public DictionaryItem getDictionaryItem() {
        return entityState.q(dictionaryItem);
    }

    public long getId() {
        return entityState.q(id2);
    }

    public String getText() {
        return entityState.q(text2);
    }

    /**
     * Writes go through entityState rather than the field directly, so the change is recorded for
     * the next save.
     */
    public void setDictionaryItem(DictionaryItem value) {
        entityState.F(dictionaryItem, value);
    }

    public void setSynchronizedWithServer(boolean value) {
        entityState.F(synchronizedWithServer, value);
    }

    public void setText(String value) {
        entityState.F(text2, value);
    }

    @Override
    public String toString() {
        return entityState.toString();
    }

    /**
     * Per-attribute slots that the schema's O0 accessors read and write. They are only reached
     * through those accessors.
     */
    private y idInfo;
    private y textInfo;
    private y dictionaryItemInfo;
    private y synchronizedInfo;

    public static final j.d.r.o_2<RecognitionAlternative, Long> id2;

    public static final u<RecognitionAlternative, String> text2;

    /**
     * Foreign-key column view of the dictionaryItem relation. It is registered with e() rather
     * than a() when the schema is built.
     */
    public static final r<Long> dictionaryItemId;

    public static final q_2<RecognitionAlternative, DictionaryItem> dictionaryItem;

    public static final q_2<RecognitionAlternative, Boolean> synchronizedWithServer;

    public static final v<RecognitionAlternative> SCHEMA;

    static {

        // Declared as long.class with primitive accessors (b and i) alongside the boxed ones, so
        // the id is read and written without boxing.
        j.d.r.b<RecognitionAlternative, Long> idBuilder = new j.d.r.b<>("id", long.class);
        idBuilder.M0(new o_2<RecognitionAlternative>() {
            @Override
            public Long get(RecognitionAlternative instance) {
                return instance.id;
            }

            @Override
            public long b(RecognitionAlternative instance) {
                return instance.id;
            }

            @Override
            public void l(RecognitionAlternative instance, Long value) {
                instance.id = value;
            }

            @Override
            public void i(RecognitionAlternative instance, long value) {
                instance.id = value;
            }
        });
        idBuilder.N0("id");
        idBuilder.O0(new w<RecognitionAlternative, y>() {
            @Override
            public y get(RecognitionAlternative instance) {
                return instance.idInfo;
            }

            @Override
            public void l(RecognitionAlternative instance, y value) {
                instance.idInfo = value;
            }
        });
        idBuilder.I0(true);
        idBuilder.E0(true);
        idBuilder.P0(true);
        idBuilder.J0(false);
        idBuilder.L0(false);
        idBuilder.S0(false);
        // y0 is used only for the id attribute. The other attributes are built with z0 or x0.
        id2 = idBuilder.y0();

        j.d.r.b<RecognitionAlternative, String> textBuilder = new j.d.r.b<>("text", String.class);
        textBuilder.M0(new w<RecognitionAlternative, String>() {
            @Override
            public String get(RecognitionAlternative instance) {
                return instance.text;
            }

            @Override
            public void l(RecognitionAlternative instance, String value) {
                instance.text = value;
            }
        });
        textBuilder.N0("text");
        textBuilder.O0(new w<RecognitionAlternative, y>() {
            @Override
            public y get(RecognitionAlternative instance) {
                return instance.textInfo;
            }

            @Override
            public void l(RecognitionAlternative instance, y value) {
                instance.textInfo = value;
            }
        });
        textBuilder.E0(false);
        textBuilder.P0(false);
        textBuilder.J0(false);
        textBuilder.L0(true);
        textBuilder.S0(false);
        textBuilder.G0(true);
        // Same F0("") and G0(true) pair as on the foreign-key builders below.
        textBuilder.F0("");
        text2 = textBuilder.z0();

        // Shares the column name "dictionaryItem" with the relation builder below, so both
        // describe the same stored column. Any change must be made to both.
        j.d.r.b<RecognitionAlternative, Long> dictionaryItemIdBuilder = new j.d.r.b<>("dictionaryItem", long.class);
        dictionaryItemIdBuilder.E0(false);
        dictionaryItemIdBuilder.P0(false);
        dictionaryItemIdBuilder.J0(false);
        dictionaryItemIdBuilder.L0(true);
        dictionaryItemIdBuilder.S0(false);
        dictionaryItemIdBuilder.D0(true);
        dictionaryItemIdBuilder.R0(DictionaryItem.class);
        dictionaryItemIdBuilder.Q0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return DictionaryItem.ID;
            }
        });
        dictionaryItemIdBuilder.G0(true);
        dictionaryItemIdBuilder.F0("");
        // The two CASCADE settings and SAVE are repeated on the relation builder, and the two must
        // stay in step.
        dictionaryItemIdBuilder.C0(j.d.i_2.CASCADE);
        dictionaryItemIdBuilder.T0(j.d.i_2.CASCADE);
        dictionaryItemIdBuilder.B0(j.d.b.SAVE);
        // Points back at DictionaryItem.RECOGNITION_ALTERNATIVES, the inverse side of this
        // relation. The supplier defers the lookup until first use.
        dictionaryItemIdBuilder.K0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return DictionaryItem.RECOGNITION_ALTERNATIVES;
            }
        });
        dictionaryItemId = dictionaryItemIdBuilder.x0();

        j.d.r.b<RecognitionAlternative, DictionaryItem> dictionaryItemBuilder = new j.d.r.b<>("dictionaryItem", DictionaryItem.class);
        dictionaryItemBuilder.M0(new w<RecognitionAlternative, DictionaryItem>() {
            @Override
            public DictionaryItem get(RecognitionAlternative instance) {
                return instance.item;
            }

            @Override
            public void l(RecognitionAlternative instance, DictionaryItem value) {
                instance.item = value;
            }
        });
        dictionaryItemBuilder.N0("dictionaryItem");
        dictionaryItemBuilder.O0(new w<RecognitionAlternative, y>() {
            @Override
            public y get(RecognitionAlternative instance) {
                return instance.dictionaryItemInfo;
            }

            @Override
            public void l(RecognitionAlternative instance, y value) {
                instance.dictionaryItemInfo = value;
            }
        });
        dictionaryItemBuilder.E0(false);
        dictionaryItemBuilder.P0(false);
        dictionaryItemBuilder.J0(false);
        dictionaryItemBuilder.L0(true);
        dictionaryItemBuilder.S0(false);
        dictionaryItemBuilder.D0(true);
        dictionaryItemBuilder.R0(DictionaryItem.class);
        dictionaryItemBuilder.Q0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return DictionaryItem.ID;
            }
        });
        dictionaryItemBuilder.G0(true);
        dictionaryItemBuilder.F0("");
        dictionaryItemBuilder.C0(j.d.i_2.CASCADE);
        dictionaryItemBuilder.T0(j.d.i_2.CASCADE);
        dictionaryItemBuilder.B0(j.d.b.SAVE);
        // MANY_TO_ONE is set only here, not on the key-column attribute above.
        dictionaryItemBuilder.A0(j.d.r.e_2.MANY_TO_ONE);
        dictionaryItemBuilder.K0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return DictionaryItem.RECOGNITION_ALTERNATIVES;
            }
        });
        dictionaryItem = dictionaryItemBuilder.x0();

        // Maps onto the inherited field named enabled, not a field named synchronizedWithServer.
        j.d.r.b<RecognitionAlternative, Boolean> synchronizedBuilder = new j.d.r.b<>("synchronizedWithServer", boolean.class);
        synchronizedBuilder.M0(new j.d.s.a<RecognitionAlternative>() {
            @Override
            public Boolean get(RecognitionAlternative instance) {
                return instance.enabled;
            }

            @Override
            public boolean a(RecognitionAlternative instance) {
                return instance.enabled;
            }

            @Override
            public void l(RecognitionAlternative instance, Boolean value) {
                instance.enabled = value;
            }

            @Override
            public void g(RecognitionAlternative instance, boolean value) {
                instance.enabled = value;
            }
        });
        synchronizedBuilder.N0("synchronizedWithServer");
        synchronizedBuilder.O0(new w<RecognitionAlternative, y>() {
            @Override
            public y get(RecognitionAlternative instance) {
                return instance.synchronizedInfo;
            }

            @Override
            public void l(RecognitionAlternative instance, y value) {
                instance.synchronizedInfo = value;
            }
        });
        synchronizedBuilder.E0(false);
        synchronizedBuilder.P0(false);
        synchronizedBuilder.J0(false);
        synchronizedBuilder.L0(false);
        synchronizedBuilder.S0(false);
        synchronizedWithServer = synchronizedBuilder.x0();

        j.d.r.w<RecognitionAlternative> schemaBuilder = new j.d.r.w<>(RecognitionAlternative.class,"RecognitionAlternative");
        // Ties this type to DictionaryItemRecord, whose fields (id, text, item, enabled) the
        // accessors above use.
        schemaBuilder.h(DictionaryItemRecord.class);
        schemaBuilder.i(true);
        schemaBuilder.k(false);
        schemaBuilder.o(false);
        schemaBuilder.p(false);
        schemaBuilder.r(false);
        // Factory the schema calls to create fresh instances, so a no-argument constructor must
        // remain.
        schemaBuilder.j(new j.d.x.l.c<RecognitionAlternative>() {
            @Override
            public RecognitionAlternative get() {
                return new RecognitionAlternative();
            }
        });
        schemaBuilder.n(new j.d.x.l.a<RecognitionAlternative, j.d.s.i_2<RecognitionAlternative>>() {
            @Override
            public j.d.s.i_2<RecognitionAlternative> b(RecognitionAlternative instance) {
                return instance.entityState;
            }
        });
        schemaBuilder.a(dictionaryItem);
        schemaBuilder.a(synchronizedWithServer);
        schemaBuilder.a(text2);
        schemaBuilder.a(id2);
        // The key-column attribute is added with e(), separately from the four attributes added
        // with a().
        schemaBuilder.e(dictionaryItemId);
        SCHEMA = schemaBuilder.g();
    }
}
