/*
 * Lists the chapters of one album page by page. onLoadMore asks SearchPage for type chapter with
 * the album's id and the current offset. Each answer passes through showPage, which appends it to
 * mData, moves the offset on and sets the PullDownListView footer. The first page is requested at
 * the end of onCreate, and later pages only when the footer is tapped.
 */
package cn.soltetro.stereo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.SearchPage;
import cn.soltetro.protocol.UploadSearchData;
import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;
import cn.soltetro.speakerdmem.lib.CommonListAdapter;
import cn.soltetro.speakerdmem.lib.PullDownListView;
import cn.soltetro.utils.CommUtils;

/**
 * The chapters of the album in the "data" extra, from the server 10 a page; a tapped chapter goes
 * back in the extra "data" with RESULT_OK.
 */
public class AttachAudioChapterActivity extends BaseFragmentActivity implements PullDownListView.OnRefreshListioner {
    /**
     * Every page answered so far, in order; the adapter's rows are rebuilt from it after each
     * answer.
     */
    private final ArrayList<GeneralBaseData> mData = new ArrayList<GeneralBaseData>();
    private AlbumData album;
    private PullDownListView mPullDownView;
    private View failLayout;
    private CommonListAdapter listAdapter;
    private SearchPage searchPage;
    /**
     * The offset in items of the next page: 0, then 10, 20 and so on.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_fragment_layout_4_2);
        // The extra has to hold an AlbumData, because it is cast and its name used at once.
        album = (AlbumData) getIntent().getSerializableExtra("data");
        setTitle(album.name);
        failLayout = findViewById(R.id.failLayout);
        CommUtils.setCacheImageResource(findViewById(R.id.failImage), R.drawable.search_fail_neirong);
        mPullDownView = findViewById(R.id.pullDownList);
        mPullDownView.setRefreshListioner(this);
        mPullDownView.setRefresh(false);
        CommUtils.initListView(mPullDownView.mListView);
        listAdapter = new CommonListAdapter(this);
        mPullDownView.mListView.setAdapter(listAdapter);
        mPullDownView.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list's refresh row
                setResult(RESULT_OK, new Intent().putExtra("data", mData.get(position - 1)));
                finish();
            }
        });
        searchPage = new SearchPage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any what other than SEARCH_OK counts as a failure.
                showPage(msg.what == SearchPage.SEARCH_OK);
            }
        }, this);
        searchPage.setShowWaitDialogState(true);
        onLoadMore();
    }

    private void showPage(boolean answered) {
        // Clears the loading lock before this answer sets the footer.
        mPullDownView.onLoadMoreComplete();
        if (answered) {
            mData.addAll(searchPage.mData);
            // Moves on by a full page, whatever the answer's size.
            pageIndex += 10;
            // A full page suggests another: 10 items keep load_more showing, while 7 items end the
            // list with no_more.
            boolean more = searchPage.mData.size() >= 10;
            mPullDownView.setMore(more);
            if (!more) {
                mPullDownView.setHasMore(false);
            }
        } else {
            // A failed page hides the footer and keeps the rows already loaded.
            mPullDownView.setMore(false);
        }
        // The fail layout shows only while no chapter has arrived at all.
        failLayout.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        listAdapter.setGeneralBaseDataList(mData, 6);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Asks for the page at pageIndex. showPage moves the offset only after a good answer, so a
        // failed page is asked for again at the same offset.
        UploadSearchData data = CommUtils.setUploadSearchData("chapter", "", pageIndex);
        data.album = album.id;
        searchPage.refresh(data);
    }
}
