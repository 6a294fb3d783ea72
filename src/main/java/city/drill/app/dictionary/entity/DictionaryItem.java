package city.drill.app.dictionary.entity;

import j.d.i_2;
import j.d.r.q_2;
import j.d.r.r;
import j.d.r.t;
import j.d.r.u;
import j.d.r.v;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;

import java.util.Set;

/**
 * Элемент словаря начальных форм и его связи с другими элементами
 */
public class DictionaryItem extends DictionaryItemBase {

    /**
     * ID - id строки
     *
     * */

    public static final j.d.r.o_2<DictionaryItem, Long> idProperty;

    /**
     * TEXT - текст элемента
     *
     *
     * */
    public static final u<DictionaryItem, String> textProperty;

    /**
     * DICTIONARY_ID - ссылка на id словаря
     *
     * */
    public static final r<Long> dictionaryIdProperty;

    /**
     * DICTIONARY - Объект класса DictionaryBase
     *
     *
     * */

    public static final q_2<DictionaryItem, DictionaryBase> dictionaryProperty;

    public static final j.d.r.a<DictionaryItem, Set<DictionaryItem>> relatedItemsProperty;

    public static final j.d.r.a<DictionaryItem, Set<DictionaryItem>> parentItemsProperty;

    public static final v<DictionaryItem> descriptor;

