/*
 * Describes a request to fetch theme files for a LoadThemesRequest, and its outcomes. The payload
 * is a list of File objects, not THEME values; THEME only links the request and result types.
 * Result.create decides by isOk(), and both outcomes keep the page on MAIN.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.api.model.MediaItem;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.core.lesson.download.theme.loader.request.LoadThemesRequest;

import java.io.File;
import java.util.List;

public class LoadThemes<THEME extends MediaItem> extends SimpleStateOperation<LoadThemes.Result<THEME>> {
    public final LoadThemesRequest<THEME> request;

    /**
     * The state type comes first and the request second, the reverse of the other requests here
     * that take both.
     */
    public LoadThemes(StateType stateType, LoadThemesRequest<THEME> request) {
        super(stateType);
        this.request = request;
    }

    @Override
    protected String describeFields() {
        // A null request prints as request=null. The base fields follow after a comma.
        return "request=" + this.request + ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "LoadThemes";
    }

    public static abstract class Result<THEME extends MediaItem> extends StateResultOperation<List<File>, LoadThemes<THEME>> {
        public Result(StateType stateType, Result2<List<File>> result, LoadThemes<THEME> loadThemes, OutcomeStatus status) {
            super(stateType, result, false, loadThemes, status);
        }

        /**
         * isOk() decides, not hasData(), so an ok Result2 yields OkResult even when its file list
         * is empty or absent.
         */
        public static <THEME extends MediaItem> Result<THEME> create(Result2<List<File>> result, LoadThemes loadThemes) {
            return result.isOk() ? new OkResult<>(result, loadThemes) : new ErrorResult<>(result, loadThemes);
        }

        public static class ErrorResult<THEME extends MediaItem> extends Result<THEME> {

            public ErrorResult(Result2<List<File>> result, LoadThemes<THEME> loadThemes) {
                // Failure stays on MAIN, marked only by status ERROR.
                super(PageState.MAIN, result, loadThemes, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadThemes.Error";
            }
        }

        public static class OkResult<THEME extends MediaItem> extends Result<THEME> {

            public OkResult(Result2<List<File>> result, LoadThemes<THEME> loadThemes) {
                super(PageState.MAIN, result, loadThemes, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadThemes.Ok";
            }
        }
    }
}
