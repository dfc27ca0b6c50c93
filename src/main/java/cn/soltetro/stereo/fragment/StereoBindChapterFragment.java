/*
 * Runs a keyword search limited to chapters, shows the results in a list that loads more pages as
 * the user scrolls, and hands a picked chapter back to the calling activity. A SearchPage posts
 * each response to the Handler built in initUI, which merges it into mData. On the first page it
 * also fills a short preview in the hosting StereoBindSearchActivity's listChaData: a header, up
 * to three items and an optional show-all footer. pageIndex is the paging offset: zero means a
 * fresh search, and each successful response advances it. onActivityCreated needs the views,
 * handler and SearchPage that initUI creates, so onCreateView must have run first.
 */
package cn.soltetro.stereo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.SearchAllHeaderData;
import cn.soltetro.protocol.SearchPage;
import cn.soltetro.protocol.UploadSearchData;
import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.BaseFragment;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;
import cn.soltetro.speakerdmem.lib.CommonListAdapter;
import cn.soltetro.speakerdmem.lib.PullDownListView;
import cn.soltetro.stereo.activity.StereoBindSearchActivity;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.LogUtils;

import java.util.ArrayList;

public class StereoBindChapterFragment extends BaseFragment implements PullDownListView.OnRefreshListioner {


    /**
     * Set from the "kwd" argument or by search(), and reused by onLoadMore for each later page.
     */
    private String kwd = "";
    /**
     * Offset sent with each request; 0 marks a first page, and the handler adds the page step
     * after every successful response.
     */
    private int pageIndex = 0;
    private final String searchtype = "chapter";
    private View mRootView;
    private PullDownListView mPullDownView;
    private ListView listView;
    private CommonListAdapter listAdapter;
    private Handler handler;
    private TextView showText;
    private SearchPage searchPage;
    private UploadSearchData uploadData;
    private LinearLayout failLayout;
    /**
     * Every chapter result loaded so far across pages; it is rebound to the adapter after each
     * response.
     */
    private ArrayList<GeneralBaseData> mData = new ArrayList<GeneralBaseData>();
    /**
     * Read from the "into_resouce_state" argument and copied onto every result item before the
     * list is redrawn.
     */
    private int into_state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialised only once, then kept when the fragment's view
        // is re-created.
        if (mRootView == null) {
            mRootView =
                    inflater.inflate(R.layout.search_fragment_layout_4_2, container, false);
            initUI(mRootView);
        }

        if (mRootView != null) {
            // A kept root may still be attached to its previous container, and Android will not
            // add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void initUI(View view) {
        mPullDownView = view.findViewById(R.id.pullDownList);
        mPullDownView.setRefreshListioner(this);
        listView = mPullDownView.mListView;
        CommUtils.initListView(listView);
        showText = view.findViewById(R.id.showText);
        failLayout = view.findViewById(R.id.failLayout);
        CommUtils.setCacheImageResource(view.findViewById(R.id.failImage), R.drawable.search_fail_neirong);

        Bundle bundle = getArguments();
        if (bundle != null) {
            kwd = bundle.getString("kwd");
            into_state = bundle.getInt("into_resouce_state");

        }
        // Created on the UI thread, so responses are handled there; it uses listAdapter, which
        // only exists after onActivityCreated.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Late responses are dropped once the activity is gone, because the code below
                // casts it and calls into it.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (msg.what == SearchPage.SEARCH_OK) {
                    LogUtils.DebugLog("station搜索成功");
                    // First page: mData is rebuilt from scratch and the activity's chapter preview
                    // is filled.
                    if (pageIndex == 0) {
                        mData.clear();
                        // The header's count is this page's size. With 5 results, listChaData
                        // gains the header, the first three items and the show-all footer, five
                        // entries in all.
                        if (searchPage.mData.size() >= 1) {
                            SearchAllHeaderData tempdata = new SearchAllHeaderData();
                            tempdata.show_type = 0;
                            tempdata.type = 19;
                            tempdata.count = searchPage.mData.size();
                            tempdata.name = "节目";//节目
                            ((StereoBindSearchActivity) getActivity()).listChaData.add(tempdata);
                        }

                        for (int i = 0; i < searchPage.mData.size(); i++) {
                            mData.add(searchPage.mData.get(i));
                            if (i < 3) {
                                ((StereoBindSearchActivity) getActivity()).listChaData.add(searchPage.mData.get(i));
                            }
                        }
                        // More than three results means the preview is cut short, so a show-all
                        // footer is added and loading more stays on; three or fewer turns paging
                        // off.
                        if (searchPage.mData.size() > 3) {
                            //查看全部的尾view
                            SearchAllHeaderData tempdata = new SearchAllHeaderData();
                            tempdata.show_type = 0;
                            tempdata.type = 25;//全部show
                            tempdata.name = "节目";
                            ((StereoBindSearchActivity) getActivity()).listChaData.add(tempdata);
                            mPullDownView.setMore(true);
                        } else {
                            mPullDownView.setMore(false);
                            mPullDownView.setHasMore(false);
                        }
                        // An empty first page shows the failure layout instead of a list.
                        if (searchPage.mData.size() == 0) {
                            failLayout.setVisibility(View.VISIBLE);
                            showText.setText("");
                        }
                        pageIndex = pageIndex
                                + CommUtils.IntegerObject("10");
                    } else {
                        // Later page: results are appended. If the step from
                        // CommUtils.IntegerObject("10") is 10, a page of 10 keeps paging on and a
                        // page of 4 ends it.
                        mPullDownView.onLoadMoreComplete();
                        for (int i = 0; i < searchPage.mData.size(); i++) {
                            mData.add(searchPage.mData.get(i));
                        }
                        if (searchPage.mData.size() >= CommUtils
                                .IntegerObject("10")) {
                            mPullDownView.setMore(true);
                        } else {
                            mPullDownView.setMore(false);
                            mPullDownView.setHasMore(false);
                        }
                        pageIndex = pageIndex
                                + CommUtils.IntegerObject("10");
                    }
                } else {
                    // A failed first request empties the list and shows the failure layout; a
                    // failed later page keeps what was loaded and only stops paging.
                    if (pageIndex == 0) {
                        ((BaseFragmentActivity) getActivity()).hideWaitGIF();
                        failLayout.setVisibility(View.VISIBLE);
                        showText.setText("");
                        mData.clear();
                    }

                    mPullDownView.onLoadMoreComplete();
                    mPullDownView.setMore(false);
                    LogUtils.DebugLog("station搜索失败");
                }

