// Stand-in for Fabric: starts no crash-reporting kits (no service here).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static class Kit {
    }

    public static void with(Context context, Kit... kits) {
    }
}
