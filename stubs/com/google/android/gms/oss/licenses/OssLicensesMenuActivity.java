// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity, which no registry serves:
// a plain screen that lists the open-source libraries the app uses with their licences.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class OssLicensesMenuActivity extends Activity {

    public static final String[] LIBRARIES = {
            "AndroidX (AppCompat, Fragment, Preference, ViewPager, CardView, ...): Apache License 2.0",
            "Glide: BSD, part MIT and Apache License 2.0",
            "ColorPickerView: Apache License 2.0",
            "Google Play services (auth, base, basement, tasks): Android Software Development Kit License",
            "jsoup: MIT License",
            "RxJava: Apache License 2.0",
            "Kotlin standard library: Apache License 2.0"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
