package app.ui.setting;

import callback.BaseCallback;
import toast.ToastUtil;

/** The config reloaded from the home page (ActionLongClickListener kind 0): the home page reloads. */
public final class HomeLoadCallback extends BaseCallback {
    public final HomeFragment home;

    public HomeLoadCallback(HomeFragment home, int kind) {
        super(kind);
        this.home = home;
    }

    @Override
    public void onSuccess() {
        home.reload();
    }

    @Override
    public void onSuccess(String message) {
        home.reload();
        ToastUtil.show(message);
    }

    @Override
    public void onError(String error) {
        ToastUtil.show(error);
    }
}
