package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tornerix.android.tv.App;

import java.util.ArrayList;
import java.util.List;


/** A channel group of a live source; a group with a pass is hidden until unlocked. */
public class Group {

    @SerializedName("name")
    private String name;
    @SerializedName("pass")
    private String pass;
    @SerializedName("channel")
    private List<Channel> channel;
    private transient int position = -1;
    private transient boolean keep;

    public Group() {
    }

    public Group(String name) {
        this.name = name;
    }

    public static List<Group> arrayFrom(String json) {
        List<Group> list = new Gson().fromJson(json, new TypeToken<List<Group>>() {}.getType());
        if (list == null) return new ArrayList<>();
        for (Group group : list) for (Channel item : group.getChannel()) item.group(group);
        return list;
    }

    /** The keep group, named by a string resource. */
    public static Group create(int resId) {
        Group group = new Group(App.instance.getString(resId));
        group.keep = true;
        return group;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getPass() {
        return TextUtils.isEmpty(pass) ? "" : pass;
    }

    public boolean isHidden() {
        return !getPass().isEmpty();
    }

    public boolean isKeep() {
        return keep;
    }

    public boolean isEmpty() {
        return getChannel().isEmpty();
    }

    /** A group to leave out of the list: an empty one, unless it is the keep group. */
    public boolean skip() {
        return isEmpty() && !keep;
    }

    public List<Channel> getChannel() {
        if (channel == null) channel = new ArrayList<>();
        return channel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Channel current() {
        return getChannel().get(Math.max(position, 0));
    }

    /** The index of the channel with this name, or -1. */
    public int find(String name) {
        for (int i = 0; i < getChannel().size(); i++) if (getChannel().get(i).getName().equals(name)) return i;
        return -1;
    }
}
