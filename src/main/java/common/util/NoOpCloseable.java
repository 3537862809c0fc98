package common.util;

import common.Releasable;

/** Singleton {@link Releasable} which does nothing when closed. */
public final class NoOpCloseable implements Releasable {
  /**
   * Shared instance. close() has no effect, so it may be called any number of times.
   */
  public static final Releasable instance = new NoOpCloseable();

  public static Releasable getNoOp() {
    return instance;
  }

  @Override
  public void close() {}
}
