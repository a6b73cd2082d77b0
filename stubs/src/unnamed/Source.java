package unnamed;

/** Stand-in for the Google data-transport payload type (not served here; named by ParameterSet). */
public interface Source {
}
