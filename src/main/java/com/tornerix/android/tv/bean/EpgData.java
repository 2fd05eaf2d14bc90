/*
 * Holds one programme from EPG JSON. Epg calls setTime with the day's date, which turns the start
 * and end strings into epoch millis. isInRange and isFuture then compare those times with the
 * current clock.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Collection;

/** One programme: title, start and end ("HH:mm"). */
public class EpgData {

    @SerializedName("title")
    private String title;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    /**
     * These times stay 0 until a format parses; if none does, isInRange is false.
     */
    private transient long startTime;
    private transient long endTime;
    private transient boolean selected;

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getStart() {
        return TextUtils.isEmpty(start) ? "" : start;
    }

    public String getEnd() {
        return TextUtils.isEmpty(end) ? "" : end;
    }

    public String getTime() {
        return getStart() + " ~ " + getEnd();
    }

    public String format() {
        return getTitle().isEmpty() ? "" : getTime() + "  " + getTitle();
    }

    void setTime(String date, Collection<SimpleDateFormat> formats) {
        for (SimpleDateFormat format : formats) {
            try {
                // The date and the time are joined with no separator, so each format must match
                // the joined text.
                startTime = format.parse(date + getStart()).getTime();
                endTime = format.parse(date + getEnd()).getTime();
                // An end earlier than the start means the programme runs past midnight: a start of
                // 23:30 and an end of 00:30 push the end one day (86,400,000 ms) later.
                if (endTime < startTime) endTime += 86400000L;
                // The first format that parses both times wins; a failure moves on to the next
                // format.
                return;
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isInRange() {
        long now = System.currentTimeMillis();
        return now >= startTime && now <= endTime;
    }

    public boolean isFuture() {
        return startTime > System.currentTimeMillis();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
