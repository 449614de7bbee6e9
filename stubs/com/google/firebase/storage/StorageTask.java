package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Part of the Firebase Storage replacement (see FirebaseStorage): a storage operation, whose
 * listeners run on the main thread. The local folder answers at once, so no operation is still in
 * progress when a caller could cancel it.
 */
public class StorageTask<ResultT> {

    private final Task<ResultT> task;

    StorageTask(Task<ResultT> task) {
        this.task = task;
    }

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public boolean isInProgress() {
        return !task.isComplete();
    }

    public boolean cancel() {
        return false;
    }
}
