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
     * Left empty, so thrown errors reach no abstract hook.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(HttpResult<T> tHttpResult) {
            // Constant-first equals means a null status goes to onMyError without throwing.
            if("200".equals(tHttpResult.getStatus())){
                onSuccess(tHttpResult.getData());
            }else{
                onMyError(tHttpResult.getStatus());
            }
    }

    public abstract void onMyError(String code);

    public abstract void onSuccess(T bean);

}
