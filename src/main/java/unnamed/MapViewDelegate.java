/*
 * Stores the parent view group, context and map options given at construction in final fields of
 * this MapDelegate subclass.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapViewDelegate extends MapDelegate {
    private final Context context;
    private final GoogleMapOptions options;
    private final ViewGroup parent;

    public MapViewDelegate(ViewGroup parent, Context context, GoogleMapOptions options) {
        this.parent = parent;
        this.context = context;
        this.options = options;
    }
}
