// Stand-in for com.google.android.gms.location.places.PlaceBufferResponse (play-services-places), which
// no registry serves.
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.List;

/**
 * Not Iterable, unlike the real buffer; use getCount and get.
 */
public class PlaceBufferResponse {
    private final List<Place> places;

    PlaceBufferResponse(List<Place> places) {
        this.places = new ArrayList<>(places);
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int position) {
        return places.get(position);
    }

    public void release() {
        places.clear();
    }
}
