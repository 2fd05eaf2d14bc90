/*
 * Holds a site category parsed by Gson from "type_id", "type_name", "type_flag", "filters",
 * "style" and "activated". It travels between Android components by writing itself into the Parcel
 * as a single JSON string, which CREATOR reads back through Gson, so every serialized field
 * survives the trip. Equality and hashing use typeId, with a null or empty id read as "".
 */
package com.tornerix.android.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A category of a site's "class" list; it travels between screens as a Parcelable (JSON). */
public class Class implements Parcelable {

    @SerializedName("type_id")
    private String typeId;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("type_flag")
    private String typeFlag;
    @SerializedName("filters")
    private List<Filter> filters;
    @SerializedName("style")
    private Style style;
    @SerializedName("activated")
    private boolean activated;

    /**
     * createFromParcel reads the single string that writeToParcel writes, so the two methods must
     * stay in step.
     */
    public static final Creator<Class> CREATOR = new Creator<Class>() {
        @Override
        public Class createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Class.class);
        }

        @Override
        public Class[] newArray(int size) {
            return new Class[size];
        }
    };

    public String getTypeId() {
        return TextUtils.isEmpty(typeId) ? "" : typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return TextUtils.isEmpty(typeName) ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /** type_flag "1" marks a folder category. */
    public boolean isFolder() {
        return "1".equals(typeFlag);
    }

    public void setFolder(boolean folder) {
        // Clearing the folder flag stores null, so isFolder then returns false.
        this.typeFlag = folder ? "1" : null;
    }

    public List<Filter> getFilters() {
        // A missing list yields a new empty list on each call; adding to that list does not store
        // any filters on this object.
        return filters == null ? new ArrayList<>() : filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public Style getStyle() {
        return style;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // activated is a serialized field too, so the selection state crosses the Parcel along
        // with the data.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Class && getTypeId().equals(((Class) obj).getTypeId());
    }

    @Override
    public int hashCode() {
        return getTypeId().hashCode();
    }
}
