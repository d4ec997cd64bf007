/*
 * Holds a token string as a value object. Equality, hash code and text form all depend only on
 * that token, so two instances holding equal tokens are equal and hash the same.
 */
package com.google.firebase.internal;

import com.google.android.gms.common.internal.Objects;

public class InternalTokenResult {
    private String token;

    public InternalTokenResult(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InternalTokenResult)) {
            return false;
        }
        InternalTokenResult other = (InternalTokenResult) obj;
        // The instanceof check rejects null and other types before the tokens are compared.
        return Objects.equal(this.token, other.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{this.token});
    }

    @Override
    public String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("token", this.token);
        return helper.toString();
    }
}
