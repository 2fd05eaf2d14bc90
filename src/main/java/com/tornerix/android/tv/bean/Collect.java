package com.tornerix.android.tv.bean;

import java.util.ArrayList;
import java.util.List;

/** The search results of one site. */
public class Collect {

    private final Site site;
    private final List<Vod> list;
    private boolean activated;

    public Collect(Site site, List<Vod> list) {
        this.site = site;
        this.list = list;
    }

    /** A collect of the items' site, holding a copy of the items. */
    public static Collect create(List<Vod> list) {
        return new Collect(list.isEmpty() ? new Site() : list.get(0).getSite(), new ArrayList<>(list));
    }

    public Site getSite() {
        return site;
    }

    public List<Vod> getList() {
        return list;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
