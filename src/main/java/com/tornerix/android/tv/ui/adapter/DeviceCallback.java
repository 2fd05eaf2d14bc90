/*
 * Callback pair over Device values: one boolean test per device and one void handler.
 */
package com.tornerix.android.tv.ui.adapter;

import com.tornerix.android.tv.bean.Device;

public interface DeviceCallback {

    boolean filterDevice(Device device);

    void onDeviceSelected(Device device);
}
