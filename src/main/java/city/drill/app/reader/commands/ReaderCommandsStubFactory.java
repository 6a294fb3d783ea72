/*
 * Dagger factory for ReaderCommandsStub. Both get() and newInstance() build a new instance each
 * time, with no dependencies.
 */
package city.drill.app.reader.commands;

import dagger.internal.Factory;

public final class ReaderCommandsStubFactory implements Factory<ReaderCommandsStub> {
  @Override
  public ReaderCommandsStub get() {  
    return new ReaderCommandsStub();
  }
  
  public static ReaderCommandsStub newInstance() {  
    return new ReaderCommandsStub();
  }

}
