/*
 * Stand-in for the ad network, which is not rebuilt here: it takes the app's ad request, shows no
 * ad and calls no network.
 */
package com.pn.colorblackwhitephoto.ads;

import android.app.Activity;
import android.util.Log;

public class AdStandIn {

    public static void request(Activity activity) {
        Log.i("AdStandIn", "ad request from " + activity.getLocalClassName() + ": no ad network here");
    }
}
