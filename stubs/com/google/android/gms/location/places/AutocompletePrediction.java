// Stand-in for com.google.android.gms.location.places.AutocompletePrediction (play-services-places),
// which no registry serves. The texts are the place's name and address; a given style marks the part
// that matches the typed text.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class AutocompletePrediction {
    private final Place place;
    private final String query;

    AutocompletePrediction(Place place, String query) {
        this.place = place;
        this.query = query;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(place.getName() + ", " + place.getAddress(), matchStyle);
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(place.getName().toString(), matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(place.getAddress().toString(), matchStyle);
    }

    public String getPlaceId() {
        return place.getId();
    }

    private CharSequence styled(String text, CharacterStyle matchStyle) {
        // This marks only the first match of the whole typed text, while the real class marks the
        // substrings the server reports as matched.
        int start = text.toLowerCase(Locale.ROOT).indexOf(query);
        if (matchStyle == null || start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
