package cn.soltetro.stereo.activity;

import static cn.soltetro.TestSupport.row;
import static cn.soltetro.TestSupport.tapLoadMore;
import static cn.soltetro.TestSupport.useSearchServer;
import static cn.soltetro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.PullDownListView;

/** The attach-audio search against the search server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttachAudioSearchTest {

    @Before
    public void pointAtStandIn() throws Exception {
        useSearchServer("/search");
    }

    static <T extends AttachAudioSearchActivity> T start(Class<T> host, String kwd, int state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("kwd", kwd);
        if (state != 0) {
            intent.putExtra("into_resouce_state", state);
        }
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    /** The list of tab index; the tabs' rows start at position 1, the 全部 tab's at 0. */
    static ListView list(AttachAudioSearchActivity activity, int index) {
        View view = activity.tabs[index].getView();
        return index == 0 ? (ListView) view.findViewById(R.id.listView)
                : ((PullDownListView) view.findViewById(R.id.pullDownList)).mListView;
    }

    static String text(ListView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    /** Waits until every tab's first page has reached the 全部 list. */
    static void waitForAll(AttachAudioSearchActivity activity, int rows) throws InterruptedException {
        waitUntil(() -> activity.listAllData.size() == rows && list(activity, 0).getAdapter().getCount() == rows);
    }

    @Test
    public void keywordShowsTheSummaryAndShowAllSwitchesTabs() throws Exception {
        AttachAudioSearchActivity activity = start(AttachAudioSearchActivity.class, "故事", 0);
        waitForAll(activity, 10);
        ListView all = list(activity, 0);
        assertEquals("播客 (10)", text(all, 0));
        assertEquals("睡前故事", text(all, 1));
        assertEquals("历史故事", text(all, 3));
        assertEquals("查看全部播客", text(all, 4));
        assertEquals("节目 (10)", text(all, 5));
        assertEquals("睡前故事 第1集", text(all, 6));
        assertEquals("查看全部节目", text(all, 9));

        row(all, 9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.tabs[0].isHidden());
        assertFalse(activity.tabs[2].isHidden());
    }

    @Test
    public void searchBoxSearchesEveryTabAnewAndAnEmptyKeywordSendsNothing() throws Exception {
        AttachAudioSearchActivity activity = start(AttachAudioSearchActivity.class, "故事", 0);
        waitForAll(activity, 10);
        EditText box = activity.findViewById(R.id.search_edit);
        box.setText("新闻");
        activity.findViewById(R.id.search_button).performClick();
        // three or fewer results: a header and the items, no "show all" row
        waitForAll(activity, 5);
        assertEquals("播客 (1)", text(list(activity, 0), 0));
        assertEquals("新闻早班车", text(list(activity, 0), 1));
        assertEquals("节目 (2)", text(list(activity, 0), 2));
        assertEquals(1, list(activity, 1).getAdapter().getCount() - 2);

        box.setText(" ");
        activity.findViewById(R.id.search_button).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, activity.listAllData.size());
    }

    @Test
    public void albumTabLoadsMoreAndAnAlbumOpensItsChapters() throws Exception {
        AttachAudioSearchActivity activity = start(AttachAudioSearchActivity.class, "故事", 0);
        ListView albums = list(activity, 1);
        waitUntil(() -> albums.getAdapter().getCount() == 10 + 2);
        tapLoadMore(albums);
        waitUntil(() -> albums.getAdapter().getCount() == 12 + 2);
        assertEquals("故事大王", text(albums, 12));
        // the second page was short: the list says there is no more and asks for nothing
        TextView footer = (TextView) ((android.view.ViewGroup) row(albums, 13)).getChildAt(0);
        assertEquals("没有更多了", footer.getText().toString());

        albums.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(688, request.requestCode);
        assertEquals(AttachAudioChapterActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("a01", ((AlbumData) request.intent.getSerializableExtra("data")).id);
    }

    @Test
    public void noResultShowsTheFailLayouts() throws Exception {
        AttachAudioSearchActivity activity = start(AttachAudioSearchActivity.class, "没有这个词", 0);
        waitUntil(() -> activity.tabs[1].getView().findViewById(R.id.failLayout).getVisibility() == View.VISIBLE
                && activity.tabs[2].getView().findViewById(R.id.failLayout).getVisibility() == View.VISIBLE
                && activity.tabs[0].getView().findViewById(R.id.failLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chapterTabHandsTheChapterBack() throws Exception {
        AttachAudioSearchActivity activity = start(AttachAudioSearchActivity.class, "故事", 0);
        ListView chapters = list(activity, 2);
        waitUntil(() -> chapters.getAdapter().getCount() == 10 + 2);
        chapters.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("c0102", ((ChaptersData) shadowOf(activity).getResultIntent().getSerializableExtra("data")).id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allTabTapsOpenAnAlbumAndHandAChapterBack() throws Exception {
        AttachAudioSearchActivity activity = start(AttachAudioSearchActivity.class, "故事", 0);
        waitForAll(activity, 10);
        ListView all = list(activity, 0);
        all.performItemClick(null, 2, 0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(688, request.requestCode);
        assertEquals("a02", ((AlbumData) request.intent.getSerializableExtra("data")).id);
        assertFalse(activity.isFinishing());

        all.performItemClick(null, 6, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("c0101", ((ChaptersData) shadowOf(activity).getResultIntent().getSerializableExtra("data")).id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chapterScreenListsTheAlbumAndItsPickGoesToTheSearchCaller() throws Exception {
        AttachAudioSearchActivity search = start(AttachAudioSearchActivity.class, "故事", 0);
        ListView albums = list(search, 1);
        waitUntil(() -> albums.getAdapter().getCount() == 10 + 2);
        albums.performItemClick(null, 1, 0);
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;

        AttachAudioChapterActivity chapters = Robolectric.buildActivity(AttachAudioChapterActivity.class, open).setup().get();
        assertEquals("睡前故事", chapters.getTitle().toString());
        ListView list = ((PullDownListView) chapters.findViewById(R.id.pullDownList)).mListView;
        waitUntil(() -> list.getAdapter().getCount() == 10 + 2);
        tapLoadMore(list);
        waitUntil(() -> list.getAdapter().getCount() == 11 + 2);
        assertEquals("睡前故事 第11集", text(list, 11));
        list.performItemClick(null, 11, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(chapters).getResultCode());
        assertTrue(chapters.isFinishing());

        shadowOf(search).receiveResult(open, Activity.RESULT_OK, shadowOf(chapters).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("c0111", ((ChaptersData) shadowOf(search).getResultIntent().getSerializableExtra("data")).id);
        assertTrue(search.isFinishing());
    }

    @Test
    public void failedRequestTakesTheFailurePath() throws Exception {
        // the stand-in answers 404 on another path: an error status
        useSearchServer("/no-such-path");
        AttachAudioSearchActivity activity = start(AttachAudioSearchActivity.class, "故事", 0);
        View albumsFail = activity.tabs[1].getView().findViewById(R.id.failLayout);
        waitUntil(() -> albumsFail.getVisibility() == View.VISIBLE);
        assertEquals(0, list(activity, 1).getAdapter().getCount() - 2);
    }
}
