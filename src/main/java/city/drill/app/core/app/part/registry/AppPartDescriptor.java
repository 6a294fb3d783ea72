package city.drill.app.core.app.part.registry;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartRegistry;

import com.f2prateek.rx.preferences2.Preference;

/**
 * A part's registry entry as its module builds it; the component adds it to the descriptor set.
 */
public class AppPartDescriptor extends AppPartRegistry.Descriptor {
    public AppPartDescriptor(AppPart part, Preference<String> idSource, Preference<? extends LearningUnit> unitSource) {
        super(part, idSource, unitSource);
    }
}
