/*
 * Video presenter fixed to ThemePhrase as its phrase type, with no members of its own.
 */
package city.drill.app.video.player2;

import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

public class MainVideoPresenter extends PlayVideoPresenter<ThemePhrase, MainVideoPresenter> {
}
