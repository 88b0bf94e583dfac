// Stand-in for the Inneractive ad SDK (no ad server here): initializing does nothing.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public class InneractiveAdManager {
    public static void initialize(Context context) {
    }
}
