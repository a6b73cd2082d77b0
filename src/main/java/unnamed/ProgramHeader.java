package unnamed;

/**
 * Provides the location and size of a segment.
 */
public abstract class ProgramHeader {
    /**
     * These constants follow the ELF segment type codes, so their values must not be renumbered.
     */
    public static final int PT_LOAD = 1;  // Segment: loadable in memory
    public static final int PT_DYNAMIC = 2;  // Segment: dynamic-linking info

    /**
     * Offset of segment from the start of file (physical memory)
     */
    public long offset;

    /**
     * Virtual address of segment
     */
    public long virtualAddress;

    /**
     * size of segment in file (physical memory)
     */
    public long fileSize;

    /**
     * size of segment in memory (logical memory)
     */
    public long memorySize;
}
