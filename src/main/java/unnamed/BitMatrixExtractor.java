/*
 * Locates a rectangular two-dimensional barcode in a binary image and resamples it into a grid
 * with one bit per module. extractMatrix drives the flow: the white-rectangle detector supplies
 * four border points, orderCorners and rotateCorners reorder them by comparing black/white
 * transitions along edges, findFourthCorner replaces the last point, and refineCorners pushes all
 * four outward. The transition counts on two edges then set the grid size passed to sampleGrid.
 * Every measurement goes through countTransitions over the image fixed at construction, while the
 * point helpers are static and read no state.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class BitMatrixExtractor {
    /**
     * Binary image read by every transition count, by the bounds check and by the final sampling.
     */
    private final BitMatrix image;
    private final WhiteRectangleDetector rectangleDetector;

    /**
     * Creating the detector may throw NotFoundException, in which case no extractor is built.
     */
    public BitMatrixExtractor(BitMatrix bitMatrix) throws NotFoundException {
        this.image = bitMatrix;
        this.rectangleDetector = new WhiteRectangleDetector(bitMatrix);
    }

    /**
     * Moves a point one pixel further from the centre on each axis, and a coordinate equal to the
     * centre moves in the positive direction. For example, (10, 30) with centre (20, 20) becomes
     * (9, 31).
     */
    public static ResultPoint nudgeAway(ResultPoint resultPoint, float centerX, float centerY) {
        float x = resultPoint.getX();
        float y = resultPoint.getY();
        if (x < centerX) {
            x -= 1.0f;
        } else {
            x += 1.0f;
        }
        if (y < centerY) {
            y -= 1.0f;
        } else {
            y += 1.0f;
        }
        return new ResultPoint(x, y);
    }

    /**
     * Maps grid-cell centres onto the image points: the first point becomes cell (0.5, 0.5), the
     * fourth (dimensionX - 0.5, 0.5), the third the far corner and the second (0.5, dimensionY -
     * 0.5). With a 10 by 14 grid those targets are 9.5 and 13.5.
     */
    public static BitMatrix sampleGrid(BitMatrix bitMatrix, ResultPoint resultPoint, ResultPoint resultPoint2, ResultPoint resultPoint3, ResultPoint resultPoint4, int dimensionX, int dimensionY) throws NotFoundException {
        GridSampler instance = GridSampler.getInstance();
        float f = ((float) dimensionY) - 0.5f;
        float f2 = 0.5f;
        float f3 = 0.5f;
        float f4 = ((float) dimensionX) - 0.5f;
        float f5 = f;
        return instance.sampleGrid(bitMatrix, dimensionX, dimensionY, f2, f3, f4, f3, f4, f, f2, f5, resultPoint.getX(), resultPoint.getY(), resultPoint4.getX(), resultPoint4.getY(), resultPoint3.getX(), resultPoint3.getY(), resultPoint2.getX(), resultPoint2.getY());
    }

    /**
     * Returns the point 1/(steps + 1) of the way from the first point toward the second. For (0,
     * 0) to (10, 20) with steps 4 the result is (2, 4).
     */
    public static ResultPoint interpolatePoint(ResultPoint resultPoint, ResultPoint resultPoint2, int steps) {
        float x = resultPoint2.getX() - resultPoint.getX();
        float y = (resultPoint2.getY() - resultPoint.getY()) / ((float) (steps + 1));
        float f = (float) (steps + 1);
        return new ResultPoint(resultPoint.getX() + (x / f), resultPoint.getY() + y);
    }

    /**
     * Corners 0 and 2 are first moved slightly toward corner 1. Two candidates are then built by
     * stepping from the current corner 3 by a transition-count fraction of the vector from corner
     * 1 to corner 2, or from corner 1 to corner 0. Returns null when neither candidate lies inside
     * the image.
     */
    public final ResultPoint findFourthCorner(ResultPoint[] resultPointArr) {
        ResultPoint resultPoint = resultPointArr[0];
        ResultPoint resultPoint2 = resultPointArr[1];
        ResultPoint resultPoint3 = resultPointArr[2];
        ResultPoint resultPoint4 = resultPointArr[3];
        int countTransitions = countTransitions(resultPoint, resultPoint4);
        ResultPoint interpolatePoint = interpolatePoint(resultPoint, resultPoint2, (countTransitions(resultPoint2, resultPoint4) + 1) * 4);
        ResultPoint interpolatePoint2 = interpolatePoint(resultPoint3, resultPoint2, (countTransitions + 1) * 4);
        int countTransitions2 = countTransitions(interpolatePoint, resultPoint4) + 1;
        int countTransitions3 = countTransitions(interpolatePoint2, resultPoint4) + 1;
        ResultPoint resultPoint5 = new ResultPoint(resultPoint4.getX() + ((resultPoint3.getX() - resultPoint2.getX()) / ((float) countTransitions2)), resultPoint4.getY() + ((resultPoint3.getY() - resultPoint2.getY()) / ((float) countTransitions2)));
        ResultPoint resultPoint6 = new ResultPoint(resultPoint4.getX() + ((resultPoint.getX() - resultPoint2.getX()) / ((float) countTransitions3)), resultPoint4.getY() + ((resultPoint.getY() - resultPoint2.getY()) / ((float) countTransitions3)));
        if (!isInImage(resultPoint5)) {
            if (!isInImage(resultPoint6)) {
                return null;
            }
            return resultPoint6;
        } else if (!isInImage(resultPoint6)) {
            return resultPoint5;
        } else {
            // With both candidates inside, the one with more transitions from the two shifted
            // points wins, and a tie picks the candidate built from the corner 1 to corner 0
            // vector.
            if (countTransitions(interpolatePoint, resultPoint5) + countTransitions(interpolatePoint2, resultPoint5) > countTransitions(interpolatePoint, resultPoint6) + countTransitions(interpolatePoint2, resultPoint6)) {
                return resultPoint5;
            }
            return resultPoint6;
        }
    }

    /**
     * Propagates NotFoundException from detection or sampling, and throws it when no fourth corner
     * fits the image. The returned points are the refined corners in sampling order.
     */
    public DetectorResult extractMatrix() throws NotFoundException {
        ResultPoint[] detect = this.rectangleDetector.detect();
        ResultPoint[] orderCorners = rotateCorners(orderCorners(detect));
        orderCorners[3] = findFourthCorner(orderCorners);
        if (orderCorners[3] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint[] refineCorners = refineCorners(orderCorners);
        ResultPoint resultPoint = refineCorners[0];
        ResultPoint resultPoint2 = refineCorners[1];
        ResultPoint resultPoint3 = refineCorners[2];
        ResultPoint resultPoint4 = refineCorners[3];
        int countTransitions = countTransitions(resultPoint, resultPoint4);
        int countTransitions2 = countTransitions(resultPoint3, resultPoint4);
        // An even transition count is raised by one so each dimension ends up even: 11 transitions
        // give 12 modules, and 12 give 14.
        if ((countTransitions + 1) % 2 == 1) {
            countTransitions++;
        }
        if ((countTransitions2 + 1) % 2 == 1) {
            countTransitions2++;
        }
        int dimensionX = countTransitions + 1;
        int dimensionY = countTransitions2 + 1;
        // Nearly square symbols are sampled as squares
        if (dimensionX * 4 < dimensionY * 7 && dimensionY * 4 < dimensionX * 7) {
            // For 12 and 16 both ratio tests pass (48 < 112, 64 < 84), so a 16 by 16 grid is
            // sampled. 12 and 26 fail (104 is not below 84) and stay rectangular.
            dimensionX = Math.max(dimensionX, dimensionY);
            dimensionY = dimensionX;
        }
        BitMatrix sampleGrid = sampleGrid(this.image, resultPoint, resultPoint2, resultPoint3, resultPoint4, dimensionX, dimensionY);
        return new DetectorResult(sampleGrid, new ResultPoint[]{resultPoint, resultPoint2, resultPoint3, resultPoint4});
    }

    /**
     * Reorders the detector's points so the edge with the fewest transitions runs from output slot
     * 1 to slot 2. A later edge replaces the choice only when it is strictly lower, so ties keep
     * the earlier edge.
     */
    public final ResultPoint[] orderCorners(ResultPoint[] resultPointArr) {
        int i;
        ResultPoint[] resultPointArr2 = new ResultPoint[4];
        ResultPoint resultPoint = resultPointArr[0];
        ResultPoint resultPoint2 = resultPointArr[1];
        ResultPoint resultPoint3 = resultPointArr[3];
        ResultPoint resultPoint4 = resultPointArr[2];
        resultPointArr2[0] = resultPoint4;
        resultPointArr2[1] = resultPoint;
        resultPointArr2[2] = resultPoint2;
        resultPointArr2[3] = resultPoint3;
        int countTransitions = countTransitions(resultPoint, resultPoint2);
        int countTransitions2 = countTransitions(resultPoint2, resultPoint3);
        int countTransitions3 = countTransitions(resultPoint3, resultPoint4);
        int countTransitions4 = countTransitions(resultPoint4, resultPoint);
        int i2 = countTransitions;
        if (i2 > countTransitions2) {
            resultPointArr2[0] = resultPoint;
            resultPointArr2[1] = resultPoint2;
            resultPointArr2[2] = resultPoint3;
            resultPointArr2[3] = resultPoint4;
            i = countTransitions2;
        } else {
            i = i2;
        }
        // When this edge is not lower, the running minimum is copied into countTransitions3 so the
        // last test still compares against the smallest count.
        if (i > countTransitions3) {
            resultPointArr2[0] = resultPoint2;
            resultPointArr2[1] = resultPoint3;
            resultPointArr2[2] = resultPoint4;
            resultPointArr2[3] = resultPoint;
        } else {
            countTransitions3 = i;
        }
        if (countTransitions3 > countTransitions4) {
            resultPointArr2[0] = resultPoint3;
            resultPointArr2[1] = resultPoint4;
            resultPointArr2[2] = resultPoint;
            resultPointArr2[3] = resultPoint2;
        }
        return resultPointArr2;
    }

    /**
     * Compares transitions from corner 1, shifted toward corner 2, to corner 0 with transitions
     * from corner 2, shifted toward corner 1, to corner 3. A strictly smaller first count keeps
     * the order; otherwise the corners rotate one place. Writes into the argument array and
     * returns it.
     */
    public final ResultPoint[] rotateCorners(ResultPoint[] resultPointArr) {
        ResultPoint resultPoint = resultPointArr[0];
        ResultPoint resultPoint2 = resultPointArr[1];
        ResultPoint resultPoint3 = resultPointArr[2];
        ResultPoint resultPoint4 = resultPointArr[3];
        int countTransitions = (countTransitions(resultPoint, resultPoint4) + 1) * 4;
        ResultPoint interpolatePoint = interpolatePoint(resultPoint2, resultPoint3, countTransitions);
        ResultPoint interpolatePoint2 = interpolatePoint(resultPoint3, resultPoint2, countTransitions);
        if (countTransitions(interpolatePoint, resultPoint) < countTransitions(interpolatePoint2, resultPoint4)) {
            resultPointArr[0] = resultPoint;
            resultPointArr[1] = resultPoint2;
            resultPointArr[2] = resultPoint3;
            resultPointArr[3] = resultPoint4;
        } else {
            resultPointArr[0] = resultPoint2;
            resultPointArr[1] = resultPoint3;
            resultPointArr[2] = resultPoint4;
            resultPointArr[3] = resultPoint;
        }
        return resultPointArr;
    }

    /**
     * Accepts 0 <= x < width and 0 < y < height, comparing the float coordinates directly.
     */
    public final boolean isInImage(ResultPoint resultPoint) {
        return resultPoint.getX() >= 0.0f && resultPoint.getX() < ((float) this.image.getWidth()) && resultPoint.getY() > 0.0f && resultPoint.getY() < ((float) this.image.getHeight());
    }

    /**
     * Transition counts plus one are rounded up to even numbers (9 becomes 10, 10 stays) and set
     * the step sizes. Each corner is pushed one pixel away from the centroid and then moved toward
     * its neighbours.
     */
    public final ResultPoint[] refineCorners(ResultPoint[] resultPointArr) {
        ResultPoint resultPoint = resultPointArr[0];
        ResultPoint resultPoint2 = resultPointArr[1];
        ResultPoint resultPoint3 = resultPointArr[2];
        ResultPoint resultPoint4 = resultPointArr[3];
        int countTransitions = countTransitions(resultPoint, resultPoint4) + 1;
        ResultPoint interpolatePoint = interpolatePoint(resultPoint, resultPoint2, (countTransitions(resultPoint3, resultPoint4) + 1) * 4);
        ResultPoint interpolatePoint2 = interpolatePoint(resultPoint3, resultPoint2, countTransitions * 4);
        int countTransitions2 = countTransitions(interpolatePoint, resultPoint4) + 1;
        int countTransitions3 = countTransitions(interpolatePoint2, resultPoint4) + 1;
        if (countTransitions2 % 2 == 1) {
            countTransitions2++;
        }
        if (countTransitions3 % 2 == 1) {
            countTransitions3++;
        }
        int i = countTransitions2;
        float x = (((resultPoint.getX() + resultPoint2.getX()) + resultPoint3.getX()) + resultPoint4.getX()) / 4.0f;
        float y = (((resultPoint.getY() + resultPoint2.getY()) + resultPoint3.getY()) + resultPoint4.getY()) / 4.0f;
        ResultPoint nudgeAway = nudgeAway(resultPoint, x, y);
        ResultPoint nudgeAway2 = nudgeAway(resultPoint2, x, y);
        ResultPoint nudgeAway3 = nudgeAway(resultPoint3, x, y);
        ResultPoint nudgeAway4 = nudgeAway(resultPoint4, x, y);
        ResultPoint[] resultPointArr2 = new ResultPoint[4];
        // Each corner first moves toward one neighbour by 1/(4*countTransitions3 + 1), then toward
        // the other by 1/(4*countTransitions2 + 1). With countTransitions3 = 12 the first move
        // covers 1/49 of that edge.
        resultPointArr2[0] = interpolatePoint(interpolatePoint(nudgeAway, nudgeAway2, countTransitions3 * 4), nudgeAway4, i * 4);
        resultPointArr2[1] = interpolatePoint(interpolatePoint(nudgeAway2, nudgeAway, countTransitions3 * 4), nudgeAway3, i * 4);
        resultPointArr2[2] = interpolatePoint(interpolatePoint(nudgeAway3, nudgeAway4, countTransitions3 * 4), nudgeAway2, i * 4);
        resultPointArr2[3] = interpolatePoint(interpolatePoint(nudgeAway4, nudgeAway3, countTransitions3 * 4), nudgeAway, i * 4);
        return resultPointArr2;
    }

    /**
     * Counts colour changes along a Bresenham line between truncated pixels, swapping axes on
     * steep lines so x steps by one. The end pixel is not read, and coincident points give 0. From
     * (0, 0) to (4, 2) it reads (0, 0), (1, 0), (2, 1) and (3, 1).
     */
    public final int countTransitions(ResultPoint resultPoint, ResultPoint resultPoint2) {
        int x = (int) resultPoint.getX();
        int y = (int) resultPoint.getY();
        int x2 = (int) resultPoint2.getX();
        int y2 = (int) resultPoint2.getY();
        boolean steep = Math.abs(y2 - y) > Math.abs(x2 - x);
        if (steep) {
            int temp = x;
            x = y;
            y = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
        }
        int abs = Math.abs(x2 - x);
        int abs2 = Math.abs(y2 - y);
        int error = (-abs) / 2;
        int xStep = x < x2 ? 1 : -1;
        int yStep = y < y2 ? 1 : -1;
        // Seeded with the start pixel, so the first pass never counts a change.
        boolean previous = this.image.get(steep ? y : x, steep ? x : y);
        int transitions = 0;
        while (x != x2) {
            boolean current = this.image.get(steep ? y : x, steep ? x : y);
            if (current != previous) {
                transitions++;
                previous = current;
            }
            error += abs2;
            if (error > 0) {
                if (y == y2) {
                    break;
                }
                y += yStep;
                error -= abs;
            }
            x += xStep;
        }
        return transitions;
    }

}
