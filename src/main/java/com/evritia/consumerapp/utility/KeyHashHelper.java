/*
 * Derives hashes from the wrapped context's package name and its signing signatures. getKeyHashes
 * reads the signatures from PackageManager and passes each one, as a char string, to hash. It
 * collects the non-null results in signature order.
 */
package com.evritia.consumerapp.utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SMS Retriever app hash: the first 11 base64 characters of SHA-256("<package> <signature>"),
 * one per signing certificate of the app.
 */
public class KeyHashHelper extends ContextWrapper {

    public KeyHashHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getKeyHashes() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // If the package name is not found, this is caught below and an empty list is
            // returned.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) hashes.add(hash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("KeyHashHelper", "Package not found", e);
        }
        return hashes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            // Nine bytes are 72 bits, which base64 encodes as exactly 12 characters with no
            // padding. The substring then keeps the first 11.
            byte[] first9 = Arrays.copyOfRange(digest.digest(), 0, 9);
            return Base64.encodeToString(first9, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            Log.e("KeyHashHelper", "SHA-256 not available", e);
            // getKeyHashes skips a null result, so the list can be shorter than the signature
            // array.
            return null;
        }
    }
}
