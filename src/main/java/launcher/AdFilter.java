/*
 * Works in three passes over the split lines. It groups them into blocks that each start at a
 * discontinuity tag, counts segment lines per folder to pick the main one, then appends every kept
 * line with a trailing newline.
 */
package launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drops the ad blocks of a media playlist: the blocks between #EXT-X-DISCONTINUITY tags whose
 * segments sit in another folder than most of the playlist's segments. discarded counts the
 * lines dropped.
 */
public final class AdFilter {
    /**
     * Static and never reset here, so it accumulates across calls.
     */
    public static int discarded;

    public static String filter(String m3u8) {
        List<List<String>> blocks = new ArrayList<>();
        List<String> block = new ArrayList<>();
        blocks.add(block);
        for (String line : m3u8.split("\n")) {
            // The tag opens the new block, so dropping a block also drops the tag before it.
            if (line.trim().equals("#EXT-X-DISCONTINUITY")) blocks.add(block = new ArrayList<>());
            block.add(line);
        }
        // With no discontinuity tag there is a single block, and the text comes back unchanged.
        if (blocks.size() < 2) return m3u8;
        Map<String, Integer> counts = new HashMap<>();
        String main = null;
        for (List<String> b : blocks) {
            for (String line : b) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String dir = folder(line);
                int n = counts.containsKey(dir) ? counts.get(dir) + 1 : 1;
                counts.put(dir, n);
                // On a tie, the folder that reached the count first is kept.
                if (main == null || n > counts.get(main)) main = dir;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (List<String> b : blocks) {
            boolean ad = false, media = false;
            for (String line : b) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                media = true;
                if (!folder(line).equals(main)) ad = true;
            }
            // The first block is always kept, even when it holds foreign segments; one foreign
            // segment marks any other block.
            if (media && ad && b != blocks.get(0)) {
                int last = b.size() - 1;
                // In the last block, trailing tags such as an end marker are kept, because last
                // steps back to the final segment line.
                if (b == blocks.get(blocks.size() - 1)) {
                    while (b.get(last).isEmpty() || b.get(last).startsWith("#")) last--;
                }
                discarded += last + 1;
                for (int i = last + 1; i < b.size(); i++) sb.append(b.get(i)).append("\n");
                continue;
            }
            for (String line : b) sb.append(line).append("\n");
        }
        return sb.toString();
    }

    private static String folder(String uri) {
        String path = uri.trim();
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(0, slash) : "";
    }
}
