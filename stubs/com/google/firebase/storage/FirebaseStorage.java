package com.google.firebase.storage;

import android.net.Uri;

/**
 * Replacement for Firebase Storage, which is not served here: a small working store over a local
 * folder. Each bucket is a folder under the directory that the system property
 * firebase.storage.dir names, so gs://BUCKET/PATH is the file DIR/BUCKET/PATH.
 */
public class FirebaseStorage {

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /**
     * Takes the bucket's URL, gs://BUCKET.
     */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(Uri.parse(url).getAuthority());
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }

    /**
     * A full gs:// URL resolves to its own bucket and path, whatever this instance's bucket is.
     */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        return new StorageReference(uri.getAuthority(), uri.getPath().substring(1));
    }
}
