/*
 * Shows a configure button that opens the next setup screen based on the current network. When the
 * device is on Wi‑Fi and that network is not 5 GHz, it opens StereoConfigPromptActivity; in every
 * other case it opens StereoWifiSettingActivity. The inflated root view is reused on later
 * onCreateView calls.
 */
package cn.soltetro.stereo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.soltetro.speakerdmem.R;
import cn.soltetro.stereo.StereoUtils;
import cn.soltetro.stereo.activity.StereoConfigPromptActivity;
import cn.soltetro.stereo.activity.StereoWifiSettingActivity;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;

public class ConfigureStereoFragment extends StereoBaseFragment {

	private TextView configureButton;
	@Override
	protected void initHandler() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An existing root view is returned as is, so initView and its listener setup run only
		// once.
		if(!isViewNull()) {
			return mRootView;
		}
		
		mRootView = inflater.inflate(R.layout.configure_fragment, container, false);
		initView();
		
		return mRootView;
	}
    
	private void initView() {
		configureButton = mRootView.findViewById(R.id.configure_button);
		configureButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Both checks must pass; no Wi‑Fi or a 5 GHz network leads to the Wi‑Fi settings
                // screen.
                if (CommUtils.isWifi(getActivity().getApplicationContext())
                        && !StereoUtils.curWifiIs5GHz(v.getContext())) {
                    ActivityUtils.startActivity(getActivity(), StereoConfigPromptActivity.class);
                } else {
                    ActivityUtils.startActivity(getActivity(), StereoWifiSettingActivity.class);
                }
            }
        });
	}

}
