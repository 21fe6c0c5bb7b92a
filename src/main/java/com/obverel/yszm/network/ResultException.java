/*
 * A checked exception whose constructor only logs the given code and message.
 */
package com.obverel.yszm.network;

import android.util.Log;

public class ResultException extends Exception{

    public ResultException(String code, String message) {
        Log.d("fan","code: "+code+" message:"+message);
    }
}
