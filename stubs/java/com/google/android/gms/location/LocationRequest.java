// Stand-in for the Play services location request value class (com.google.android.gms.location.LocationRequest): only the members the app calls, obfuscated names kept.
package com.google.android.gms.location;

/**
 * A request for location updates. a() creates one; b(), c() and d() are the three settings the
 * app applies without arguments, kept here as flags of the request.
 */
public final class LocationRequest {

    private boolean bApplied;
    private boolean cApplied;
    private boolean dApplied;

    private LocationRequest() {
    }

    /**
     * Creates a request with no setting applied.
     */
    public static LocationRequest a() {
        return new LocationRequest();
    }

    public LocationRequest b() {
        this.bApplied = true;
        return this;
    }

    public LocationRequest c() {
        this.cApplied = true;
        return this;
    }

    public LocationRequest d() {
        this.dApplied = true;
        return this;
    }
}
