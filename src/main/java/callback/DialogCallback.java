package callback;

import launcher.SiteHelper;

/** Loading-dialog listener picked by kind. 6: cancelling the "open item" dialog stops the launch. */
public final class DialogCallback implements LoadingListener {
    public final int kind;

    public DialogCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCancel() {
        SiteHelper.cancelled.set(true);
    }
}
