package city.drill.app.video;

import android.content.Context;

import g.c.c;

import k.a.a;

/**
 * Each get call builds a new VideoPresenter from the Context returned by contextProvider.get();
 * create is a static shorthand for the constructor.
 */
public final class VideoViewFactory implements c<VideoPresenter> {
  private final a<Context> contextProvider;

  public VideoViewFactory(a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoPresenter get() {
    return new VideoPresenter(contextProvider.get());
  }

  public static VideoViewFactory create(a<Context> contextProvider) {
    return new VideoViewFactory(contextProvider);
  }
}
