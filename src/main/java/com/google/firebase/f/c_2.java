package com.google.firebase.f;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

/**
 * The joined text of the LibraryVersion entries is built once, in the constructor. Only the part
 * taken from b is recomputed on each call.
 */
public class c_2 implements UserAgentPublisher {
    private final String a;
    private final GlobalLibraryVersionRegistrar b;

    c_2(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar b) {
        this.a = a(set);
        this.b = b;
    }

    @Override
    public String getUserAgent() {
        // When b has no entries, no separator space is added.
        if (this.b.getRegisteredVersions().isEmpty()) {
            return this.a;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.a);
        stringBuilder.append(" ");
        stringBuilder.append(a(this.b.getRegisteredVersions()));
        return stringBuilder.toString();
    }

    public static Component<UserAgentPublisher> b() {
        Component.Builder builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        // The prefix comes from the container's set of LibraryVersion, read once when the factory
        // runs.
        builder.factory(container -> new c_2(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
        return builder.build();
    }

    // Joins the entries as "a/b" pairs separated by spaces.
    private static String a(Set<LibraryVersion> set) {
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
