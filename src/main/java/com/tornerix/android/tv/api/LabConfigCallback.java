package com.tornerix.android.tv.api;

import com.tornerix.android.tv.bean.lab.LabConfig;

/**
 * 实验室配置加载回调接口
 */
public interface LabConfigCallback {
    /**
     * 配置加载成功
     *
     * @param config 实验室配置
     */
    void onConfigLoaded(LabConfig config);

    /**
     * 加载配置失败
     *
     * @param error 错误信息
     */
    void onError(String error);
}
