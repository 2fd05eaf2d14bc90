/*
 * Turns LRC lyric text into a list of LyricLine objects and looks up the line that belongs to a
 * playback position. parseLyrics first scans the text to choose a format. Word-timed lines use
 * EnhancedLyrics.TIMESTAMP; all other text uses TIMESTAMP_PATTERN, which gives plain lines. Both
 * paths sort the result with an IndexedComparator. findLyricIndex binary-searches such a list, so
 * the list must be in ascending time order. createDemoLyrics builds a fixed placeholder list.
 */
package app.audio;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.IndexedComparator;

// 歌词解析
public abstract class LyricParser {

    /**
     * Captures minutes (one or two digits), seconds (one or two digits), and an optional fraction
     * of one to three digits. The fraction may follow either "." or ":", so "[01:02.50]" and
     * "[01:02:50]" both match.
     */
    public static final Pattern TIMESTAMP_PATTERN = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");
    
    // 二分查找当前时间对应的歌词索引
    public static int findLyricIndex(long position, List lyrics) {
        // Returns -1 only when the list is empty.
        if (lyrics.isEmpty()) return -1;
        int left = 0;
        int right = lyrics.size() - 1;
        // Starts at 0, so a position earlier than the first line's time still returns index 0
        // rather than -1.
        int result = 0;
        // Finds the last line whose time is less than or equal to position. For times 0, 5000 and
        // 9000 with position 6000: mid=1 (5000 ≤ 6000) sets result=1 and left=2. Then mid=2 (9000
        // > 6000) sets right=1, and the loop ends and returns 1.
        while (left <= right) {
            int mid = (left + right) / 2;
            if (((LyricLine) lyrics.get(mid)).time <= position) {
                result = mid;
                left = mid + 1;
                continue;
            }
            right = mid - 1;
        }
        return result;
    }
    
