package com.taltarix.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * A recognition response that travels in an Intent as its JSON, the form the API gave it in.
 */
public abstract class JsonParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one JSON string. Gson uses the runtime class, so subclass
        // fields are included.
        dest.writeString(GsonUtil.toJson(this));
    }

    /**
     * Every concrete subclass must declare a static CREATOR = creator(ItsOwnClass.class). Android
     * looks that field up on the concrete class.
     */
    static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return GsonUtil.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // A generic T[] cannot be created directly, so the array is built by reflection
                // from type.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
