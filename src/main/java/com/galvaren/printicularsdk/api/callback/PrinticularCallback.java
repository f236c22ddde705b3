package com.galvaren.printicularsdk.api.callback;

import com.galvaren.printicularsdk.model.PrinticularSdkError;

/**
 * Result of an SDK request, called on the main thread.
 */
public interface PrinticularCallback<T> {

    void onSuccess(T result);

    void onFailure(PrinticularSdkError error);
}
