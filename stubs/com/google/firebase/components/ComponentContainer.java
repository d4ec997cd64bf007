// Stand-in for firebase-common's ComponentContainer (not served by Maven Central): only the member
// the project calls.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> Set<T> setOf(Class<T> anInterface);
}
