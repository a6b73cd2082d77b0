package unnamed;

/** Stand-in for a Play Services phenotype flag context (named by LongFlag). */
public class FlagContext {
}
