package com.google.firebase.e;

import com.google.android.gms.common.internal.Objects;

/**
 * Holds a single token string. Two instances are equal exactly when their tokens are equal,
 * including when both tokens are null.
 */
public class b_2 {
    private String token;

    public b_2(String str) {
        this.token = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) obj;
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
