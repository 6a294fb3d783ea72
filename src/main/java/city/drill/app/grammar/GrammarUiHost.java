/*
 * Lets a host hand out builders for the grammar state component.
 */
package city.drill.app.grammar;

import city.drill.app.grammar.main.ui.fragment.GrammarStateComponent;

public interface GrammarUiHost {
    public GrammarStateComponent.Builder grammarStateComponentBuilder();
}
