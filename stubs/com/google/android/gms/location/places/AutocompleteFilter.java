// Stand-in for com.google.android.gms.location.places.AutocompleteFilter (play-services-places), which
// no registry serves.
package com.google.android.gms.location.places;

/**
 * Only TYPE_FILTER_NONE exists here, unlike the Places library, which also defines
 * TYPE_FILTER_ADDRESS and others.
 */
public class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;
    final String country;
    final int typeFilter;

    private AutocompleteFilter(String country, int typeFilter) {
        this.country = country;
        this.typeFilter = typeFilter;
    }

    public static class Builder {
        private String country;
        private int typeFilter = TYPE_FILTER_NONE;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country, typeFilter);
        }
    }
}
