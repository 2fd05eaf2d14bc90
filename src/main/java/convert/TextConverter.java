package convert;

import java.util.HashMap;
import java.util.Map;

/** Converts search keywords character by character through a table (off, with an empty table, until one is loaded). */
public final class TextConverter {
    public static boolean enabled;
    public static Map<Character, Character> table = new HashMap<>();

    public static String convert(String text, Map<Character, Character> table) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            Character mapped = table.get(c);
            sb.append(mapped == null ? c : mapped);
        }
        return sb.toString();
    }
}
