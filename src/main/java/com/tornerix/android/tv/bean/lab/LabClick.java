/*
 * Describes one clickable action parsed from JSON by Gson: an action keyword from the ACTION_
 * constants, plus its value, content and title, and a presentation style with a size. The getters
 * fill in gaps so callers always receive usable display settings: a missing style reads as dialog,
 * and a width or height of zero or less falls back to fixed defaults.
 */
package com.tornerix.android.tv.bean.lab;

import com.google.gson.annotations.SerializedName;

public class LabClick {

    /**
     * Known action keywords; the class itself never checks that action is one of them.
     */
    public static final String ACTION_ALERT = "alert";
    public static final String ACTION_COPY = "copy";
    public static final String ACTION_LOG = "log";
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_QRCODE = "qrcode";
    public static final String ACTION_RESTART = "restart";
    public static final String ACTION_RUN = "run";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_TOAST = "toast";
    public static final String ACTION_WEBVIEW = "webview";
    /**
     * Style keywords; style may hold any other string, and getStyle returns it as is.
     */
    public static final String STYLE_BOTTOM_SHEET = "bottom_sheet";
    public static final String STYLE_DIALOG = "dialog";
    public static final String STYLE_FULLSCREEN = "fullscreen";
    
    @SerializedName("action")
    private String action;
    
    @SerializedName("content")
    private String content;
    
    @SerializedName("height")
    private int height;
    
    @SerializedName("style")
    private String style;
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("value")
    private String value;
    
    @SerializedName("width")
    private int width;

    public String getAction() { return action; }

    public String getContent() { return content; }

    /**
     * Zero also covers a height absent from JSON, since an unset int field stays 0; e.g. height -5
     * or 0 yields 80, while height 60 yields 60.
     */
    public int getHeight() { return height > 0 ? height : 80; }

    public String getStyle() { return style != null ? style : STYLE_DIALOG; }

    public String getTitle() { return title; }

    public String getValue() { return value; }

    public int getWidth() { return width > 0 ? width : 90; }

    /**
     * Tests the raw field, so a null style makes both this and isFullscreen false, which matches
     * getStyle's dialog default.
     */
    public boolean isBottomSheet() { return STYLE_BOTTOM_SHEET.equals(style); }

    public boolean isFullscreen() { return STYLE_FULLSCREEN.equals(style); }

    public void setAction(String action) { this.action = action; }

    public void setContent(String content) { this.content = content; }

    public void setHeight(int height) { this.height = height; }

    public void setStyle(String style) { this.style = style; }

    public void setTitle(String title) { this.title = title; }

    public void setValue(String value) { this.value = value; }

    public void setWidth(int width) { this.width = width; }
}
