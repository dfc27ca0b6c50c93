/*
 * Runs the album-type search with its own paged result list, and also feeds a short summary into
 * the host activity's listAlmData for the combined tab. Requests go through SearchPage, which
 * reports back to handler. A first-page reply replaces mData and writes a header, up to three
 * results and, when there are more, a type-25 entry to listAlmData; later replies append to mData.
 * Every reply then rebinds the adapter and calls haveAllsearch on the activity. Tapping a row
 * opens the chapter screen for that album, and the host must be an AttachAudioSearchActivity.
 */
package cn.soltetro.stereo.fragment;

import android.annotation.SuppressLint;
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
import cn.soltetro.stereo.activity.AttachAudioChapterActivity;
import cn.soltetro.stereo.activity.AttachAudioSearchActivity;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.LogUtils;

import java.util.ArrayList;

public class AttachAudioSearchAlbumFragment extends BaseFragment implements PullDownListView.OnRefreshListioner{
	
	private View mRootView;
	
	private PullDownListView mPullDownView;
	private ListView listView;

	private CommonListAdapter listAdapter;
	private ArrayList<GeneralBaseData> mData = new ArrayList<GeneralBaseData>();// 存放搜索结果列表数据

	/**
	 * Last request built; it is rebuilt from kwd and pageIndex before each send.
	 */
	private UploadSearchData uploadData;	
	private String kwd = "";
	/**
	 * Paging value sent with the next request; 0 marks the first page, and each successful reply,
	 * even an empty one, adds 10.
	 */
	private int pageIndex = 0;
	private TextView showText;
	private LinearLayout failLayout;//搜索失败提示所在布局

