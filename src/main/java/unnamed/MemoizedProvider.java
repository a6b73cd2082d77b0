package unnamed;

import dagger.internal.Preconditions;
import dagger.Lazy;
import javax.inject.Provider;

/** A {@link Lazy} and {@link javax.inject.Provider Provider} implementation that memoizes the result of a {@link javax.inject.Provider Provider}. */
public final class MemoizedProvider<T> implements Provider<T>, Lazy<T> {

  /**
   * Sentinel that no provider result can equal, so a null result is cached like any other and
   * never triggers a second call.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> provider;
  /**
   * Volatile so the unlocked first read in get() sees a fully published value (double-checked
   * locking).
   */
  private volatile Object instance = UNINITIALIZED;

  public MemoizedProvider(Provider<T> provider) {
    this.provider = provider;
  }

  public static <P extends Provider<T>, T> Lazy<T> asLazy(P provider) {
    // An existing Lazy is returned as is rather than wrapped again.
    if (provider instanceof Lazy) {
      @SuppressWarnings("unchecked") // safe because Lazy is just a narrower interface
      Lazy<T> lazy = (Lazy<T>) provider;
      return lazy;
    }
    return new MemoizedProvider<>(Preconditions.checkNotNull(provider));
  }

  public static <P extends Provider<T>, T> Provider<T> memoize(P provider) {
    Preconditions.checkNotNull(provider);
    // Only MemoizedProvider is returned unwrapped; any other Lazy gets a new wrapper.
    if (provider instanceof MemoizedProvider) {
      return provider;
    }
    return new MemoizedProvider<>(provider);
  }

  public static Object checkRecursiveResult(Object currentInstance, Object newInstance) {
    // Re-entry from provider.get() on the same thread passes the lock and may store a value first;
    // the outer result must then be that same object.
    if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + currentInstance
              + " & "
              + newInstance
              + ". This is likely due to a "
              + "circular dependency.");
    }
    return newInstance;
  }

  /** Returns the lazily-initialized instance. */
  @SuppressWarnings("unchecked")
  // This cast is safe as long as the type of 'provider' is Provider<T>, which it is.
  // That's not enforced by the constructor.
  @Override
  public T get() {
    Object object = instance;
    if (object == UNINITIALIZED) {
      synchronized (this) {
        object = instance;
        if (object == UNINITIALIZED) {
          object = provider.get();
          // Reads instance again, because a re-entrant call made during provider.get() may already
          // have set it.
          instance = checkRecursiveResult(instance, object);
          /* Null out the reference to the provider. We are never going to need it again, so we
           * can make it eligible for GC. */
          provider = null;
        }
      }
    }
    return (T) object;
  }
}
