package com.dorrevia.version.shopCard;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers of the points cart.
 */
public class UtilTool {

    /**
     * Shows a short toast.
     */
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
