/*
 * Help screen: a closable fragment whose layout is bound to a ShellHelpMenuItem.
 * injectDependencies casts the activity component to Injector so that it can fill the presenter
 * field. onViewCreated then sets that same object as the binding's item model, and getViewModel
 * returns it.
 */
package city.drill.app.shell.main.help.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.LayoutIds;
import city.drill.app.part.ActivePartStack;
import city.drill.app.databinding.ButtonBarBinding2;
import city.drill.app.general.popup.ui.fragment.ClosableFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.course.lesson.help.menu.item.ShellHelpMenuItem;

public class HelpFragment extends ClosableFragment<ButtonBarBinding2, ShellHelpMenuItem> {

	ShellHelpMenuItem presenter;

	public HelpFragment() {
		// The screen name is the top part's name plus ".Help", so a top part named "Words" gives
		// "Words.Help".
		super(ActivePartStack.getTopName() + ".Help");
		setSkipTracking(false);
	}

	/**
	 * Throws ClassCastException if the activity component does not implement Injector.
	 */
	@Override
	protected void injectDependencies(final ActivityComponent component) {
		((Injector) component).inject(this);
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.fragment_common_help;
	}

	@Override
	public ShellHelpMenuItem getViewModel() {
		return presenter;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerEventHandler(view, savedInstanceState);
	}

	private void registerEventHandler(final View view, final Bundle savedInstanceState) {
		// Relies on presenter having been injected before the view exists; otherwise the binding
		// receives null.
		getBinding().setItemModel(presenter);
	}

	public interface Injector {
		void inject(HelpFragment fragment);
	}
}
