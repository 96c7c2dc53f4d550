// Stands in for the Play services client class LatLng, written from its callers only (obfuscated names kept).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LatLngCreator;

/**
 * A point given by its latitude a and longitude b, with a version code.
 */
public final class LatLng implements Parcelable {
    public static final Parcelable.Creator<LatLng> CREATOR = new LatLngCreator();

    private final int versionCode;
    public final double a;
    public final double b;

    public LatLng(int versionCode, double latitude, double longitude) {
        this.versionCode = versionCode;
        this.a = latitude;
        this.b = longitude;
    }

    /**
     * The version code.
     */
    public int a() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        LatLngCreator.writeToParcel(this, dest);
    }
}
