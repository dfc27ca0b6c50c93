/*
 * Reuses the attach-audio search screen through its hooks: a fourth tab and part list for
 * stations, the bind fragments in place of the attach ones, and the bind 全部 tab's handler. A
 * chapter picked in the list opened with request code 11301 is forwarded with result code 11203.
 */
package cn.soltetro.stereo.activity;

import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.speakerdmem.lib.BaseFragment;
import cn.soltetro.stereo.fragment.StereoBindChapterFragment;
import cn.soltetro.stereo.fragment.StereoBindSearchALLFragment;
import cn.soltetro.stereo.fragment.StereoBindSearchAlbumFragment;
import cn.soltetro.stereo.fragment.StereoBindSearchStationFragment;

/**
 * Picks audio to bind to the speaker: the attach-audio search with a 电台 (radio station) tab. The
 * extras "kwd" and "into_resouce_state" reach every tab. Albums and stations go back as a
 * CollectionBean; with state 112032 chapters go back with result 11203.
 */
public class StereoBindSearchActivity extends AttachAudioSearchActivity {
    /**
     * The fourth part. It joins listAllData after the chapters and is cleared with the other parts
     * on each search.
     */
    public ArrayList<GeneralBaseData> listStaData = new ArrayList<GeneralBaseData>();

    @Override
    protected String[] tabNames() {
        return new String[]{"全部", "播客", "节目", "电台"};
    }

    @Override
    protected BaseFragment[] createTabs() {
        return new BaseFragment[]{new StereoBindSearchALLFragment(), new StereoBindSearchAlbumFragment(),
                new StereoBindChapterFragment(), new StereoBindSearchStationFragment()};
    }

    @Override
    protected List<ArrayList<GeneralBaseData>> parts() {
        return Arrays.asList(listAlmData, listChaData, listStaData);
    }

    @Override
    protected Handler allHandler() {
        // tabs[0] is a StereoBindSearchALLFragment, because createTabs here puts it first.
        return ((StereoBindSearchALLFragment) tabs[0]).handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so a result for request code 688 is still forwarded with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        // A chapter picked in an album's chapter list goes back as a chapter of the 节目 tab does.
        if (requestCode == 11301 && resultCode == RESULT_OK) {
            setResult(11203, data);
            finish();
        }
    }
}
