// Stand-in for com.google.android.gms.maps.model.LatLngBounds (play-services-maps), which no registry
// serves. GeoDataClient.getAutocompletePredictions takes one to limit the results.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * There is no check here; the real constructor throws if southwest lies north of northeast.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && (southwest.longitude <= northeast.longitude
                ? point.longitude >= southwest.longitude && point.longitude <= northeast.longitude
                : point.longitude >= southwest.longitude || point.longitude <= northeast.longitude);
    }
}
