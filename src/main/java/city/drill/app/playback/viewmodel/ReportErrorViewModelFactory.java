/*
 * Builds a ReportErrorViewModel from three stored objects, one per constructor argument, in the
 * order prepare presenter, send presenter, context.
 */
package city.drill.app.playback.viewmodel;

import android.content.Context;

import g.c.c;

import k.a.a;

public final class ReportErrorViewModelFactory implements c<ReportErrorViewModel> {
  private final a<PrepareReportPresenter> prepareOperationProvider;

  private final a<SendReportPresenter> sendOperationProvider;

  private final a<Context> contextProvider;

  public ReportErrorViewModelFactory(a<PrepareReportPresenter> prepareOperationProvider, a<SendReportPresenter> sendOperationProvider,
      a<Context> contextProvider) {
    this.prepareOperationProvider = prepareOperationProvider;
    this.sendOperationProvider = sendOperationProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReportErrorViewModel get() {
    // Each call builds a new view model from the values the three fields' get() calls return at
    // that moment; nothing is cached here.
    return new ReportErrorViewModel(prepareOperationProvider.get(), sendOperationProvider.get(), contextProvider.get());
  }

  public static ReportErrorViewModelFactory newInstance(a<PrepareReportPresenter> prepareOperationProvider,
      a<SendReportPresenter> sendOperationProvider, a<Context> contextProvider) {
    // Same as the constructor, offered as a static method.
    return new ReportErrorViewModelFactory(prepareOperationProvider, sendOperationProvider, contextProvider);
  }
}
