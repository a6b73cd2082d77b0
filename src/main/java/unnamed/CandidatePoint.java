/*
 * Pairs an integer image position with a finder pattern and a counter that starts at zero and
 * rises by one per incrementCount call, so callers can tally repeated hits on the point.
 */
package unnamed;

import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.ResultPoint;
public final class CandidatePoint extends ResultPoint {

    private final FinderPattern finderPattern;
    private int count;


    public CandidatePoint(int x, int y, FinderPattern finderPattern) {
        super(x, y);
        this.finderPattern = finderPattern;
    }

    public final FinderPattern getFinderPattern() {
        return this.finderPattern;
    }

    public final int getCount() {
        return this.count;
    }

    public final void incrementCount() {
        ++this.count;
    }
}
