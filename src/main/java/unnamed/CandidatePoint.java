package unnamed;

public final class CandidatePoint extends zl0 {

    private final wc1 finderPattern;
    /**
     * Starts at zero and only grows through incrementCount; nothing resets it.
     */
    private int count;


    public CandidatePoint(int x, int y, wc1 finderPattern) {
        super(x, y);
        this.finderPattern = finderPattern;
    }

    public final wc1 getFinderPattern() {
        return this.finderPattern;
    }

    public final int getCount() {
        return this.count;
    }

    public final void incrementCount() {
        ++this.count;
    }
}
