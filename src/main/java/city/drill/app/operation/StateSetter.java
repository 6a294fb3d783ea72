package city.drill.app.operation;

import city.drill.app.util.Pair;

import j.c.n0.o_2;

public final class StateSetter implements o_2 {

    public final Object FIELD;

    public StateSetter(Object FIELD) {
        this.FIELD = FIELD;
    }

    @Override
    public final Object b(Object fields) throws Exception {
        Object field = this.FIELD;
        // Hands the pair to the outer model for the held field, then returns the field itself so
        // the chain keeps it.
        DataViewModel.access$2900(field, (Pair) fields);
        return field;
    }
}