	private SearchPage searchPage;	
	private final String searchtype="album";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.search_fragment_layout_4_2, container, false);
			initUI(mRootView);
		}
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}		
		return mRootView;
	}

	@SuppressLint("HandlerLeak")
	private void initUI(View view){
		mPullDownView = view.findViewById(R.id.pullDownList);
		mPullDownView.setRefreshListioner(this);
		// Rows are shown in the ListView owned by the pull-down widget, not in a separate list.
		listView = mPullDownView.mListView;
		CommUtils.initListView(listView);
		
		showText = view.findViewById(R.id.showText);
		failLayout = view.findViewById(R.id.failLayout);
		CommUtils.setCacheImageResource(view.findViewById(R.id.failImage), R.drawable.search_fail_zhuanji);
		// 得到传来的参数
		Bundle bundle = getArguments();
		if (bundle != null) {
			kwd = bundle.getString("kwd");
		}
		
		// 回调处理
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (getActivity() == null || getActivity().isFinishing()) {

					return;
				}
				// 搜索成功
				if (msg.what == SearchPage.SEARCH_OK) {
					LogUtils.DebugLog("station搜索成功");
					// A nonzero pageIndex marks a load-more reply, so its rows are appended
					// instead of replacing mData.
					if (pageIndex != 0) {
						mPullDownView.onLoadMoreComplete();						
						for (int i = 0; i < searchPage.mData.size(); i++) {
							mData.add(searchPage.mData.get(i));
						}

						// 加载完数据后，对MORE进行处理
						if (searchPage.mData.size() >= CommUtils
								.IntegerObject("10")) {
							mPullDownView.setMore(true);
						} else {
							mPullDownView.setMore(false);
							mPullDownView.setHasMore(false);
						}
						pageIndex += CommUtils.IntegerObject("10");
					} else {						
						mData.clear();
						
						//在全部的集合中添加标题+数量
						if(searchPage.mData.size() >= 1){
							SearchAllHeaderData tempdata = new SearchAllHeaderData();
							tempdata.show_type = 0;
							tempdata.type = 19;
							tempdata.count = searchPage.mData.size();
							tempdata.name = "播客";
							
							((AttachAudioSearchActivity)getActivity()).listAlmData.add(tempdata);
						}
						
						for (int i = 0; i < searchPage.mData.size(); i++) {
							mData.add(searchPage.mData.get(i));
							//截取结果前三个 添加进入全部界面
							if(i<3)
							{
								((AttachAudioSearchActivity)getActivity()).listAlmData.add(searchPage.mData.get(i));
							}
						}
						// 加载完数据后，对MORE进行处理
						if (searchPage.mData.size() > 3) {
							
							SearchAllHeaderData tempdata = new SearchAllHeaderData();
							tempdata.show_type = 0;
							tempdata.type = 25;
							tempdata.name = "播客";
							((AttachAudioSearchActivity)getActivity()).listAlmData.add(tempdata);
							
							mPullDownView.setMore(true);
						} else {
							mPullDownView.setMore(false);
							mPullDownView.setHasMore(false);
						}
						// An empty first page shows the fail panel, yet pageIndex still advances
						// to 10 below.
						if(searchPage.mData.size() == 0){
							failLayout.setVisibility(View.VISIBLE);
							showText.setText("");
						}
						pageIndex += CommUtils.IntegerObject("10");
					}
				} else {
					// 搜索失败

					if (pageIndex == 0) {// 一次都没搜索成功过
						((BaseFragmentActivity)getActivity()).hideWaitGIF();
						failLayout.setVisibility(View.VISIBLE);
						showText.setText("");
						mData.clear();
					}
					// 更新上拉状态
					mPullDownView.onLoadMoreComplete();
					mPullDownView.setMore(false);
					LogUtils.DebugLog("station搜索失败");
				}

				// Runs for both success and failure, so the adapter always reflects mData and
				// haveAllsearch is called after every reply.
				listAdapter.setGeneralBaseDataList(mData,
						6);
				((AttachAudioSearchActivity)getActivity()).haveAllsearch();
			}
		};
		searchPage = new SearchPage(handler,(BaseFragmentActivity)getActivity());
		searchPage.setShowWaitDialogState(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 无数据时不显示加载下一页
		mPullDownView.setMore(false);
		mPullDownView.setRefresh(false);

		// handler reads listAdapter, so it must be assigned before any reply arrives; the first
		// request below is sent only after this point.
		listAdapter = new CommonListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listAdapter
				.setGeneralBaseDataList(
						mData,
						6);

		pageIndex = 0;
		if (!TextUtils.isEmpty(kwd)) {
			uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
			searchPage.refresh(uploadData);
		}

		// ListView点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions run one ahead of mData indices, so the row at position 1 maps to
				// mData[0].
				GeneralBaseData data = mData.get(position - 1);
				Intent inte = new Intent(getActivity(), AttachAudioChapterActivity.class);
				inte.putExtra("data", data);
				getActivity().startActivityForResult(inte, 688);
			}
		});
	}
	
	/**
	 * 开始搜索
	 * @param searchCondition
	 */
	public void search(String searchCondition){
		if(failLayout != null){
			failLayout.setVisibility(View.GONE);
		}
		if(showText != null){
			showText.setText("");
		}
		// search() may run before the view or the activity exists, hence each null check.
		if(getActivity() != null){
			((BaseFragmentActivity)getActivity()).showWaitGIF();
		}
		kwd = searchCondition;
		pageIndex = 0;		
		uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);		
		if(searchPage == null){// 界面尚未初始化时补建搜索请求
			searchPage = new SearchPage(handler,(BaseFragmentActivity)getActivity());
			searchPage.setShowWaitDialogState(false);
		}
		searchPage.refresh(uploadData);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Sends the stored pageIndex, which the last successful reply has already advanced, so
		// this asks for the next page.
		uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);		
		searchPage.refresh(uploadData);		
	}

	/**
	 * Assigned in initUI, and null until the view is first created.
	 */
	private Handler handler;

	public void clearList() {
		
		if (getActivity() != null && !getActivity().isFinishing()) {
			// Only the fragment's own mData is cleared; entries already copied into the activity's
			// listAlmData stay there.
			if (mData != null && listAdapter != null) {
				mData.clear();
				listAdapter.setGeneralBaseDataList(mData,
						6);
			}
			if(failLayout != null){
				failLayout.setVisibility(View.GONE);
			}
		}
	}
}
