/*
 * Abstract data binding for a row of four included menu item bindings driven by a
 * ShellMenuPresenter. The constructor stores each item binding and registers it as a child of this
 * one, and subclasses supply setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.progress.viewmodel.ShellMenuPresenter;

 public abstract class ButtonRowBinding extends ViewDataBinding {

	public final MenuItemBinding2 secondButton;
	public final MenuItemBinding2 firstButton;
	public final MenuItemBinding2 fourthButton;
	public final MenuItemBinding2 thirdButton;

	protected ShellMenuPresenter viewModel;


	protected ButtonRowBinding(
			Object bindingComponent,
			View rootView, int localFieldCount,
			city.drill.app.databinding.MenuItemBinding2 itemFirstButton,
			city.drill.app.databinding.MenuItemBinding2 itemSecondButton,
			Space spacerEnd,
			city.drill.app.databinding.MenuItemBinding2 itemThirdButton,
			city.drill.app.databinding.MenuItemBinding2 itemFourthButton)  {
		super(bindingComponent, rootView, localFieldCount);

		this.firstButton = itemFirstButton;
		// setContainedBinding makes the included item a child of this binding, so executing this
		// binding's pending bindings also executes the item's.
		setContainedBinding(this.firstButton);
		this.secondButton = itemSecondButton;
		setContainedBinding(this.secondButton);
		this.thirdButton = itemThirdButton;
		setContainedBinding(this.thirdButton);
		this.fourthButton = itemFourthButton;
		setContainedBinding(this.fourthButton);
	}

	public abstract void setViewModel(ShellMenuPresenter model);

}
