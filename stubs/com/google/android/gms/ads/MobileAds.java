/*
 * Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt). Initialization
 * needs no network: it completes at once and reports completion to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static final InitializationStatus COMPLETE = new InitializationStatus() { };

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(COMPLETE);
    }
}
