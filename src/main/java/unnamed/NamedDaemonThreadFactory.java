package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A named thread factory that creates daemon threads with the given name and an incrementing
 * suffix.
 */
public final class NamedDaemonThreadFactory extends AtomicLong implements ThreadFactory {

  private static final long serialVersionUID = -8841098858898482335L;

  /** Represents no thread factory. Throws AssertionError when called. */
  public static final ThreadFactory NONE =
      new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
          throw new AssertionError("No threads allowed.");
        }
      };

  public final String threadPrefix;

  /**
   * Constructor.
   *
   * @param prefix the prefix given to all the thread names
   */
  public NamedDaemonThreadFactory(String prefix) {
    this.threadPrefix = prefix;
  }

  @Override
  public Thread newThread(Runnable r) {
    // The counter is this AtomicLong itself and starts at 1, so a prefix of "io-" gives io-1,
    // io-2, and so on.
    Thread thread = new Thread(r, threadPrefix + incrementAndGet());
    // Daemon threads do not keep the JVM alive once other threads end.
    thread.setDaemon(true);
    return thread;
  }
}
