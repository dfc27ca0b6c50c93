package cn.soltetro.stereo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.WebViewActivity;

/** The launcher, configuring the stereo and the no-cloud-message entries. */
@RunWith(RobolectricTestRunner.class)
public class StereoScreensTest {

    private final StereoActivity activity = Robolectric.buildActivity(StereoActivity.class).setup().get();

    @Test
    public void startShowsConfigureAndNoCloudMessage() {
        for (int id : new int[]{R.id.configure_button, R.id.nocloudmessage_adddevice,
                R.id.nocloudmessage_controlcode, R.id.nocloudmessage_buy}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals("配置音箱", ((TextView) activity.findViewById(R.id.configure_button)).getText().toString());
    }

    @Test
    public void configureOpensThePromptOnlyOnWifiThatIsNot5GHz() {
        assertEquals(StereoConfigPromptActivity.class.getName(), configureOn(ConnectivityManager.TYPE_WIFI, 2437));
        assertEquals(StereoWifiSettingActivity.class.getName(), configureOn(ConnectivityManager.TYPE_WIFI, 5180));
        assertEquals(StereoWifiSettingActivity.class.getName(), configureOn(ConnectivityManager.TYPE_MOBILE, 2437));
    }

    private String configureOn(int networkType, int frequency) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setFrequency(frequency);
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        activity.findViewById(R.id.configure_button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noCloudMessageEntriesOpenTheirScreens() {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.nocloudmessage_adddevice).performClick();
        assertEquals(StereoConfigPromptActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.nocloudmessage_controlcode).performClick();
        ShadowActivity.IntentForResult codeRequest = shadow.getNextStartedActivityForResult();
        assertEquals(666, codeRequest.requestCode);
        assertEquals(InputControlCodeActivity.class.getName(), codeRequest.intent.getComponent().getClassName());

        activity.findViewById(R.id.nocloudmessage_buy).performClick();
        Intent web = shadow.getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("商城", page.getTitle().toString());
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(web.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(web.getStringExtra("url").startsWith("http://weidian.com/item.html"));
    }

    @Test
    public void typedControlCodeComesBack() {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), InputControlCodeActivity.class);
        InputControlCodeActivity input = Robolectric.buildActivity(InputControlCodeActivity.class, request).setup().get();
        ((EditText) input.findViewById(R.id.control_code_edit)).setText(" 8A3F21 ");
        input.findViewById(R.id.control_code_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("8A3F21", shadowOf(input).getResultIntent().getStringExtra("code"));
        assertTrue(input.isFinishing());
    }
}
