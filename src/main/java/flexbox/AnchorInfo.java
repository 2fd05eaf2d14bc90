/*
 * Holds the anchor a FlexboxLayoutManager lays out from: adapter position, flex line, start
 * coordinate and whether filling runs from the end. resetAnchor clears position, line, coordinate
 * and flags and derives layoutFromEnd from the manager's c1(), q and p. assignCoordinate then
 * fills coordinate from the manager's B edge, using j() or o(), and mirrors it against n when c1()
 * is false and t is set.
 */
package flexbox;

import com.google.android.flexbox.FlexboxLayoutManager;

public final class AnchorInfo {
    public final FlexboxLayoutManager layoutManager;
    public int flexLinePosition;
    public int perpendicularCoordinate;
    public int position;
    public int coordinate;
    public boolean layoutFromEnd;
    public boolean valid;
    public boolean assignedFromSavedState;

    public AnchorInfo(FlexboxLayoutManager flexboxLayoutManager) {
        this.layoutManager = flexboxLayoutManager;
        perpendicularCoordinate = 0;
    }

    public static void assignCoordinate(AnchorInfo anchorInfo) {
        int coordinate;
        FlexboxLayoutManager flexboxLayoutManager = anchorInfo.layoutManager;
        // Mirrored case: a start anchor counts back from n, so n = 1080 and B.o() = 40 give 1040,
        // while an end anchor still takes B.j() unchanged.
        if (!flexboxLayoutManager.c1() && flexboxLayoutManager.t) {
            if (anchorInfo.layoutFromEnd) {
                coordinate = flexboxLayoutManager.B.j();
            } else {
                coordinate = flexboxLayoutManager.n - flexboxLayoutManager.B.o();
            }
            anchorInfo.coordinate = coordinate;
            return;
        }
        if (anchorInfo.layoutFromEnd) {
            coordinate = flexboxLayoutManager.B.j();
        } else {
            coordinate = flexboxLayoutManager.B.o();
        }
        anchorInfo.coordinate = coordinate;
    }

    public static void resetAnchor(AnchorInfo anchorInfo) {
        // Every field except layoutManager and perpendicularCoordinate is reset here, and
        // coordinate stays at Integer.MIN_VALUE until assignCoordinate runs.
        anchorInfo.position = -1;
        anchorInfo.flexLinePosition = -1;
        anchorInfo.coordinate = Integer.MIN_VALUE;
        anchorInfo.valid = false;
        anchorInfo.assignedFromSavedState = false;
        FlexboxLayoutManager flexboxLayoutManager = anchorInfo.layoutManager;
        boolean matchesDirection = true;
        boolean matchesMode = false;
        // layoutFromEnd is true when q is 2, or when q is 0 and p equals 1 (c1() true) or 3 (c1()
        // false). Any other q gives false, so q = 1 always yields false.
        if (flexboxLayoutManager.c1()) {
            int mode = flexboxLayoutManager.q;
            if (mode == 0) {
                if (flexboxLayoutManager.p != 1) {
                    matchesDirection = false;
                }
                anchorInfo.layoutFromEnd = matchesDirection;
                return;
            } else {
                if (mode == 2) {
                    matchesMode = true;
                }
                anchorInfo.layoutFromEnd = matchesMode;
                return;
            }
        }
        int mode = flexboxLayoutManager.q;
        if (mode == 0) {
            if (flexboxLayoutManager.p != 3) {
                matchesDirection = false;
            }
            anchorInfo.layoutFromEnd = matchesDirection;
        } else {
            if (mode == 2) {
                matchesMode = true;
            }
            anchorInfo.layoutFromEnd = matchesMode;
        }
    }

    @Override
    public final String toString() {
        return "AnchorInfo{mPosition=" + this.position + ", mFlexLinePosition=" + this.flexLinePosition + ", mCoordinate=" + this.coordinate + ", mPerpendicularCoordinate=" + this.perpendicularCoordinate + ", mLayoutFromEnd=" + this.layoutFromEnd + ", mValid=" + this.valid + ", mAssignedFromSavedState=" + this.assignedFromSavedState + '}';
    }
}
