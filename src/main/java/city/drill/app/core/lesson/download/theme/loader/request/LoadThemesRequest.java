/*
 * Holds a load request: the learning unit id, the themes to load and two loading flags, all final,
 * with a Boolean result.
 */
package city.drill.app.core.lesson.download.theme.loader.request;

import city.drill.app.data.api.model.MediaItem;
import city.drill.app.bus.ActionRequest;

import java.util.Collections;
import java.util.List;

public class LoadThemesRequest<THEME extends MediaItem> extends ActionRequest<Boolean> {

	public final String learningUnitId;
	public final List<THEME> themes;
	public final boolean keepRecordings;
	public final boolean backgroundLoading;

	public LoadThemesRequest(
			String learningUnitId, List<THEME> themes,
			boolean keepRecordings,
			boolean backgroundLoading) {
		this.learningUnitId = learningUnitId;
		// The list is wrapped as a read-only view. Callers cannot change it through the request,
		// but later changes to the passed list still show through.
		this.themes = Collections.unmodifiableList(themes);
		this.keepRecordings = keepRecordings;
		this.backgroundLoading = backgroundLoading;
	}

	protected String describeFields() {
		return "learningUnitId='"+ learningUnitId +"', themes="+ themes +", keepRecordings="+ keepRecordings +
				", backgroundLoading="+ backgroundLoading;
	}

	@Override
	public String toString() {
		// Subclasses can override requestName and describeFields, giving output such as
		// LoadThemesRequest{learningUnitId='x', themes=[...], keepRecordings=true,
		// backgroundLoading=false}.
		return requestName() +"{"+ describeFields() +"}";
	}

	protected String requestName() {
		return "LoadThemesRequest";
	}
}
