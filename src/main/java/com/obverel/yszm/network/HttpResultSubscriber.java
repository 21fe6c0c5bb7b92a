/*
 * RxJava subscriber that unwraps each HttpResult: status "200" sends its data to onSuccess, while
 * any other status or a thrown error goes to onMyError.
 */
package com.obverel.yszm.network;

import rx.Subscriber;

public abstract class HttpResultSubscriber<T> extends Subscriber<HttpResult<T>> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Passes thrown errors on to onMyError with the error message.
     */
    @Override
    public void onError(Throwable e) {
        onMyError(e.getMessage());
    }

    @Override
    public void onNext(HttpResult<T> tHttpResult) {
            // Calling equals on the literal means a null status does not throw; it falls through
            // to onMyError(null).
            if("200".equals(tHttpResult.getStatus())){
                onSuccess(tHttpResult.getData());
            }else{
                onMyError(tHttpResult.getStatus());
            }
    }

    /**
     * Gets either a non-"200" status string or an exception message, with the same String type for
     * both.
     */
    public abstract void onMyError(String code);

    public abstract void onSuccess(T bean);

}
