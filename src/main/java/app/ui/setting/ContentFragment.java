package app.ui.setting;

import base.BaseFragment;

/** A page whose content list can be scrolled back to its top (ConsumerAction kind 9). */
public abstract class ContentFragment extends BaseFragment {

    public abstract void scrollToTop();
}
