/*
 * Shows and hides one shared progress bar, drawn centred above the activity's content.
 */
package cn.soltetro.speakerdmem.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of the app's screens: a wait indicator over the content while something loads.
 */
public class BaseFragmentActivity extends Activity {
    /**
     * Created on the first show and then reused, one per activity.
     */
    private ProgressBar waitView;

    public void showWaitGIF() {
        if (waitView == null) {
            // Added to the content frame, so it draws over whatever layout was set.
            waitView = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(waitView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        waitView.setVisibility(View.VISIBLE);
    }

    /**
     * Not counted: one hide undoes any number of shows, and a hide before any show does nothing.
     */
    public void hideWaitGIF() {
        if (waitView != null) {
            waitView.setVisibility(View.GONE);
        }
    }
}