    static {
        // Primary key column of items, configured the same way as the dictionary id.
        j.d.r.b idBuilder = new j.d.r.b<>("id", long.class);
        idBuilder.M0(new o_2<DictionaryItem>() {
            @Override
            public Long get(DictionaryItem dictionaryItem) {
                return dictionaryItem.id;
            }

            @Override
            public long b(DictionaryItem dictionaryItem) {
                return dictionaryItem.id;
            }

            @Override
            public void l(DictionaryItem dictionaryItem, Long value) {
                dictionaryItem.id = value;
            }

            @Override
            public void i(DictionaryItem dictionaryItem, long value) {
                dictionaryItem.id = value;
            }
        });
        idBuilder.N0("id");
        idBuilder.O0(new w<DictionaryItem, y>() {
            @Override
            public y get(DictionaryItem dictionaryItem) {
                return dictionaryItem.idState;
            }

            @Override
            public void l(DictionaryItem dictionaryItem, y spProperty) {
                dictionaryItem.idState = spProperty;
            }
        });
        idBuilder.I0(true);
        idBuilder.E0(true);
        idBuilder.P0(true);
        idBuilder.J0(false);
        idBuilder.L0(false);
        idBuilder.S0(false);
        idProperty = idBuilder.y0();

        // Text column, indexed under the name "dictionary_item_text_index".
        j.d.r.b textBuilder = new j.d.r.b<>("text", String.class);
        textBuilder.M0(new w<DictionaryItem, String>() {
            @Override
            public String get(DictionaryItem instance) {
                return instance.text;
            }

            @Override
            public void l(DictionaryItem instance, String value) {
                instance.text = value;
            }
        });
        textBuilder.N0("text");
        textBuilder.O0(new w<DictionaryItem, y>() {
            @Override
            public y get(DictionaryItem dictionaryItem) {
                return dictionaryItem.textState;
            }

            @Override
            public void l(DictionaryItem dictionaryItem, y spProperty) {
                dictionaryItem.textState = spProperty;
            }
        });
        textBuilder.E0(false);
        textBuilder.P0(false);
        textBuilder.J0(false);
        textBuilder.L0(true);
        textBuilder.S0(false);
        textBuilder.G0(true);
        textBuilder.F0("dictionary_item_text_index");
        textProperty = textBuilder.z0();

        // Foreign key column "dictionary" holding the owning dictionary's id; it has no accessor
        // and is registered through e rather than a, so it only describes the stored column.
        j.d.r.b dictionaryIdBuilder = new j.d.r.b<>("dictionary", long.class);
        dictionaryIdBuilder.E0(false);
        dictionaryIdBuilder.P0(false);
        dictionaryIdBuilder.J0(false);
        dictionaryIdBuilder.L0(true);
        dictionaryIdBuilder.S0(false);
        dictionaryIdBuilder.D0(true);
        dictionaryIdBuilder.R0(Dictionary.class);
        // Resolved lazily through a supplier so Dictionary.idProperty can be read after that
        // class's static block has run.
        dictionaryIdBuilder.Q0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return Dictionary.idProperty;
            }
        });
        dictionaryIdBuilder.G0(true);
        dictionaryIdBuilder.F0("");
        // Deleting or updating the referenced dictionary cascades to its items.
        dictionaryIdBuilder.C0(i_2.CASCADE);
        dictionaryIdBuilder.T0(i_2.CASCADE);
        dictionaryIdBuilder.B0(j.d.b.SAVE);
        dictionaryIdProperty = dictionaryIdBuilder.x0();

        // Object view of the same "dictionary" column, many items to one dictionary; it shares the
        // cascade and SAVE settings of the id column above.
        j.d.r.b dictionaryBuilder = new j.d.r.b<>("dictionary", DictionaryBase.class);
        dictionaryBuilder.M0(new w<DictionaryItem, DictionaryBase>() {
            @Override
            public DictionaryBase get(DictionaryItem instance) {
                return instance.dictionary;
            }

            @Override
            public void l(DictionaryItem instance, DictionaryBase value) {
                instance.dictionary = value;
            }
        });
        dictionaryBuilder.N0("dictionary");
        dictionaryBuilder.O0(new w<DictionaryItem, y>() {
            @Override
            public y get(DictionaryItem dictionaryItem) {
                return dictionaryItem.dictionaryState;
            }

            @Override
            public void l(DictionaryItem dictionaryItem, y spProperty) {
                dictionaryItem.dictionaryState = spProperty;
            }
        });
        dictionaryBuilder.E0(false);
        dictionaryBuilder.P0(false);
        dictionaryBuilder.J0(false);
        dictionaryBuilder.L0(true);
        dictionaryBuilder.S0(false);
        dictionaryBuilder.D0(true);
        dictionaryBuilder.R0(Dictionary.class);
        dictionaryBuilder.Q0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return Dictionary.idProperty;
            }
        });
        dictionaryBuilder.G0(true);
        dictionaryBuilder.F0("");
        dictionaryBuilder.C0(i_2.CASCADE);
        dictionaryBuilder.T0(i_2.CASCADE);
        dictionaryBuilder.B0(j.d.b.SAVE);
        dictionaryBuilder.A0(j.d.r.e_2.MANY_TO_ONE);
        dictionaryProperty = dictionaryBuilder.x0();

        // Items linked from this item, many-to-many through the ItemRelationBase join table.
        j.d.r.b relatedItemsBuilder = new t<>("relatedItems", Set.class, DictionaryItem.class);
        relatedItemsBuilder.M0(new w<DictionaryItem, Set<DictionaryItem>>() {
            @Override
            public Set<DictionaryItem> get(DictionaryItem instance) {
                return instance.relatedItems;
            }

            @Override
            public void l(DictionaryItem instance, Set<DictionaryItem> value) {
                instance.relatedItems = value;
            }
        });
        relatedItemsBuilder.N0("relatedItems");
        relatedItemsBuilder.O0(new w<DictionaryItem, y>() {
            @Override
            public y get(DictionaryItem dictionaryItem) {
                return dictionaryItem.relatedItemsState;
            }

            @Override
            public void l(DictionaryItem dictionaryItem, y spProperty) {
                dictionaryItem.relatedItemsState = spProperty;
            }
        });
        relatedItemsBuilder.E0(false);
        relatedItemsBuilder.P0(true);
        relatedItemsBuilder.J0(false);
        relatedItemsBuilder.L0(true);
        relatedItemsBuilder.S0(false);
        // DELETE cascade on the link sets, while the dictionary reference uses SAVE.
        relatedItemsBuilder.B0(j.d.b.DELETE);
        relatedItemsBuilder.A0(j.d.r.e_2.MANY_TO_MANY);
        relatedItemsBuilder.R0(ItemRelationBase.class);
        relatedItemsProperty = relatedItemsBuilder.x0();

        // The reverse direction of the same join table: items that link to this item.
        j.d.r.b parentItemsBuilder = new t<>("parentItems", Set.class, DictionaryItem.class);
        parentItemsBuilder.M0(new w<DictionaryItem, Set<DictionaryItem>>() {
            @Override
            public Set<DictionaryItem> get(DictionaryItem instance) {
                return instance.parentItems;
            }

            @Override
            public void l(DictionaryItem instance, Set<DictionaryItem> value) {
                instance.parentItems = value;
            }
        });
        parentItemsBuilder.N0("parentItems");
        parentItemsBuilder.O0(new w<DictionaryItem, y>() {
            @Override
            public y get(DictionaryItem dictionaryItem) {
                return dictionaryItem.parentItemsState;
            }

            @Override
            public void l(DictionaryItem dictionaryItem, y spProperty) {
                dictionaryItem.parentItemsState = spProperty;
            }
        });
        parentItemsBuilder.E0(false);
        parentItemsBuilder.P0(true);
        parentItemsBuilder.J0(false);
        parentItemsBuilder.L0(true);
        parentItemsBuilder.S0(false);
        parentItemsBuilder.B0(j.d.b.DELETE);
        parentItemsBuilder.A0(j.d.r.e_2.MANY_TO_MANY);
        parentItemsBuilder.R0(ItemRelationBase.class);
        parentItemsProperty = parentItemsBuilder.x0();

        j.d.r.w typeBuilder = new j.d.r.w<>(DictionaryItem.class, "DictionaryItem");
        typeBuilder.h(DictionaryItemBase.class);
        typeBuilder.i(true);
        typeBuilder.k(false);
        typeBuilder.o(false);
        typeBuilder.p(false);
        typeBuilder.r(false);
        typeBuilder.j(new j.d.x.l.c<DictionaryItem>() {
            @Override
            public DictionaryItem get() {
                return new DictionaryItem();
            }
        });
        typeBuilder.n(new j.d.x.l.a<DictionaryItem, j.d.s.i_2<DictionaryItem>>() {
            @Override
            public j.d.s.i_2<DictionaryItem> b(DictionaryItem dictionaryItem) {
                return dictionaryItem.entityState;
            }
        });
        // All mapped properties must be added here; the dictionaryId column is added separately
        // with e.
        typeBuilder.a(relatedItemsProperty);
        typeBuilder.a(parentItemsProperty);
        typeBuilder.a(dictionaryProperty);
        typeBuilder.a(textProperty);
        typeBuilder.a(idProperty);
        typeBuilder.e(dictionaryIdProperty);
        descriptor = typeBuilder.g();
    }

    private y idState;
    private y textState;
    private y dictionaryState;
    private y relatedItemsState;
    private y parentItemsState;
    /**
     * Built from the descriptor, so it depends on the static block completing before any instance
     * is created.
     */
    private final transient j.d.s.i_2<DictionaryItem> entityState = new j.d.s.i_2<>(this, descriptor);

    public DictionaryItem() {
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof DictionaryItem)
                && ((DictionaryItem) object).entityState.equals(entityState);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    /**
     * Reads through the entity state, so the value reflects tracked changes.
     */
    public long getId() {
        return entityState.q(idProperty);
    }

    public String getText() {
        return entityState.q(textProperty);
    }

    /**
     * Sets the owner through the entity state so the foreign key is written on save.
     */
    public void setDictionary(DictionaryBase dictionary) {
        entityState.F(dictionaryProperty, dictionary);
    }

    public void setText(String text) {
        entityState.F(textProperty, text);
    }

    @Override
    public String toString() {
        return entityState.toString();
    }
}
