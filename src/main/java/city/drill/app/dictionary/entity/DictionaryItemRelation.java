package city.drill.app.dictionary.entity;

import j.d.i_2;
import j.d.r.v;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;

/**
 * Join entity for item-to-item links, stored in the table "DictionaryItemsRelation".
 */
public class DictionaryItemRelation extends ItemRelationBase {
    public static final j.d.r.o_2<DictionaryItemRelation, Long> parentIdProperty;

    public static final j.d.r.o_2<DictionaryItemRelation, Long> referencedIdProperty;

    public static final v<DictionaryItemRelation> descriptor;

    static {
        // Id of the linking item; a foreign key to DictionaryItem.id with cascade on delete and
        // update.
        j.d.r.b parentIdBuilder = new j.d.r.b<>("parentId", long.class);
        parentIdBuilder.M0(new o_2<DictionaryItemRelation>() {
            @Override
            public Long get(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.parentId;
            }

            @Override
            public long b(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.parentId;
            }

            @Override
            public void l(DictionaryItemRelation dictionaryItemRelation, Long value) {
                dictionaryItemRelation.parentId = value;
            }

            @Override
            public void i(DictionaryItemRelation dictionaryItemRelation, long value) {
                dictionaryItemRelation.parentId = value;
            }
        });
        parentIdBuilder.N0("parentId");
        parentIdBuilder.O0(new w<DictionaryItemRelation, y>() {
            @Override
            public y get(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.parentIdState;
            }

            @Override
            public void l(DictionaryItemRelation dictionaryItemRelation, y spProperty) {
                dictionaryItemRelation.parentIdState = spProperty;
            }
        });
        parentIdBuilder.E0(false);
        parentIdBuilder.P0(false);
        parentIdBuilder.J0(false);
        // Unlike the item columns, L0 is false for both ids of the join row.
        parentIdBuilder.L0(false);
        parentIdBuilder.S0(false);
        parentIdBuilder.D0(true);
        parentIdBuilder.R0(DictionaryItem.class);
        parentIdBuilder.Q0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return DictionaryItem.idProperty;
            }
        });
        parentIdBuilder.G0(true);
        parentIdBuilder.F0("");
        parentIdBuilder.C0(i_2.CASCADE);
        parentIdBuilder.T0(i_2.CASCADE);
        parentIdProperty = parentIdBuilder.y0();

        // Id of the linked item, configured like parentId with the same cascades.
        j.d.r.b referencedIdBuilder = new j.d.r.b<>("referencedId", long.class);
        referencedIdBuilder.M0(new o_2<DictionaryItemRelation>() {
            @Override
            public Long get(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.referencedId;
            }

            @Override
            public long b(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.referencedId;
            }

            @Override
            public void l(DictionaryItemRelation dictionaryItemRelation, Long value) {
                dictionaryItemRelation.referencedId = value;
            }

            @Override
            public void i(DictionaryItemRelation dictionaryItemRelation, long referencedId) {
                dictionaryItemRelation.referencedId = referencedId;
            }
        });
        referencedIdBuilder.N0("referencedId");
        referencedIdBuilder.O0(new w<DictionaryItemRelation, y>() {
            @Override
            public y get(DictionaryItemRelation relation) {
                return relation.referencedIdState;
            }

            @Override
            public void l(DictionaryItemRelation relation, y spProperty) {
                relation.referencedIdState = spProperty;
            }
        });
        referencedIdBuilder.E0(false);
        referencedIdBuilder.P0(false);
        referencedIdBuilder.J0(false);
        referencedIdBuilder.L0(false);
        referencedIdBuilder.S0(false);
        referencedIdBuilder.D0(true);
        referencedIdBuilder.R0(DictionaryItem.class);
        // A supplier delays reading DictionaryItem.idProperty until it has been initialised.
        referencedIdBuilder.Q0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return DictionaryItem.idProperty;
            }
        });
        referencedIdBuilder.G0(true);
        referencedIdBuilder.F0("");
        referencedIdBuilder.C0(i_2.CASCADE);
        referencedIdBuilder.T0(i_2.CASCADE);
        referencedIdProperty = referencedIdBuilder.y0();

        // The table name "DictionaryItemsRelation" differs from the class name; queries must use
        // the table name.
        j.d.r.w typeBuilder = new j.d.r.w<>(DictionaryItemRelation.class, "DictionaryItemsRelation");
        typeBuilder.h(ItemRelationBase.class);
        typeBuilder.i(true);
        typeBuilder.k(false);
        typeBuilder.o(false);
        typeBuilder.p(false);
        typeBuilder.r(false);
        typeBuilder.j(new j.d.x.l.c<DictionaryItemRelation>() {
            @Override
            public DictionaryItemRelation get() {
                return new DictionaryItemRelation();
            }
        });
        typeBuilder.n(new j.d.x.l.a<DictionaryItemRelation, j.d.s.i_2<DictionaryItemRelation>>() {
            @Override
            public j.d.s.i_2<DictionaryItemRelation> b(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.entityState;
            }
        });
        // Only the two id columns are registered; the row has no id of its own.
        typeBuilder.a(referencedIdProperty);
        typeBuilder.a(parentIdProperty);
        descriptor = typeBuilder.g();
    }

    private y parentIdState;
    private y referencedIdState;
    private final transient j.d.s.i_2<DictionaryItemRelation> entityState = new j.d.s.i_2<>(this, descriptor);

    public DictionaryItemRelation() {
    }

    /**
     * Two relations are equal when their entity states match.
     */
    @Override
    public boolean equals(Object object) {
        return (object instanceof DictionaryItemRelation)
                && ((DictionaryItemRelation) object).entityState.equals(entityState);
    }

    /**
     * Setters go through the entity state so a save records the new link ids.
     */
    public void setParentId(long parentId) {
        entityState.F(parentIdProperty, parentId);
    }

    public void setReferencedId(long referencedId) {
        entityState.F(referencedIdProperty, referencedId);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    @Override
    public String toString() {
        return entityState.toString();
    }

}
