// Stands in for the Play services client class CameraPosition, written from its callers only (obfuscated names kept).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CameraPositionCreator;

/**
 * A camera's target a, bearing b, tilt c and zoom d, with a version code.
 */
public final class CameraPosition implements Parcelable {
    public static final Parcelable.Creator<CameraPosition> CREATOR = new CameraPositionCreator();

    private final int versionCode;
    public final LatLng a;
    public final float b;
    public final float c;
    public final float d;

    public CameraPosition(int versionCode, LatLng target, float bearing, float tilt, float zoom) {
        this.versionCode = versionCode;
        this.a = target;
        this.b = bearing;
        this.c = tilt;
        this.d = zoom;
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
        CameraPositionCreator.writeToParcel(this, dest, flags);
    }
}
