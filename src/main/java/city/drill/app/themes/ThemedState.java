package city.drill.app.themes;

import city.drill.app.data.api.model.MediaItem;
import city.drill.app.action.core.ActionManager;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;

import java.util.Collections;
import java.util.List;

/**
 * Contains the list of available themes.
 */
public class ThemedState<
        PHRASE extends TranslatedPhrase & Phrase,
        THEME extends MediaItem,
        AM extends ThemedState>
        extends ActionManager<AM> {

    /**
     * List of themes for this item.
     */
    List<THEME> mThemes;

    @Override
    public void reset() {
        super.reset();
        mThemes = null;
    }

    /**
     * For both FULL variants the theme list reference is shared rather than copied; a null
     * oldState copies nothing.
     */
    @Override
    public void copyState(AM oldState, AM newState, StateType stateType) {
        super.copyState(oldState, newState, stateType);
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)
                && oldState != null) {
            newState.mThemes = oldState.mThemes;
        }
    }

    public ThemedState() {
        init();
    }

    /**
     * Get the list of themes.
     *
     * @return The list.
     */
    public List<THEME> getThemes() {
        return mThemes;
    }

    /**
     * Constructor for themes.
     *
     * @param themes The themes to set.
     */
    public ThemedState(List<THEME> themes) {
        // A non-null list is stored as an unmodifiable view; null stays null.
        mThemes = themes != null ? Collections.unmodifiableList(themes) : null;
        init();
    }

    private void init() {

    }
}
