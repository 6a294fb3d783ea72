package city.drill.app.state;

/**
 * Base class for state that can be copied from another instance of the same class, where copyState
 * chooses which fields move.
 */
public abstract class ProgramState<T extends ProgramState> {

    /**
     * Метод вызывается после восстановления состояния
     *
     * @param stateType тип состояния, переданный в restoreFrom
     */
    public void initializeAfterRestore(StateType stateType) {
        // Hook that runs after restoreFrom has copied the data; subclasses override it.
        timber.log.Timber.d("initializeAfterRestore: %s %s", stateType, getClass());
    }

    /**
     * Restores from {@paramref source} object into the current instance.
     *
     * @param source    State object to restore data from.
     * @param stateType Type of state to restore. To choose from {@link StateType}.
     */
    public void restoreFrom(T source, StateType stateType) {
        timber.log.Timber.d("restoreFrom: source=%s; stateType=%s", source, stateType);
        //noinspection unchecked
        copyState(source, (T) this, stateType);
        initializeAfterRestore(stateType);
    }

    /**
     * Clones the current ProgramState instance in a manner like Object.clone() method.
     * The only difference is that the method can copy some references of the original to reference in the copy.
     *
     * @param stateType Type of state to restore. To choose from {@link StateType}.
     * @return The new instance of the ProgramState.
     */
    public T softClone(StateType stateType) {
        try {
            timber.log.Timber.d("softClone: %s %s", stateType, getClass());
            long t = System.currentTimeMillis();
            //noinspection unchecked
            T newState = (T) getClass().newInstance();
            //noinspection unchecked
            copyState((T) this, newState, stateType.withoutInitialize());
            timber.log.Timber.d("softClone: time %dms %s", System.currentTimeMillis() - t, getClass());
            return newState;
        } catch (Exception e) {
            timber.log.Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    /** A soft clone of this state (see softClone). */
    public T copy(StateType stateType) {
        return softClone(stateType);
    }

    /** Restores this state from source (see restoreFrom). */
    public void copyFrom(T source, StateType stateType) {
        restoreFrom(source, stateType);
    }

    /**
     * The base does nothing; overrides should call super so parent fields are copied too.
     */
    public void copyState(T source, T newState, StateType stateType) {
    }

}