                // All items, old and new, get this fragment's into_state.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).into_state = into_state;
                }

                // Redraws with display mode 6, then tells the host activity this search finished,
                // on success or failure alike.
                listAdapter.setGeneralBaseDataList(mData, 6);
                ((StereoBindSearchActivity)getActivity()).haveAllsearch();
            }
        };
        // The SearchPage is told not to show its own wait dialog.
        searchPage = new SearchPage(handler, ((BaseFragmentActivity) getActivity()));
        searchPage.setShowWaitDialogState(false);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullDownView.setMore(false);
        mPullDownView.setRefresh(false);
        listAdapter = new CommonListAdapter(getActivity());
        listView.setAdapter(listAdapter);
        // Binds the current, possibly empty, mData so the list is ready before any response
        // arrives.
        listAdapter.setGeneralBaseDataList(mData, 6);

        pageIndex = 0;
        // An initial search runs only when a keyword came in the arguments.
        if (!TextUtils.isEmpty(kwd)) {
            UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
            searchPage.refresh(uploadData);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are shifted by one, so position 1 maps to mData.get(0).
                GeneralBaseData data = mData.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("data", data);
                // Returns the picked chapter in the "data" extra under result code 11203 and
                // closes the activity.
                getActivity().setResult(11203, intent);
                getActivity().finish();
            }
        });

    }


    /**
     * Starts a fresh search at offset 0. The null checks let it run before the views or activity
     * exist, and it creates a SearchPage if initUI has not yet made one.
     */
    public void search(String searchCondition) {
        if (failLayout != null) {
            failLayout.setVisibility(View.GONE);
        }
        if (showText != null) {
            showText.setText("");
        }
        if (getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).showWaitGIF();
        }
        kwd = searchCondition;
        pageIndex = 0;
        UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
        if (searchPage == null) {
            searchPage = new SearchPage(handler, ((BaseFragmentActivity) getActivity()));
            searchPage.setShowWaitDialogState(false);
        }
        searchPage.refresh(uploadData);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Asks for the page at the current offset; the handler appends it and advances pageIndex.
        UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
        searchPage.refresh(uploadData);

    }

    /**
     * Empties the loaded results and hides the failure layout without sending a request; it does
     * nothing once the activity is gone.
     */
    public void clearList() {
        if(getActivity()==null||getActivity().isFinishing()){
            return;
        }
        if (mData != null && listAdapter != null) {
            mData.clear();
            listAdapter.setGeneralBaseDataList(mData, 6);
        }
        if (failLayout != null) {
            failLayout.setVisibility(View.GONE);
        }
    }
}
