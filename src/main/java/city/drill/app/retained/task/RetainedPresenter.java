/*
 * Holds a ProgramMessageManager; during construction it registers that manager through
 * addChildEntry with a false flag and then calls initialize, in that order.
 */
package city.drill.app.retained.task;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.operation.OperationBase;
import city.drill.app.content.loader.ProgramMessageManager;

/**
 * This presenter is retained across fragment (re)creations.
 */
@RetainedFragmentScope
public class RetainedPresenter extends OperationBase<Void, Void> {

	public ProgramMessageManager stateHolder;

	public RetainedPresenter(ProgramMessageManager pm) {
		stateHolder = pm;
		bindActions();
	}

	private void bindActions() {
		addChildEntry(stateHolder, false);
		initialize();
	}
}
