/*
 * Handles the storage-permission answer for HomeActivity with at most two prompts: type 0 handles
 * the first answer and any other type the second.
 */
package com.tornerix.android.tv.ui.activity;

import android.os.Bundle;

import launcher.DisplayUtil;
import toast.ToastUtil;

import java.util.function.Consumer;

public final class StoragePermissionCallback implements Consumer<Boolean> {

    public final HomeActivity activity;
    public final Bundle bundle;
    public final int type;

    public StoragePermissionCallback(HomeActivity activity, Bundle bundle, int type) {
        this.activity = activity;
        this.bundle = bundle;
        this.type = type;
    }

    @Override
    public void accept(Boolean isGranted) {
        switch (type) {
            case 0:
                if (isGranted) {
                    activity.initHome(bundle);
                } else {
                    // A denial asks once more with a type 1 callback, so the next answer lands in
                    // the default branch.
                    ToastUtil.show("需要存储权限才能正常使用");
                    DisplayUtil.requestStoragePermission(activity, new StoragePermissionCallback(activity, bundle, 1));
                }
                break;
            default:
                if (isGranted) {
                    activity.initHome(bundle);
                } else {
                    // After a second denial the home screen still starts, only with a warning
                    // toast, so setup goes on without the permission.
                    ToastUtil.show("没有存储权限，部分功能将无法使用");
                    activity.initHome(bundle);
                }
                break;
        }
    }
}
