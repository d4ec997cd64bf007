// Stand-in for firebase-common's UserAgentPublisher (not served by Maven Central).
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
