/*
 * Gson type token capturing List<String> so JSON arrays deserialize to string lists.
 */
package com.tornerix.android.tv.ui.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
