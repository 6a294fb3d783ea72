package city.drill.app.shell.main.help.ui.fragment;

import city.drill.app.course.lesson.help.menu.item.ShellHelpMenuItem;

public final class HelpFragmentBinder {

	// Hands the injected presenter to the fragment.
	public static void injectPresenter(HelpFragment fragment, ShellHelpMenuItem presenter) {
		fragment.presenter = presenter;
	}

}
