/*
 * Runs a chapter search (search type "chapter") for a keyword and shows the results in a paged
 * pull-down list. SearchPage performs each request and reports back through the handler built in
 * initUI. On the first page (pageIndex 0) the handler replaces the list and also feeds a header,
 * up to three results and a trailing entry into the host activity's listChaData. On a later page
 * it appends the results instead. Requests start from onActivityCreated (keyword from arguments),
 * from search() or from onLoadMore. Tapping a row returns that item to the caller as "data" with
 * RESULT_OK and finishes the activity, which must be an AttachAudioSearchActivity.
 */
package cn.soltetro.stereo.fragment;

import android.app.Activity;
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
import cn.soltetro.stereo.activity.AttachAudioSearchActivity;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.LogUtils;

import java.util.ArrayList;

/**
 * 节目搜索
 * 
 */
public class AttachAudioSearchChapterFragment extends BaseFragment implements PullDownListView.OnRefreshListioner {

	/**
	 * Kept across onCreateView calls so the list and loaded data survive view recreation.
	 */
	private View mRootView;
	/**
	 * 下拉刷新自定义控件
	 */
	private PullDownListView mPullDownView;
	/**
	 *  节目列表
	 */
	private ListView listView;
	private CommonListAdapter listAdapter;
	/**
	 * 保存每次刷新得到的数据
	 */
	private ArrayList<GeneralBaseData> mData = new ArrayList<GeneralBaseData>();
	/**
	 * 搜索异步请求数据解析后的对象
	 */
	private SearchPage searchPage;
	/**
	 * 显示异步请求信息handler
	 */
	private Handler handler;
	/**
	 * 分页索引
	 */
	private int pageIndex = 0;

	private LinearLayout failLayout;
	private TextView showText;
	private UploadSearchData uploadData;
	private final String searchtype = "chapter";

	private String kwd = "";// 搜索条件

	public AttachAudioSearchChapterFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.search_fragment_layout_4_2, container, false);
			initUI(mRootView);
		}
		// A cached root still attached to its old container must be detached, otherwise returning
		// it for a new container fails because a view can have only one parent.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	private void initUI(View view) {

		mPullDownView = view.findViewById(R.id.pullDownList);
		mPullDownView.setRefreshListioner(this);
		listView = mPullDownView.mListView;
		CommUtils.initListView(listView);
		showText = view.findViewById(R.id.showText);
		failLayout = view.findViewById(R.id.failLayout);
		CommUtils.setCacheImageResource(view.findViewById(R.id.failImage), R.drawable.search_fail_neirong);

		Bundle bundle = getArguments(); // 从activity传过来的Bundle
		if (bundle != null) {
			// getString can yield null here; the later TextUtils.isEmpty check treats null like an
			// empty keyword.
			kwd = bundle.getString("kwd");
		}
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// Responses can arrive after the activity is gone, and the casts and view updates
				// below would then fail.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}

				if (msg.what == SearchPage.SEARCH_OK) {
					LogUtils.DebugLog("station搜索成功");
					// A non-zero offset means this response answers onLoadMore, so results are
					// appended rather than replacing the list.
					if (pageIndex != 0) {
						mPullDownView.onLoadMoreComplete();
						for (int i = 0; i < searchPage.mData.size(); i++) {
							mData.add(searchPage.mData.get(i));
						}
						// 判断是否有更多数据，并显示
						if (searchPage.mData.size() >= CommUtils.IntegerObject("10")) {
							mPullDownView.setMore(true);
						} else {
							mPullDownView.setMore(false);
							mPullDownView.setHasMore(false);
						}
						pageIndex += CommUtils.IntegerObject("10");
					} else {
						mData.clear();
						
						// The header's count is the size of this first page only, not a total
						// across pages.
						if(searchPage.mData.size() >= 1){
							SearchAllHeaderData tempdata = new SearchAllHeaderData();
							tempdata.show_type = 0;
							tempdata.type = 19;
							tempdata.count = searchPage.mData.size();
							tempdata.name = "节目";
							((AttachAudioSearchActivity)getActivity()).listChaData.add(tempdata);
						}
						for (int i = 0; i < searchPage.mData.size(); i++) {
							mData.add(searchPage.mData.get(i));
							// Every result goes into mData, but only indexes 0 to 2 go to the
							// activity's preview list.
							if(i < 3){
								((AttachAudioSearchActivity)getActivity()).listChaData.add(searchPage.mData.get(i));
							}
						}
						// For example, 5 results give the preview a header, three items and this
						// trailing entry, and loading more is enabled; 3 results give no trailing
						// entry.
						if (searchPage.mData.size() > 3) {
							SearchAllHeaderData tempdata = new SearchAllHeaderData();
							tempdata.show_type = 0;
							tempdata.type = 25;
							tempdata.name = "节目";
							((AttachAudioSearchActivity)getActivity()).listChaData.add(tempdata);
							mPullDownView.setMore(true);
						} else {
							mPullDownView.setMore(false);
							mPullDownView.setHasMore(false);
						}

						if (searchPage.mData.size() == 0) {
							failLayout.setVisibility(View.VISIBLE);
							showText.setText("");
						}
						pageIndex += CommUtils.IntegerObject("10");
					}
				} else {
					// A failed first page clears the list and shows the fail layout; a failed
					// later page keeps the items already loaded and only stops further loading.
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

				// Reached on every outcome, so the adapter and the activity's haveAllsearch
				// callback are updated after each response.
				listAdapter.setGeneralBaseDataList(mData, 6);
				((AttachAudioSearchActivity) getActivity()).haveAllsearch();
			}
		};
		// Created after the handler is assigned because SearchPage posts its results to it.
		searchPage = new SearchPage(handler, ((BaseFragmentActivity) getActivity()));
		searchPage.setShowWaitDialogState(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullDownView.setMore(false);
		mPullDownView.setRefresh(false);
		listAdapter = new CommonListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listAdapter.setGeneralBaseDataList(mData, 6);
		pageIndex = 0;
		// With no keyword no request is made and the list stays empty.
		if(!TextUtils.isEmpty(kwd)){
			uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
			searchPage.refresh(uploadData);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is shifted down by one to index mData; position 0 would map to
				// index -1.
				GeneralBaseData data = mData.get(position - 1);
				Intent inte = new Intent();
				inte.putExtra("data", data);
				getActivity().setResult(Activity.RESULT_OK, inte);
				getActivity().finish();
			}
		});
	}

	/**
	 * 客户点击搜索调用Search对象刷新
	 */
	public void search(String searchCondition) {
		// Each view is checked because search can be called before initUI has created them.
		if (failLayout != null) {
			failLayout.setVisibility(View.GONE);
		}
		if (showText != null) {
			showText.setText("");
		}
		if (getActivity() != null) {
			((BaseFragmentActivity) getActivity()).showWaitGIF();
		}
		this.kwd = searchCondition;
		pageIndex = 0;
		uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
		// Built here if initUI has not yet created it.
		if (searchPage == null) {
			searchPage = new SearchPage(handler, (BaseFragmentActivity) getActivity());
			searchPage.setShowWaitDialogState(false);
		}
		searchPage.refresh(uploadData);
	}


	/**
	 * Does nothing; onActivityCreated switches pull-to-refresh off.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// pageIndex has already been advanced by the handler, so this requests the page after the
		// last one received.
		uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
		searchPage.refresh(uploadData);

	}
	
	public void clearList() {
		// Skipped once the activity is finishing; otherwise empties the list and hides the fail
		// layout.
		if (getActivity() == null || getActivity().isFinishing()) {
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
