/*
 * Captures the generic type List<LabCommand> so Gson can deserialize a JSON array into it.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LabCommandListToken extends TypeToken<List<LabCommand>> {
    public LabCommandListToken() {}
}
