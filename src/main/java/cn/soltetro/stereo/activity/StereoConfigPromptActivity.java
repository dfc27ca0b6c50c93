/*
 * Shows a single text prompt and nothing else.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;

/**
 * Tells the user how to make the speaker ready for set-up.
 */
public class StereoConfigPromptActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare TextView is the whole content; no layout file is used.
        TextView prompt = new TextView(this);
        prompt.setText(R.string.config_prompt);
        setContentView(prompt);
    }
}
