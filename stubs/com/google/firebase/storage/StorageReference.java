package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the Firebase Storage replacement (see FirebaseStorage): a file or folder of a bucket.
 * Listeners of its tasks run on the main thread.
 */
public class StorageReference {

    private final String bucket;
    /** The path inside the bucket, without a leading slash; empty for the bucket's root. */
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(bucket, path.isEmpty() ? name : path + "/" + name);
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return "/" + path;
    }

    private File getFile() throws FileNotFoundException {
        String dir = System.getProperty("firebase.storage.dir");
        if (dir == null) {
            throw new FileNotFoundException("firebase.storage.dir is not set");
        }
        return new File(new File(dir, bucket), path);
    }

    /**
     * Files of the folder are its items and sub-folders its prefixes, each by name. A missing
     * folder fails the task.
     */
    public Task<ListResult> listAll() {
        try {
            File folder = getFile();
            File[] files = folder.listFiles();
            if (files == null) {
                throw new FileNotFoundException(folder + " is not a folder");
            }
            Arrays.sort(files);
            List<StorageReference> items = new ArrayList<>();
            List<StorageReference> prefixes = new ArrayList<>();
            for (File file : files) {
                (file.isDirectory() ? prefixes : items).add(child(file.getName()));
            }
            return Tasks.forResult(new ListResult(items, prefixes));
        } catch (FileNotFoundException e) {
            return Tasks.forException(e);
        }
    }

    public StreamDownloadTask getStream() {
        try {
            StreamDownloadTask.TaskSnapshot snapshot =
                    new StreamDownloadTask.TaskSnapshot(new FileInputStream(getFile()));
            return new StreamDownloadTask(Tasks.forResult(snapshot));
        } catch (FileNotFoundException e) {
            return new StreamDownloadTask(Tasks.<StreamDownloadTask.TaskSnapshot>forException(e));
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + bucket + getPath();
    }
}
