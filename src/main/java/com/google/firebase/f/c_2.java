package com.google.firebase.f;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * The joined text of the e_2 entries is built once, in the constructor. Only the part taken from b
 * is recomputed on each call.
 */
public class c_2 implements g_2 {
    private final String a;
    private final d_2 b;

    c_2(Set<e_2> set, d_2 b) {
        this.a = a(set);
        this.b = b;
    }

    @Override
    public String a() {
        // When b has no entries, no separator space is added.
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.a);
        stringBuilder.append(" ");
        stringBuilder.append(a(this.b.b()));
        return stringBuilder.toString();
    }

    public static Component<g_2> b() {
        Component.Builder builder = Component.a(g_2.class);
        builder.add(Dependency.c(e_2.class));
        // The prefix comes from the container's set of e_2, read once when the factory runs.
        builder.factory(container -> new c_2(container.d(e_2.class), d_2.a()));
        return builder.b();
    }

    // Joins the entries as "a/b" pairs separated by spaces.
    private static String a(Set<e_2> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            e_2 entry = (e_2) it.next();
            stringBuilder.append(entry.a());
            stringBuilder.append('/');
            stringBuilder.append(entry.b());
            // No space follows the last entry, so entries x/1 and y/2 give "x/1 y/2". Entry order
            // follows the set's iteration order.
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }
}
