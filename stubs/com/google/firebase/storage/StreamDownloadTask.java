package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.InputStream;

/**
 * Part of the Firebase Storage replacement (see FirebaseStorage): the download of a file as a
 * stream of its bytes.
 */
public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {

    StreamDownloadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot {

        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
