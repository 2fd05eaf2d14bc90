/*
 * Parses suggestion JSON into a list of titles. Malformed or empty input yields an empty Word
 * instead of throwing, and getData and getTitle give an empty list or empty string when values are
 * missing.
 */
package com.tornerix.android.tv.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Suggested search keywords: {"data": [{"title": ...}]}. */
public class Word {

    @SerializedName("data")
    private List<Data> data;

    public static Word objectFrom(String json) {
        try {
            Word word = new Gson().fromJson(json, Word.class);
            return word == null ? new Word() : word;
        } catch (Exception e) {
            return new Word();
        }
    }

    public List<Data> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public static class Data {

        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title == null ? "" : title.trim();
        }
    }
}
