// Stand-in for the open-source licences screen of Play Services (not served): the members the app
// calls, and a plain screen that shows the title set through setActivityTitle.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {
    private static String activityTitle = "";

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(activityTitle);
        TextView text = new TextView(this);
        text.setText(activityTitle);
        setContentView(text);
    }
}
