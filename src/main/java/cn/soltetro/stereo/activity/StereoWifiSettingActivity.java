package cn.soltetro.stereo.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;

/**
 * Tells the user to join a 2.4 GHz Wi-Fi before setting the speaker up.
 */
public class StereoWifiSettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setText(R.string.wifi_setting_prompt);
        setContentView(prompt);
    }
}