    // 解析 lrc 歌词文本
    public static ArrayList parseLyrics(String lyricText) {
        ArrayList lyrics = new ArrayList();
        if (TextUtils.isEmpty(lyricText)) {
            return lyrics;
        }
        // Detection pass: the text counts as word-timed as soon as any line has non-blank text
        // between two consecutive EnhancedLyrics.TIMESTAMP matches.
        Pattern enhancedPattern = EnhancedLyrics.TIMESTAMP;
        boolean isEnhanced = false;
        if (!TextUtils.isEmpty(lyricText)) {
            String[] firstLines = lyricText.split("\\r?\\n");
            for (String line : firstLines) {
                Matcher matcher = EnhancedLyrics.TIMESTAMP.matcher(line);
                int previous = -1;
                while (matcher.find()) {
                    // previous is -1 until the first timestamp has been seen, so text before the
                    // first timestamp of a line never triggers word-timed mode.
                    if (previous >= 0 && previous < matcher.start()) {
                        String text = line.substring(previous, matcher.start()).trim();
                        if (!text.isEmpty()) {
                            isEnhanced = true;
                        }
                    }
                    previous = matcher.end();
                    if (isEnhanced) {
                        break;
                    }
                }
                if (isEnhanced) {
                    break;
                }
            }
        }
        if (isEnhanced) {
            ArrayList parsedLyrics = new ArrayList();
            if (TextUtils.isEmpty(lyricText)) {
                return parsedLyrics;
            }
            String[] lines = lyricText.split("\\r?\\n");
            for (String line : lines) {
                if (!line.trim().isEmpty()) {
                    Pattern enhancedWordPattern = EnhancedLyrics.TIMESTAMP;
                    Matcher wordMatcher = enhancedWordPattern.matcher(line);
                    ArrayList words = new ArrayList();
                    StringBuilder textBuilder = new StringBuilder();
                    long lineTime = -1L;
                    // Each timestamp on the line starts one word. The first timestamp also sets
                    // the time of the whole line.
                    while (wordMatcher.find()) {
                        String minuteStr = wordMatcher.group(1);
                        String secondStr = wordMatcher.group(2);
                        String fractionStr = wordMatcher.group(3);
                        int minutes = Integer.parseInt(minuteStr);
                        int seconds = Integer.parseInt(secondStr);
                        int milliseconds = 0;
                        if (fractionStr != null) {
                            // Scales the fraction to milliseconds by its digit count: "5" becomes
                            // 500, "45" becomes 450, and "450" stays 450.
                            int length = fractionStr.length();
                            if (length == 1) {
                                milliseconds = Integer.parseInt(fractionStr) * 100;
                            } else if (length == 2) {
                                milliseconds = Integer.parseInt(fractionStr) * 10;
                            } else {
                                milliseconds = Integer.parseInt(fractionStr);
                            }
                        }
                        // For example, [01:02.5] gives 1*60000 + 2*1000 + 500 = 62500 ms.
                        long time = (long) (minutes * 60 * 1000) + (long) (seconds * 1000) + (long) milliseconds;
                        if (lineTime < 0L) {
                            lineTime = time;
                        }
                        // A word's text runs from the end of its timestamp to the start of the
                        // next timestamp, or to the end of the line. The text is not trimmed, so
                        // spaces between words stay in the joined line text.
                        int textStartIndex = wordMatcher.end();
                        int textEndIndex = line.length();
                        Matcher nextMatcher = enhancedWordPattern.matcher(line);
                        if (nextMatcher.find(textStartIndex)) {
                            textEndIndex = nextMatcher.start();
                        }
                        String wordText = line.substring(textStartIndex, textEndIndex);
                        if (!wordText.isEmpty()) {
                            words.add(new LyricWord(time, wordText));
                            textBuilder.append(wordText);
                        }
                    }
                    LyricLine lyricLine = null;
                    if (lineTime >= 0L) {
                        String fullText = textBuilder.toString().trim();
                        if (!fullText.isEmpty()) {
                            // A line with one word or fewer keeps only its plain text, so
                            // hasWords() is false for it. Lines with no timestamp or only blank
                            // text are dropped.
                            if (words.size() > 1) {
                                lyricLine = new LyricLine(lineTime, fullText, words);
                            } else {
                                lyricLine = new LyricLine(lineTime, fullText);
                            }
                        }
                    }
                    if (lyricLine != null) {
                        parsedLyrics.add(lyricLine);
                    }
                }
            }
            Collections.sort(parsedLyrics, new IndexedComparator(6));
            return parsedLyrics;
        } else {
            // Plain LRC path. A line may carry several timestamps that share one text.
            String[] basicLines = lyricText.split("\\r?\\n");
            for (String line : basicLines) {
                Matcher matcher = TIMESTAMP_PATTERN.matcher(line);
                // Strips every timestamp to get the text. Lines that are blank after stripping,
                // such as metadata tags or bare timestamps, produce nothing.
                String text = matcher.replaceAll("").trim();
                if (!text.isEmpty()) {
                    // replaceAll has already run the matcher over the whole line, so the matcher
                    // must be reset before find() can walk the timestamps again.
                    matcher.reset();
                    while (matcher.find()) {
                        int minutes = Integer.parseInt(matcher.group(1));
                        int seconds = Integer.parseInt(matcher.group(2));
                        int milliseconds = 0;
                        if (matcher.group(3) != null) {
                            String fractionStr = matcher.group(3);
                            int length = fractionStr.length();
                            if (length == 1) {
                                milliseconds = Integer.parseInt(fractionStr) * 100;
                            } else if (length == 2) {
                                milliseconds = Integer.parseInt(fractionStr) * 10;
                            } else {
                                milliseconds = Integer.parseInt(fractionStr);
                            }
                        }
                        long time = (long) (minutes * 60 * 1000) + (long) (seconds * 1000) + (long) milliseconds;
                        // Adds one LyricLine per timestamp. "[00:10][00:20]Hi" yields two entries,
                        // at 10000 ms and 20000 ms, both with the text "Hi".
                        lyrics.add(new LyricLine(time, text));
                    }
                }
            }
            Collections.sort(lyrics, new IndexedComparator(5));
            return lyrics;
        }
    }
    
    // 生成默认的占位歌词
    public static ArrayList createDemoLyrics() {
        ArrayList demoLyrics = new ArrayList();
        String[] lines = new String[] {
            "♪ 纯音乐，请欣赏 ♪",
            "聆听每一个音符",
            "让旋律带你远行",
            "闭上眼，感受节奏",
            "音乐是最好的陪伴",
            "♪ ～ ♪ ～ ♪",
            "沉浸在音乐的世界里",
            "每一段旋律都是故事",
            "用心聆听，用心感受",
            "♪ 享受此刻 ♪"
        };
        // 生成60行歌词，每8秒一句
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 10; j++) {
                // The flat index i*10+j runs from 0 to 59, so the last line starts at 59*8000 =
                // 472000 ms. The ten texts repeat six times in order.
                long time = (long) (i * 10 + j) * 8000;
                demoLyrics.add(new LyricLine(time, lines[j]));
            }
        }
        return demoLyrics;
    }
}
