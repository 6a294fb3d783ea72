package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.ui.fragment.LessonSetupFragment;

/**
 * Binding class for {@code @layout/view_lesson_setup_scene_express}.
 */
 public abstract class LessonSetupSceneBinding extends ViewDataBinding {

	public final TextView subtitleText;
	public final FrameLayout frameContainer;
	public final TextView titleText;

	/**
	 * Variables set by the abstract setters below; subclasses store them here and rebind.
	 */
	protected LessonDurationModel lessonModel;
	protected LessonSetupPresenter setupModel;
	protected HintPresenter hintModel;
	protected LessonSetupFragment fragment;


	protected LessonSetupSceneBinding(
			Object bindingComponent,
			View rootView, int localFieldCount,
			View spacerEnd,
			ImageView shellIconStart,
			TextView subtitleText,
			FrameLayout frameContainer,
			ImageView shellMenuItem,
			TextView titleText)  {
		super(bindingComponent, rootView, localFieldCount);

		this.subtitleText = subtitleText;
		this.frameContainer = frameContainer;
		this.titleText = titleText;
	}


	/**
	 * Inflate view.
	 * @param inflater Layout inflater.
	 * @param root Root view to attach to.
	 * @param attachToRoot Attach to root.
	 * @return Inflated view.
	 */
	public static LessonSetupSceneBinding inflate(
			LayoutInflater inflater,
			ViewGroup root, boolean attachToRoot) {
		// Uses the default component set through DataBindingUtil.
		return inflate(inflater, root, attachToRoot,
				DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflate view.
	 * @param inflater Layout inflater.
	 * @param root Root view to attach to.
	 * @param attachToRoot Attach to root.
	 * @param bindingComponent Binding component.
	 * @return Inflated view.
	 */
	@Deprecated
	public static LessonSetupSceneBinding inflate(
			LayoutInflater inflater,
			ViewGroup root, boolean attachToRoot,
			Object bindingComponent) {
		// The cast holds only if the layout id maps to a subclass of this binding.
		return (LessonSetupSceneBinding)ViewDataBinding.inflateInternal(inflater,
				LayoutIds.view_lesson_setup_scene_express,
				root, attachToRoot, bindingComponent);
	}

	public abstract void setLessonModel(LessonDurationModel model);

	public abstract void setSetupModel(LessonSetupPresenter model);

	public abstract void setHintModel(HintPresenter model);

	public abstract void setFragment(LessonSetupFragment model);

}
