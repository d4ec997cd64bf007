// Stand-in for com.google.android.gms.location.places.Places (play-services-places), which no registry
// serves.
package com.google.android.gms.location.places;

import android.content.Context;

public class Places {
    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }
}
