package util;

/** String building helper. */
public final class StringUtil {

    private StringUtil() {
    }

    /** The parts joined with nothing between them. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }
}
