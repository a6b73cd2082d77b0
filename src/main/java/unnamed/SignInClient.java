/*
 * Subclass of BaseClient that adds no members of its own.
 */
package unnamed;

public class SignInClient extends BaseClient {
}
