package com.tornerix.android.tv.bean;

import java.util.function.Consumer;

import app.ui.setting.ContentFragment;

/** Kind 9 scrolls a content page back to its top. */
public final class ConsumerAction implements Consumer<Object> {
    public final int kind;

    public ConsumerAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object target) {
        ((ContentFragment) target).scrollToTop();
    }
}
