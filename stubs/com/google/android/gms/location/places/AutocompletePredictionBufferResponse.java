// Stand-in for com.google.android.gms.location.places.AutocompletePredictionBufferResponse
// (play-services-places), which no registry serves.
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real buffer, this is not Iterable: read it with getCount and get.
 */
public class AutocompletePredictionBufferResponse {
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = new ArrayList<>(predictions);
    }

    public int getCount() {
        return predictions.size();
    }

    public AutocompletePrediction get(int position) {
        return predictions.get(position);
    }

    public void release() {
        predictions.clear();
    }
}
