package city.drill.app.selection;

import city.drill.app.lesson.model.SeriesLearningUnit;

/**
 * Item presenter for series units, ordered by episode number.
 */
public class EpisodeItemPresenter<LEARNING_UNIT extends SeriesLearningUnit> extends ExpandableUnitItemPresenter<LEARNING_UNIT> {

    /** Whether the episode is a premium one; the media lists set it from the unit once. */
    public final city.drill.app.binding.BooleanObservable premium = new city.drill.app.binding.BooleanObservable(false);

    public EpisodeItemPresenter(String modelName, LEARNING_UNIT learningUnit) {
        super(modelName, learningUnit);
    }

    /**
     * The episode number is the order key, so the same id with another episode is a different
     * item.
     */
    @Override
    protected Object getOrderKey(LEARNING_UNIT oldItem) {
        return oldItem.episodeNumber;
    }
}
