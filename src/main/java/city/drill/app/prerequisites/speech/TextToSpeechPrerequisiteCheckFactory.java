/*
 * Creates a new TextToSpeechPrerequisiteCheck from the stored AudioManager and Context sources,
 * reading both again on every get() call.
 */
package city.drill.app.prerequisites.speech;

import android.content.Context;
import android.media.AudioManager;

import g.c.c;

import k.a.a;

public final class TextToSpeechPrerequisiteCheckFactory implements c<TextToSpeechPrerequisiteCheck> {
  private final a<AudioManager> audioManagerProvider;

  private final a<Context> contextProvider;

  public TextToSpeechPrerequisiteCheckFactory(a<AudioManager> audioManagerProvider,
      a<Context> contextProvider) {
    this.audioManagerProvider = audioManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static TextToSpeechPrerequisiteCheckFactory create(a<AudioManager> audioManagerProvider,
      a<Context> contextProvider) {
    return new TextToSpeechPrerequisiteCheckFactory(audioManagerProvider, contextProvider);
  }

  /**
   * No instance is kept between calls. Each get() returns a fresh check object built with the
   * AudioManager first, then the Context.
   */
  @Override
  public TextToSpeechPrerequisiteCheck get() {
    return new TextToSpeechPrerequisiteCheck(audioManagerProvider.get(), contextProvider.get());
  }
}
