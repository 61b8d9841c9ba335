/*
 * Picks a short toast message from the type of exception a failed server call raised: a timeout, a
 * refused connection, or any other failure.
 */
package com.dorrevia.kehuhua.urlCnn;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Tells the user why a server call failed.
 */
public class ErrorToast {

    public static void errorToast(Context context, Exception e) {
        // Without a context no toast can be made, so nothing is shown.
        if (context == null) {
            return;
        }
        String message;
        if (e instanceof SocketTimeoutException) {
            message = "连接服务器超时，请稍后再试";
        } else if (e instanceof ConnectException) {
            message = "无法连接服务器，请检查网络";
        } else {
            // A null exception also falls through to here.
            message = "请求失败，请稍后再试";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
