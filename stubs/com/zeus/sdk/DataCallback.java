// Stand-in for the Zeus SDK's DataCallback: the answer of a data request.
package com.zeus.sdk;

public interface DataCallback<T> {
    void onFailed(int code, String message);

    void onSuccess(T data);
}
