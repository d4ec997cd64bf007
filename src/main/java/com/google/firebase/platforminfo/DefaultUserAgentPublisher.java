package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * The joined text of the LibraryVersion entries is built once, in the constructor. Only the part
 * taken from gamesSDKRegistrar is recomputed on each call.
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String javaSDKVersionUserAgent;
    private final GlobalLibraryVersionRegistrar gamesSDKRegistrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar gamesSDKRegistrar) {
        this.javaSDKVersionUserAgent = toUserAgent(set);
        this.gamesSDKRegistrar = gamesSDKRegistrar;
    }

    @Override
    public String getUserAgent() {
        // When gamesSDKRegistrar has no entries, no separator space is added.
        if (this.gamesSDKRegistrar.getRegisteredVersions().isEmpty()) {
            return this.javaSDKVersionUserAgent;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.javaSDKVersionUserAgent);
        stringBuilder.append(" ");
        stringBuilder.append(toUserAgent(this.gamesSDKRegistrar.getRegisteredVersions()));
        return stringBuilder.toString();
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        // The prefix comes from the container's set of LibraryVersion, read once when the factory
        // runs.
        builder.factory(container -> new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
        return builder.build();
    }

    // Joins the entries as "name/version" pairs separated by spaces.
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion entry = (LibraryVersion) it.next();
            stringBuilder.append(entry.getLibraryName());
            stringBuilder.append('/');
            stringBuilder.append(entry.getVersion());
            // No space follows the last entry, so entries x/1 and y/2 give "x/1 y/2". Entry order
            // follows the set's iteration order.
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }
}
