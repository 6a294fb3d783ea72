/*
 * A list dialog for choosing a Course that cannot be dismissed by the usual means. The injected
 * CourseSelectPresenter acts as the view model: it is bound to the layout and gates whether the
 * adapter is enabled. When the view is created, an inner handler is registered on the event bus. A
 * confirmed selection posts a HandleResultEvent carrying the chosen course, then dismisses the
 * fragment.
 */
package city.drill.app.lesson.main.course.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.R;
import city.drill.app.bus.RequestMethod;
import city.drill.app.learning.menu2.LearningUnitSelectionAdapter;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.databinding.ButtonBarBinding;
import city.drill.app.databinding.ListScreenBinding;
import city.drill.app.features.speak.course.ui.adapter.SelectLearningUnitAdapter;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.general.common.selection.ui.fragment.BaseItemSelectionFromHolderFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;

public class CourseSelectionFragment extends BaseItemSelectionFromHolderFragment<Course,
	ProfileData,
	ListScreenBinding,
	CourseSelectPresenter> {

	public interface Injector {
		void inject(CourseSelectionFragment object);
	}

	CourseSelectPresenter courseViewModel;

	/**
	 * The component must implement Injector; injection sets courseViewModel, which getViewModel
	 * then returns.
	 */
	@Override protected void injectComponent(ActivityComponent component) {
		((Injector) component).inject(this);
	}

	@Override protected int getLayoutId() {
		return R.layout.fragment_learning_unit_selection;
	}

	/**
	 * Passes a fixed identifier to the base class and turns dismissal off, so the confirm
	 * handler's own dismiss call is the exit shown here.
	 */
	public CourseSelectionFragment() {
		super("Speak.CourseSetup");

		setDismissible(false);
	}

	@Override protected RecyclerView getRecyclerView() {
		return getBinding().recyclerView;
	}

	@Override protected void bindHolder() {
		getBinding().setViewModel(getViewModel());
	}

	/**
	 * Adapter enabling follows the presenter's confirm-visibility stream. The cast requires
	 * SelectLearningUnitAdapter to be a LearningUnitSelectionAdapter, otherwise
	 * ClassCastException.
	 */
	@Override protected LearningUnitSelectionAdapter createAdapter() {
		final SelectableWidget<?, ?, ?> selectionAdapter = new SelectLearningUnitAdapter(u2());

		selectionAdapter.enabledWhen(getViewModel().observeConfirmVisible());

		return (LearningUnitSelectionAdapter) selectionAdapter;
	}

	@Override public CourseSelectPresenter getViewModel() {
		return courseViewModel;
	}

	/**
	 * A new handler is registered on each view creation; as an inner class it can reach postEvent
	 * and dismiss.
	 */
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getEventBus().register(new CourseSelectionFragment.CourseEventHandler());
	}

	class CourseEventHandler {

		@RequestMethod
		public void handle(ItemSelectionConfirmedEvent<Course> event) {
			// The result is posted before dismiss closes the dialog, so listeners get the course even
			// though the fragment is leaving.
			postEvent(new HandleResultEvent<>(event.item));

			CourseSelectionFragment.this.dismiss();
		}

	}

}
