// Stand-in for Play Games' GamesClient (not served): signed out, shows no popups.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    public void setViewForPopups(View view) {
    }
}
