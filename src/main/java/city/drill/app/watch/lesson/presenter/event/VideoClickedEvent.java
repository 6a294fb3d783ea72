/*
 * A field-less StickyMessage posted by WatchLessonPresenter.onVideoClicked2 when the video is
 * clicked.
 */
package city.drill.app.watch.lesson.presenter.event;

import city.drill.app.bus.StickyMessage;

public class VideoClickedEvent extends StickyMessage {

    @Override
    public String toString() {
        return "VideoClickedEvent{" +
                '}';
    }
}
