package cn.soltetro.stereo.activity;

import static cn.soltetro.TestSupport.row;
import static cn.soltetro.TestSupport.useSearchServer;
import static cn.soltetro.TestSupport.waitUntil;
import static cn.soltetro.stereo.activity.AttachAudioSearchTest.list;
import static cn.soltetro.stereo.activity.AttachAudioSearchTest.start;
import static cn.soltetro.stereo.activity.AttachAudioSearchTest.text;
import static cn.soltetro.stereo.activity.AttachAudioSearchTest.waitForAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.speakerdmem.bean.CollectionBean;

/** The bind search against the search server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StereoBindSearchTest {

    @Before
    public void pointAtStandIn() throws Exception {
        useSearchServer("/search");
    }

    private static CollectionBean bean(Activity activity) {
        return (CollectionBean) shadowOf(activity).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void keywordShowsTheSummaryWithStations() throws Exception {
        StereoBindSearchActivity activity = start(StereoBindSearchActivity.class, "故事", 0);
        waitForAll(activity, 15);
        ListView all = list(activity, 0);
        assertEquals("播客 (10)", text(all, 0));
        assertEquals("节目 (10)", text(all, 5));
        assertEquals("电台 (5)", text(all, 10));
        assertEquals("故事广播", text(all, 11));
        assertEquals("查看全部电台", text(all, 14));
        row(all, 14).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.tabs[3].isHidden());
    }

    @Test
    public void allTabTapsFollowTheState() throws Exception {
        StereoBindSearchActivity plain = start(StereoBindSearchActivity.class, "故事", 0);
        waitForAll(plain, 15);
        list(plain, 0).performItemClick(null, 1, 0);
        assertEquals("睡前故事", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());
        assertEquals("a01", bean(plain).id);
        assertEquals(CollectionBean.TYPE_ALBUM, bean(plain).type);
        // without state 112032 a chapter does not go back
        list(plain, 0).performItemClick(null, 6, 0);
        assertEquals("a01", bean(plain).id);

        StereoBindSearchActivity bind = start(StereoBindSearchActivity.class, "故事", 112032);
        waitForAll(bind, 15);
        ListView all = list(bind, 0);
        all.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult request = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(11301, request.requestCode);
        assertEquals(AttachAudioChapterActivity.class.getName(), request.intent.getComponent().getClassName());
        Intent picked = new Intent().putExtra("data", new ChaptersData());
        shadowOf(bind).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals(11203, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());

        all.performItemClick(null, 7, 0);
        assertEquals(11203, shadowOf(bind).getResultCode());
        assertEquals("c0102", ((ChaptersData) shadowOf(bind).getResultIntent().getSerializableExtra("data")).id);

        all.performItemClick(null, 12, 0);
        assertEquals("故事之声", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("r02", bean(bind).id);
        assertEquals(CollectionBean.TYPE_RADIO, bean(bind).type);
    }

    @Test
    public void albumTabGivesTheAlbumAsACollection() throws Exception {
        StereoBindSearchActivity activity = start(StereoBindSearchActivity.class, "故事", 0);
        ListView albums = list(activity, 1);
        waitUntil(() -> albums.getAdapter().getCount() == 10 + 2);
        albums.performItemClick(null, 3, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("a03", bean(activity).id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stationTabGivesTheStationAndTheWholeList() throws Exception {
        StereoBindSearchActivity activity = start(StereoBindSearchActivity.class, "故事", 0);
        ListView stations = list(activity, 3);
        waitUntil(() -> stations.getAdapter().getCount() == 5 + 2);
        stations.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("r02", bean(activity).id);
        RadioListData radios = (RadioListData) shadowOf(activity).getResultIntent().getSerializableExtra("radio_list");
        assertEquals(1, radios.playIndex);
        assertEquals(5, radios.mList.size());
        assertEquals("r05", radios.mList.get(4).id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chapterTabGivesTheChapterWith11203() throws Exception {
        StereoBindSearchActivity activity = start(StereoBindSearchActivity.class, "故事", 0);
        ListView chapters = list(activity, 2);
        waitUntil(() -> chapters.getAdapter().getCount() == 10 + 2);
        chapters.performItemClick(null, 1, 0);
        assertEquals(11203, shadowOf(activity).getResultCode());
        assertEquals("c0101", ((ChaptersData) shadowOf(activity).getResultIntent().getSerializableExtra("data")).id);
        assertTrue(activity.isFinishing());
    }
}
