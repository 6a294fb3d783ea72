/*
 * Supplies the BaseTariffPresenter for the reader. get() reads the standalone flag, passes the
 * repository and shell presenter providers through b.a, and delegates through the static method to
 * ReaderStateModule.createMediaController. That module method returns one of the two depending on
 * the flag.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.payment.tariffs.di.TariffsRepository;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;

import g.c.b;
import g.c.c;
import g.c.e_2;

import k.a.a;

public final class MediaControllerFactory implements c<BaseTariffPresenter> {
  private final ReaderStateModule module;
  private final a<Boolean> standaloneProvider;
  private final a<TariffsRepository> mediaProvider;
  private final a<ShellTariffPresenter> mediaRemoteProvider;

  public MediaControllerFactory(ReaderStateModule module, a<Boolean> standaloneProvider, a<TariffsRepository> mediaProvider, a<ShellTariffPresenter> mediaRemoteProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.mediaProvider = mediaProvider;
    this.mediaRemoteProvider = mediaRemoteProvider;
  }

  public static MediaControllerFactory create(ReaderStateModule module, a<Boolean> standaloneProvider, a<TariffsRepository> mediaProvider, a<ShellTariffPresenter> mediaRemoteProvider) {
    return new MediaControllerFactory(module, standaloneProvider, mediaProvider, mediaRemoteProvider);
  }

  /**
   * Standalone true returns mediaController.get() (TariffsRepository), and false returns
   * mediaRemoteController.get() (ShellTariffPresenter).
   */
  public static BaseTariffPresenter provideMediaController(ReaderStateModule module, boolean standalone, g.a<TariffsRepository> mediaController, g.a<ShellTariffPresenter> mediaRemoteController) {
    return e_2.c(module.createMediaController(standalone, mediaController, mediaRemoteController), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BaseTariffPresenter get() {
    // A null Boolean from standaloneProvider would throw NullPointerException on unboxing.
    return provideMediaController(module, standaloneProvider.get(), b.a(mediaProvider), b.a(mediaRemoteProvider));
  }
}
