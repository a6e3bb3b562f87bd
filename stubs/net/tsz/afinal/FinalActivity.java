package net.tsz.afinal;

import android.app.Activity;

/**
 * Stand-in for afinal's FinalActivity: replacement, a plain Activity (the code uses none of the
 * library's view-injection annotations).
 */
public class FinalActivity extends Activity {
}
