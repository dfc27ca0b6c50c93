/*
 * Shows radio station search results for a keyword in a pull-down list and returns the picked
 * station to the caller. Requests go out through SearchPage.refresh. The handler built in initUI
 * receives the results, tags each station, fills mData, adds a summary block to
 * StereoBindSearchActivity.listStaData, rebinds the adapter and notifies the activity. searchPage
 * is created in onActivityCreated, after initUI has built the handler it reports to. A pick
 * returns the chosen station, the whole result list and the chosen index as the activity result.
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

import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.protocol.SearchAllHeaderData;
import cn.soltetro.protocol.SearchPage;
import cn.soltetro.protocol.UploadSearchData;
import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.bean.CollectionBean;
import cn.soltetro.speakerdmem.lib.BaseFragment;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;
import cn.soltetro.speakerdmem.lib.CommonListAdapter;
import cn.soltetro.speakerdmem.lib.PullDownListView;
import cn.soltetro.stereo.activity.StereoBindSearchActivity;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.LogUtils;

import java.util.ArrayList;

public class StereoBindSearchStationFragment extends BaseFragment implements PullDownListView.OnRefreshListioner {
	private View mRootView;
	private PullDownListView mPullDownView; // 列表
	private LinearLayout failLayout;
	private TextView showText;
	private ListView listView;
	private String kwd = "";
	/**
	 * Item offset for the next request. 0 marks a first-page search, and each successful response
	 * adds 10.
	 */
	private int pageIndex = 0;
	private final String searchtype = "radio";
	private CommonListAdapter listAdapter;
	/**
	 * Public. It is also set as mList of the RadioListData that is returned on a pick.
	 */
	public ArrayList<GeneralBaseData> mData = new ArrayList();
	private Handler handler;
	private SearchPage searchPage; // 获取数据页面
	/**
	 * Read from the "into_resouce_state" argument and copied onto every listed station after each
	 * response.
	 */
	private int into_state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused across view recreation. It is detached from any old parent
		// so it can be returned to a new container.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.search_fragment_layout_4_2, container, false);
			initUI(mRootView);
		}
		if (null != mRootView) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullDownView.setMore(false);
		mPullDownView.setRefresh(false);
		// initUI has already run in onCreateView, so handler is set by the time it is passed in
		// here.
		searchPage = new SearchPage(handler, (BaseFragmentActivity) getActivity());
		searchPage.setShowWaitDialogState(false);
		listAdapter = new CommonListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listAdapter.setGeneralBaseDataList(mData, 6);
		pageIndex = 0;
		// An initial keyword starts a first-page search with the wait animation shown. The handler
		// hides it only on failure or on an empty result.
		if (!TextUtils.isEmpty(kwd)) {
			((BaseFragmentActivity) getActivity()).showWaitGIF();
			UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
			searchPage.refresh(uploadData);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 转化
				GeneralBaseData data = mData.get(position - 1);
				// Positions run one ahead of mData (position 1 is mData index 0), and only
				// RadioData items react.
				if (data instanceof RadioData) {
					CollectionBean bean = CollectionBean.convertRadio2CollectionBean((RadioData)data);
					Intent intent = new Intent();
					intent.putExtra("data", bean);

					// Besides the single station, the caller gets the whole result list and the
					// chosen index. For example, clicking position 3 sends playIndex 2. An index
					// outside mData falls back to 0.
					BaseListData baseLisData = new RadioListData();
					int playIndex = position - 1;
					if (playIndex < 0 || playIndex > (mData.size() - 1)) {
						playIndex = 0;
					}
					baseLisData.playIndex = playIndex;
					baseLisData.mList = mData;
					intent.putExtra("radio_list",baseLisData);
					getActivity().setResult(Activity.RESULT_OK, intent);
					ActivityUtils.finishActivity(getActivity());

				}

			}

		});
	}

	private void initUI(View view) {
		mPullDownView = view.findViewById(R.id.pullDownList);
		mPullDownView.setRefreshListioner(this);
		listView = mPullDownView.mListView;
		CommUtils.initListView(listView);

		showText = view.findViewById(R.id.showText);
		failLayout = view.findViewById(R.id.failLayout);
		CommUtils.setCacheImageResource(view.findViewById(R.id.failImage), R.drawable.search_fail_diantai);

		Bundle bundle = getArguments();
		if (bundle != null) {
			kwd = bundle.getString("kwd");
			into_state = bundle.getInt("into_resouce_state");
		}

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Responses that arrive after the host is gone or finishing are ignored.
				if (getActivity() == null || getActivity().isFinishing())
					return;
				LogUtils.d("searchactvity station msg  " + msg.what);
				if (msg.what == SearchPage.SEARCH_OK) {
					LogUtils.DebugLog("station搜索成功");
					LogUtils.d("searchactvity station 搜索成功 " + pageIndex);
					// A non-zero offset means this answers onLoadMore, so the stations are
					// appended to what is already listed.
					if (pageIndex != 0) {// 第一页以后
						mPullDownView.onLoadMoreComplete();
						for (int i = 0; i < searchPage.mData.size(); i++) {
							// Every station from this search is marked with the "SS" origin before
							// it is listed.
							searchPage.mData.get(i).whereComeFrom = "SS";
							mData.add(searchPage.mData.get(i));
						}
						// A page of 10 or more turns both load-more flags on. A shorter page turns
						// both off.
						if (searchPage.mData.size() >= CommUtils.IntegerObject("10")) {
							mPullDownView.setMore(true);
							mPullDownView.setHasMore(true);
						} else {
							mPullDownView.setMore(false);
							mPullDownView.setHasMore(false);
						}
						// Example: the first page moves the offset from 0 to 10, and each further
						// page adds another 10.
						pageIndex = pageIndex + CommUtils.IntegerObject("10");
					} else {
						// A new search replaces the list. The activity's list gets a header with
						// the total count, up to three stations, and a second header of another
						// type when more than three exist. Example: 5 results give a count-5
						// header, 3 stations and the second header, with load-more on. 2 results
						// give a header and 2 stations, and loading ends.
						mData.clear();
						if (searchPage.mData.size() >= 1) {
							SearchAllHeaderData tempdata = new SearchAllHeaderData();
							tempdata.show_type = 0;
							tempdata.type = 19;
							tempdata.name = "电台";
							tempdata.count = searchPage.mData.size();
							((StereoBindSearchActivity) getActivity()).listStaData.add(tempdata);
						}
						for (int i = 0; i < searchPage.mData.size(); i++) {
							searchPage.mData.get(i).whereComeFrom = "SS";
							mData.add(searchPage.mData.get(i));
							if (i < 3) {
								((StereoBindSearchActivity) getActivity()).listStaData.add(searchPage.mData.get(i));
							}
						}

						if (searchPage.mData.size() > 3) {
							SearchAllHeaderData tempdata = new SearchAllHeaderData();
							tempdata.show_type = 0;
							tempdata.type = 25;
							tempdata.name = "电台";
							((StereoBindSearchActivity) getActivity()).listStaData.add(tempdata);
							mPullDownView.setMore(true);
						} else {
							mPullDownView.setMore(false);
							mPullDownView.setHasMore(false);
						}
						// An empty result ends the wait animation and shows the failure layout.
						if (searchPage.mData.size() == 0) {
							((BaseFragmentActivity) getActivity()).hideWaitGIF();
							failLayout.setVisibility(View.VISIBLE);
							showText.setText("");
						}
						pageIndex = pageIndex + CommUtils.IntegerObject("10");
						LogUtils.d("searchactvity station send hanvall");
					}
				} else {// 搜索失败
					// Only a failed first search clears the list and shows the failure layout.
					// Either kind of failure stops further loading.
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
				
				LogUtils.x("SearchStationFragment pageIndex " + pageIndex);
				// Runs after success and failure alike, stamping the entry state onto every
				// station before the adapter redraws.
				for (int i = 0; i < mData.size(); i++) {
					mData.get(i).into_state = into_state;
				}
				listAdapter.setGeneralBaseDataList(mData, 6);
				((StereoBindSearchActivity) getActivity()).haveAllsearch();
			}
		};
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }


	// 刷新
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Uses the current keyword and offset. The handler appends the answer because pageIndex is
		// above 0 after a first success.
		UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
		searchPage.refresh(uploadData);
	}

	// 搜索
	public void search(String searchCondition) {
		// The views exist only after onCreateView, hence the null checks. Unlike the initial
		// search, this path does not show the wait animation.
		if (failLayout != null) {
			failLayout.setVisibility(View.GONE);
		}
		if(showText !=null){
			showText.setText("");
		}
		kwd = searchCondition;
		// A zero offset makes the handler replace the list and rebuild the activity's summary
		// block.
		pageIndex = 0;
		UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
		// Created here if search() runs before onActivityCreated has set up searchPage.
		if (searchPage == null) {
			searchPage = new SearchPage(handler, (BaseFragmentActivity) getActivity());
			searchPage.setShowWaitDialogState(false);
		}
		searchPage.refresh(uploadData);
	}

	public void clearList() {
		if (getActivity() == null || getActivity().isFinishing())
			return;
		// The adapter exists only after onActivityCreated, so nothing is cleared before that.
		if (mData != null && listAdapter != null) {
			mData.clear();
			listAdapter.setGeneralBaseDataList(mData, 6);
		}
		// 隐藏搜索失败页面
		if (failLayout != null) {
			failLayout.setVisibility(View.GONE);
		}
	}
}
