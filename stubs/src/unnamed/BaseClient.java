package unnamed;

/** Stand-in for the Play Services API client base (GoogleApi; named by SignInClient). */
public class BaseClient {
}
