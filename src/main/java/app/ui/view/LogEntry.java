/*
 * Holds one debug log record, whose type decides which fields are filled in and how it is shown or
 * copied as text.
 */
package app.ui.view;

public final class LogEntry {
    public String api;
    public String content;
    public boolean expanded;
    public String level;
    public String message;
    public String name;
    public String params;
    public String response;
    public String tag;
    /**
     * 0 to 3 match the formats in toText and LogAdapter.
     */
    public int type;

    /**
     * Null fields appear as "null" through StringBuilder, and the API line appears only when it is
     * set.
     */
    public final String toText() {
        StringBuilder sb = new StringBuilder();
        int entryType = this.type;
        if (entryType == 0) {
            sb.append("爬虫: ").append(this.name).append("\n").append("输出: ").append(this.content);
        } else if (entryType == 1) {
            sb.append("[").append(this.tag).append("] ").append(this.message).append("\n");
            if (this.api != null) {
                sb.append("API: ").append(this.api).append("\n");
            }
            sb.append("参数: ").append(this.params).append("\n").append("响应: ").append(this.response);
        } else if (entryType == 2) {
            sb.append("[").append(this.name).append("] ").append(this.content);
        } else if (entryType == 3) {
            sb.append("[").append(this.level).append("/").append(this.name).append("] ").append(this.content);
        }
        return sb.toString();
    }
}
