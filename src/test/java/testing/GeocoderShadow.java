// Test shadow for android.location.Geocoder, set for every test in robolectric.properties. Robolectric's
// own ShadowGeocoder keeps its answer per Geocoder object, and the app makes a new Geocoder for each
// lookup; this one gives every Geocoder the addresses a test set, to reverse (getFromLocation) and
// forward (getFromLocationName) lookups alike, at most maxResults of them. None set: no address found.
package testing;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(Geocoder.class)
public class GeocoderShadow {
    private static List<Address> fromLocation = new ArrayList<>();

    public static void setFromLocation(List<Address> addresses) {
        fromLocation = new ArrayList<>(addresses);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(fromLocation.subList(0, Math.min(maxResults, fromLocation.size())));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return getFromLocation(0, 0, maxResults);
    }
}
