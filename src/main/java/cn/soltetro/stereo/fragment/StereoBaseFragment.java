package cn.soltetro.stereo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the stereo screens' fragments: they keep their root view in mRootView and set up their
 * handler in initHandler(), which runs in onCreate.
 */
public abstract class StereoBaseFragment extends Fragment {
    protected View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
    }

    protected boolean isViewNull() {
        return mRootView == null;
    }

    protected abstract void initHandler();
}
