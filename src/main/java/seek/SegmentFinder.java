/*
 * Finds the byte position for a seek by repeatedly reading at an estimated offset and shrinking a
 * position range around the target time. prepareSegment must run first to set up the Segment that
 * findPosition narrows. The segment persists across calls, so narrowing resumes after the caller
 * repositions the input. findPosition returns 0 when reading may continue where the input is, or 1
 * after storing a new position in the PositionHolder for the caller to seek to.
 */
package seek;

import extractor.ChunkReader;
import extractor.MsTtsTask;
import extractor.ExtractorInput;
import extractor.SeekMap;
import extractor.SeekResult;
import extractor.Segment;

import holder.PositionHolder;

/**
 * Narrows the current segment step by step until the position for a seek is found.
 */
public final class SegmentFinder {
    /**
     * Search state for the current seek time; set to null whenever findPosition settles on a final
     * position.
     */
    public Segment segment;
    /**
     * Range width in bytes at or below which the search stops at the range start.
     */
    public final int minSize;
    public final ChunkReader reader;
    public final SeekMap seekMap;

    public SegmentFinder(MsTtsTask msTtsTask, ChunkReader chunkReader, long duration, long minimum, long maximum, long start, long end, int minSize) {
        this.reader = chunkReader;
        this.minSize = minSize;
        this.seekMap = new SeekMap(msTtsTask, duration, minimum, maximum, start, end);
    }

    /** Reads a big-endian 32-bit integer at {@code offset}. */
    public static int readInt(int offset, byte[] data) {
        int high = (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8;
        // Masking each byte with 0xff stops negative bytes from sign-extending; bytes 00 00 01 02
        // give 1 << 8 | 2 = 258.
        return data[offset + 3] & 0xff | high;
    }

    public final int findPosition(ExtractorInput extractorInput, PositionHolder positionHolder) {
        long estimate;
        while (true) {
            long endPosition;
            Segment segment = this.segment;
            long startPos = segment.startPosition;
            long endPos = segment.endPosition;
            estimate = segment.estimatePosition;
            // For example, with minSize 1000 a range from 5000 to 5800 is narrow enough, so the
            // reader is reset and the search ends at 5000.
            if (endPos - startPos <= this.minSize) {
                this.segment = null;
                this.reader.reset();
                return seek(extractorInput, startPos, positionHolder);
            }
            // Only skip forward within a bounded distance; otherwise ask for a real seek.
            long position = estimate - extractorInput.getPosition();
            // 262144 bytes is 256 KiB; an estimate behind the input or farther ahead returns the
            // estimate through seek while keeping the segment, so the next call resumes the search
            // there.
            if (position >= 0 && position <= 262144) {
                extractorInput.skipFully((int) position);
                extractorInput.resetPeekPosition();
                SeekResult seekResult = this.reader.readSeekPosition(extractorInput, segment.timeUs);
                int type = seekResult.type;
                endPosition = seekResult.timeUs;
                long resultPosition = seekResult.position;
                // -3 ends the search at the current estimate; -2 means the target lies after the
                // read point, so the lower bound moves up to it and the estimate is recomputed.
                if (type == -3) {
                    break;
                } else if (type == -2) {
                    segment.startTimeUs = endPosition;
                    segment.startPosition = resultPosition;
                    segment.estimatePosition = Segment.estimate(segment.timeUs, endPosition, segment.endTimeUs, resultPosition, segment.endPosition, segment.tolerance);
                } else {
                    if (type != -1) {
                        // 0 gives the exact position; a short forward skip is done here, and the
                        // search state is cleared before reporting it.
                        if (type == 0) {
                            long position2 = resultPosition - extractorInput.getPosition();
                            if (position2 >= 0 && position2 <= 262144) {
                                extractorInput.skipFully((int) position2);
                            }
                            this.segment = null;
                            this.reader.reset();
                            return seek(extractorInput, resultPosition, positionHolder);
                        } else {
                            throw new IllegalStateException("Invalid case");
                        }
                    } else {
                        // -1 means the target lies before the read point, so the upper bound moves
                        // down to it.
                        segment.endTimeUs = endPosition;
                        segment.endPosition = resultPosition;
                        segment.estimatePosition = Segment.estimate(segment.timeUs, segment.startTimeUs, endPosition, segment.startPosition, resultPosition, segment.tolerance);
                    }
                }
            } else {
                return seek(extractorInput, estimate, positionHolder);
            }
        }
        this.segment = null;
        this.reader.reset();
        return seek(extractorInput, estimate, positionHolder);
    }

    /**
     * Returns 0 when the input already sits at target; otherwise stores target in the holder and
     * returns 1.
     */
    public static int seek(ExtractorInput extractorInput, long target, PositionHolder positionHolder) {
        if (target == extractorInput.getPosition()) {
            return 0;
        }
        positionHolder.position = target;
        return 1;
    }

    public final void prepareSegment(long seekTimeUs) {
        Segment segment = this.segment;
        // A segment for the same seek time is kept so an interrupted search continues; a new time
        // starts again from the seek map's full bounds.
        if (segment == null || segment.seekTimeUs != seekTimeUs) {
            this.segment = new Segment(seekTimeUs, this.seekMap.map.timeToIndex(seekTimeUs), this.seekMap.minimum, this.seekMap.maximum, this.seekMap.start, this.seekMap.end);
        }
    }
}
