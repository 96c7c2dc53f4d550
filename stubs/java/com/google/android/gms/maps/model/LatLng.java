// Stands in for the Play services client class LatLng, written from its callers only (obfuscated names kept).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LatLngCreator;

/**
 * A point given by its two coordinates a and b, with a version code.
 */
public final class LatLng implements Parcelable {
    public static final Parcelable.Creator<LatLng> CREATOR = new LatLngCreator();

    private final int versionCode;
    public final double a;
    public final double b;

    public LatLng(int versionCode, double a, double b) {
        this.versionCode = versionCode;
        this.a = a;
        this.b = b;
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
