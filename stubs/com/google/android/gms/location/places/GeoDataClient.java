// Stand-in for com.google.android.gms.location.places.GeoDataClient (play-services-places), which no
// registry serves. Places are looked up, off the main thread, in the place list places.tsv shipped
// beside this class (columns: id, name, address, country code, the AutocompleteFilter types it
// matches separated by commas, lat, lng).
package com.google.android.gms.location.places;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class GeoDataClient {
    private static List<Place> places;

    GeoDataClient() {
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(final String query, final LatLngBounds bounds, final AutocompleteFilter filter) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<AutocompletePredictionBufferResponse>() {
            @Override
            public AutocompletePredictionBufferResponse call() throws IOException {
                String text = query.trim().toLowerCase(Locale.ROOT);
                List<AutocompletePrediction> found = new ArrayList<>();
                for (Place place : places()) {
                    // The real client only biases results toward bounds; here, places outside them
                    // are dropped.
                    if ((place.getName() + ", " + place.getAddress()).toLowerCase(Locale.ROOT).contains(text)
                            && (bounds == null || bounds.contains(place.getLatLng()))
                            && (filter == null || filter.country == null || filter.country.equalsIgnoreCase(place.country))
                            && (filter == null || filter.typeFilter == AutocompleteFilter.TYPE_FILTER_NONE || place.filterTypes.contains(filter.typeFilter))) {
                        found.add(new AutocompletePrediction(place, text));
                    }
                }
                return new AutocompletePredictionBufferResponse(found);
            }
        });
    }

    public Task<PlaceBufferResponse> getPlaceById(final String... placeIds) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<PlaceBufferResponse>() {
            @Override
            public PlaceBufferResponse call() throws IOException {
                List<Place> found = new ArrayList<>();
                for (String id : placeIds) {
                    for (Place place : places()) {
                        if (place.getId().equals(id)) {
                            found.add(place);
                        }
                    }
                }
                return new PlaceBufferResponse(found);
            }
        });
    }

    private static synchronized List<Place> places() throws IOException {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(GeoDataClient.class.getResourceAsStream("places.tsv"), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    List<Integer> types = new ArrayList<>();
                    for (String type : f[4].split(",")) {
                        types.add(Integer.parseInt(type.trim()));
                    }
                    list.add(new Place(f[0], f[1], f[2], f[3], types, new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]))));
                }
            }
            places = list;
        }
        return places;
    }
}
