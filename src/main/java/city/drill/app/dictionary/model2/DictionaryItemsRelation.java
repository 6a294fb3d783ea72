package city.drill.app.dictionary.model2;

import j.d.r.v;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;

/**
 * Row of the item-to-item link table behind RELATED_ITEMS and REFERENCED_BY.
 */
public class DictionaryItemsRelation extends DictionaryItemRelationBase {
	public void setParentId(long parentId) {
		// Writes through the entity state so the change is tracked.
		mEntityState.F(PARENT_ID, parentId);
	}

	public void setReferencedId(long referencedId) {
		mEntityState.F(REFERENCED_ID, referencedId);
	}

	@Override
	public int hashCode() {
		return mEntityState.hashCode();
	}

	@Override
	public String toString() {
		return mEntityState.toString();
	}

	//region MODEL
	@Override
	public boolean equals(Object obj) {
		// Equality rests wholly on the entity state, matching hashCode.
		return obj instanceof DictionaryItemsRelation && ((DictionaryItemsRelation)obj).mEntityState.equals(mEntityState);
	}

	/**
	 * Transient; it depends on TYPE being initialised before any instance exists.
	 */
	private final transient j.d.s.i_2<DictionaryItemsRelation> mEntityState = new j.d.s.i_2<>(this, TYPE);
	private y parentState;
	private y referencedState;

	/**
	 * Both ids carry the same first flag, so together they make up the row key; each points at
	 * DictionaryItem.ID with cascade.
	 */
	public static final j.d.r.o_2<DictionaryItemsRelation, Long> PARENT_ID = new j.d.r.b("parentId", long.class)
            .M0(
                    new o_2<DictionaryItemsRelation>() {
                        @Override
                        public Long get(DictionaryItemsRelation object) {
                            return object.parentId;
                        }

                        @Override
                        public long b(DictionaryItemsRelation object) {
                            return object.parentId;
                        }

                        @Override
                        public void l(DictionaryItemsRelation object, Long value) {
                            object.parentId = value;
                        }

                        @Override
                        public void i(DictionaryItemsRelation object, long value) {
                            object.parentId = value;
                        }
                    })
            .N0("parentId").O0(
								   new w<DictionaryItemsRelation, y>() {
									   @Override
									   public y get(DictionaryItemsRelation object) {
										   return object.parentState;
									   }
									   @Override
									   public void l(DictionaryItemsRelation object, y value) {
										   object.parentState = value;
									   }
								   }
            ).I0(true)
            .E0(false)
            .P0(false)
            .J0(false)
            .L0(false)
            .S0(false)
            .D0(true)
            .R0(DictionaryItem.class)
            .Q0(new j.d.x.l.c<j.d.r.a>() {
                       @Override
                       public j.d.r.a get() {
                           return DictionaryItem.ID;
                       }
                   }
            )
            .G0(true)
            .F0("")
			.C0(j.d.i_2.CASCADE)
			.T0(j.d.i_2.CASCADE)
            .y0();

    /**
     * Second half of the row key; on cascade, deleting either item removes the link row.
     */
    public static final j.d.r.o_2<DictionaryItemsRelation, Long> REFERENCED_ID = new j.d.r.b("referencedId", long.class)
            .M0(
                    new o_2<DictionaryItemsRelation>() {
                        @Override
                        public Long get(DictionaryItemsRelation object) {
                            return object.referencedId;
                        }

                        @Override
                        public long b(DictionaryItemsRelation object) {
                            return object.referencedId;
                        }

                        @Override
                        public void l(DictionaryItemsRelation object, Long value) {
                            object.referencedId = value;
                        }

                        @Override
                        public void i(DictionaryItemsRelation object, long value) {
                            object.referencedId = value;
                        }
                    })
            .N0("referencedId").O0(
									new w<DictionaryItemsRelation, y>() {
										@Override
										public y get(DictionaryItemsRelation object) {
											return object.referencedState;
										}
										@Override
										public void l(DictionaryItemsRelation object, y value) {
											object.referencedState = value;
										}
									}
    ).I0(true)
			.E0(false)
			.P0(false)
			.J0(false)
			.L0(false)
			.S0(false)
            .D0(true)
            .R0(DictionaryItem.class)
            .Q0(new j.d.x.l.c<j.d.r.a>() {
                    @Override
                    public j.d.r.a get() {
                        return DictionaryItem.ID;
                    }
                }
            )
			.C0(j.d.i_2.CASCADE)
			.T0(j.d.i_2.CASCADE)
			.y0();

	/**
	 * Lists both key columns; each references DictionaryItem.ID.
	 */
	public static final v<DictionaryItemsRelation> TYPE = new j.d.r.w<DictionaryItemsRelation>(DictionaryItemsRelation.class, "DictionaryItemsRelation")
            .h(DictionaryItemRelationBase.class)
			.i(true)
			.k(false)
			.o(false)
			.p(false)
			.r(false)
			.j(new j.d.x.l.c<DictionaryItemsRelation>() {
				   @Override
				   public DictionaryItemsRelation get() {
					   return new DictionaryItemsRelation();
				   }
			   }
			)
			.n(new j.d.x.l.a<DictionaryItemsRelation, j.d.s.i_2<DictionaryItemsRelation>>() {
				   @Override
				   public j.d.s.i_2<DictionaryItemsRelation> b(DictionaryItemsRelation object) {
					   return object.mEntityState;
				   }
			   }
			)
			.a(REFERENCED_ID)
			.a(PARENT_ID)
			.g();
//endregion
}
