/*
 * Shows a prompt screen with three tappable areas, for adding a device, entering a control code
 * and buying, and each area opens a different screen. onCreateView reuses the inherited root view
 * when one exists and inflates it otherwise. initView wires all three areas to this fragment, and
 * onClick picks the target from the tapped view's id.
 */
package cn.soltetro.stereo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.soltetro.speakerdmem.R;
import cn.soltetro.stereo.activity.InputControlCodeActivity;
import cn.soltetro.stereo.activity.StereoConfigPromptActivity;
import cn.soltetro.utils.ActivityUtils;

public class NoCloudMessageFragment extends StereoBaseFragment implements View.OnClickListener {
    private Activity mActivity = null;
    private View addDeviceView;
    private View controlCodeView;
    private View buyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Both branches call initView, so the three fields and their listeners are bound to
        // whichever root view is returned, whether new or reused.
        if (isViewNull()) {
            mRootView = inflater.inflate(R.layout.no_cloudmessage_fragment, container, false);
            initView();
        } else {
            initView();
        }
        return mRootView;
    }


    private void initView() {
        addDeviceView = mRootView.findViewById(R.id.nocloudmessage_adddevice);
        controlCodeView = mRootView.findViewById(R.id.nocloudmessage_controlcode);
        buyView = mRootView.findViewById(R.id.nocloudmessage_buy);
        addDeviceView.setOnClickListener(this);
        controlCodeView.setOnClickListener(this);
        buyView.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    protected void initHandler() {
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three wired in initView fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.nocloudmessage_adddevice:
                ActivityUtils.startActivity(getActivity(), StereoConfigPromptActivity.class);
                break;
            case R.id.nocloudmessage_controlcode:
                // Only this target is started for a result, with request code 666, so the caller
                // can tell its result apart from others.
                ActivityUtils.startActivityForResult(getActivity(), new Intent(getActivity(), InputControlCodeActivity.class), 666);
                break;
            case R.id.nocloudmessage_buy:
                String url = "http://weidian.com/item.html?itemID=1651996490&wfr=wxp&from=timeline&isappinstalled=1";
                // Opens a fixed web page in the app's web view with a fixed title, using the
                // tapped view's context rather than the fragment's activity.
                ActivityUtils.startWebView(v.getContext(), url, "商城", "");
                break;
        }
    }
}
