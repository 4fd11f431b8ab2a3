// Stand-in for the Kakao network SDK (com.kakao.network.callback.ResponseCallback), not the real library.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {
    public abstract void onFailure(ErrorResult errorResult);

    public abstract void onSuccess(T result);
}
