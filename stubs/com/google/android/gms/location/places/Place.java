// Stand-in for com.google.android.gms.location.places.Place (play-services-places), which no registry
// serves. One row of places.tsv.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A plain class here, while the real Place is an interface with more getters.
 */
public class Place {
    private final String id;
    private final String name;
    private final String address;
    final String country;
    final List<Integer> filterTypes;
    private final LatLng latLng;

    Place(String id, String name, String address, String country, List<Integer> filterTypes, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.country = country;
        this.filterTypes = filterTypes;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
