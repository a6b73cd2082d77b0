package unnamed;

/**
 * Resolves instances by a {@code long} identifier.
 *
 * @param <T> The type of the resolution.
 */
public interface KeyedResolver<T> {
  /**
   * @param id The identifier.
   * @return Gets the instance represented by the given identifier.
   */
  T resolve(long id);

  /**
   * @return Gets the identifier.
   */
  long getIdentifier();
}
