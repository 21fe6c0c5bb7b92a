/*
 * Turns each time-tick broadcast into a server request that adds the reported minutes to the
 * logged-in user's online study time. Broadcasts with any other action are dropped. Whether the
 * upload succeeds or fails, nothing happens next.
 */
package com.obverel.yszm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Receives TimeService's ticks (TIME_CHANGED_ACTION, extra "time" = minutes, 1 per tick) while
 * the study tab shows, and adds them to the user's online study time on the server.
 */
public class UITimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant also handles an intent whose action is null.
        if (!Constants.TIME_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        // Becomes 0 if the extra is missing, and that 0 is still uploaded.
        int time = intent.getIntExtra("time", 0);
        //保存答题人在线时间
        Map<String, Object> options = new HashMap<>();
        // The user id is read from the stored login value each time a tick arrives.
        options.put("userId", Util.getString(context, Constants.LOGIN_UNICODE_ID));
        options.put("onlineTime", time);
        // All three callbacks are empty, so nothing is shown and nothing is retried.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse response) {
            }
        };
        HttpMethods.getInstance().onlineTime(subscriber, options, Util.getSessionMap3(context));
    }
}
