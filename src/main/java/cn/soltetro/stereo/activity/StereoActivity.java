/*
 * Builds the start screen from two fragments, each in its own container.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;
import cn.soltetro.stereo.fragment.ConfigureStereoFragment;
import cn.soltetro.stereo.fragment.NoCloudMessageFragment;

/**
 * The launcher: configuring the stereo above, the no-cloud-message entries below.
 */
public class StereoActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stereo_activity);
        // On recreation the fragment manager restores both fragments itself, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.configure_container, new ConfigureStereoFragment())
                    .add(R.id.nocloud_container, new NoCloudMessageFragment())
                    .commit();
        }
    }
}
