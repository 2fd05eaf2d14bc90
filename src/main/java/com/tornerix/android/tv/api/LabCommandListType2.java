/*
 * Gson type token that keeps the List<LabCommand> type when parsing a JSON array.
 */
package com.tornerix.android.tv.api;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LabCommandListType2 extends TypeToken<List<LabCommand>> {
    public LabCommandListType2() {
    }
}
