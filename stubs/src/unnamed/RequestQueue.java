package unnamed;

/** Stand-in for an unidentified library's request queue (named by Callback). */
public interface RequestQueue {
}
