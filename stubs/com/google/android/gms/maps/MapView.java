package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps SDK's MapView, which no registry serves: a plain view group that
 * draws its children and shows no map.
 */
public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }
}
