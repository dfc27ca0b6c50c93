/*
 * Shows album search results for a keyword in a pull-down list and lets the user pick one. A
 * search starts from the arguments in onActivityCreated or from search(), goes out through
 * SearchPage.refresh, and comes back as a message to the handler built in initUI. That handler
 * fills mData, adds a summary block to the hosting StereoBindSearchActivity, rebinds the adapter
 * and tells the activity the search finished. onLoadMore asks for the next offset with the same
 * keyword. Picking an album either opens AttachAudioChapterActivity or returns the album as the
 * activity result, depending on into_state.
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

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.SearchAllHeaderData;
import cn.soltetro.protocol.SearchPage;
import cn.soltetro.protocol.UploadSearchData;
import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.bean.CollectionBean;
import cn.soltetro.speakerdmem.lib.BaseFragment;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;
import cn.soltetro.speakerdmem.lib.CommonListAdapter;
import cn.soltetro.speakerdmem.lib.PullDownListView;
import cn.soltetro.stereo.activity.AttachAudioChapterActivity;
import cn.soltetro.stereo.activity.StereoBindSearchActivity;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.LogUtils;

import java.util.ArrayList;

public class StereoBindSearchAlbumFragment extends BaseFragment implements PullDownListView.OnRefreshListioner {
	private View mRootView;
	private PullDownListView mPullDownView; // 列表
	private LinearLayout failLayout;
	private TextView showText;
	private ListView listView;
	private String kwd = "";
	/**
	 * Item offset for the next request, not a page number. 0 marks a first-page search, and each
	 * successful response adds 10.
	 */
	private int pageIndex = 0;
	private final String searchtype = "album";
	private CommonListAdapter listAdapter;
	private ArrayList<GeneralBaseData> mData = new ArrayList();
	private UploadSearchData uploadData;
	private Handler handler;
	private SearchPage searchPage; // 获取数据页面
	/**
	 * Read from the "into_resouce_state" argument. It decides what an item click does and is
	 * copied onto every listed item.
	 */
	private int into_state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is created again. It is first
		// detached from any old parent, because a view that still has a parent cannot be added to
		// another container.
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
		// Pull-to-refresh stays off, which is why onRefresh can be empty. Load-more is turned on
		// only after a result suggests more items exist.
		mPullDownView.setMore(false);
		mPullDownView.setRefresh(false);
		listAdapter = new CommonListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listAdapter.setGeneralBaseDataList(mData, 6);
		pageIndex = 0;
		// searchPage already exists here because initUI created it during onCreateView. A keyword
		// passed in the arguments starts the first search at offset 0.
		if (!TextUtils.isEmpty(kwd)) {
			UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
			searchPage.refresh(uploadData);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of mData, so position 1 maps to mData index 0.
				GeneralBaseData data = mData.get(position - 1);
				if (data instanceof AlbumData) {
					// With this entry state the album goes on to AttachAudioChapterActivity. It is
					// started from the host activity, so the result arrives there. Any other state
					// returns the album as a CollectionBean and closes the host.
					if (into_state == 112032) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), AttachAudioChapterActivity.class);
						intent.putExtra("data", data);
						getActivity().startActivityForResult(intent, 11301);
					} else {
						// 转化
						CollectionBean bean = CollectionBean.convertAlbumData2CollectionBean((AlbumData) data);

						Intent inte = new Intent();
						inte.putExtra("data", bean);
						getActivity().setResult(Activity.RESULT_OK, inte);
						getActivity().finish();
					}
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
		CommUtils.setCacheImageResource(view.findViewById(R.id.failImage), R.drawable.search_fail_zhuanji);

		Bundle bundle = getArguments();
		if (bundle != null) {
			kwd = bundle.getString("kwd");
			into_state = bundle.getInt("into_resouce_state");
		}

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Results can arrive after the host is gone or finishing, and they are dropped
				// then.
				if (getActivity() == null || getActivity().isFinishing())
					return;
				if (msg.what == SearchPage.SEARCH_OK) {
					LogUtils.DebugLog("station搜索成功");
					// A non-zero offset means this answers onLoadMore, so the results are
					// appended. A page of 10 or more keeps load-more on, and a shorter page ends
					// it.
					if (pageIndex != 0) {// 第一页以后
						mPullDownView.onLoadMoreComplete();
						for (int i = 0; i < searchPage.mData.size(); i++) {
							mData.add(searchPage.mData.get(i));
						}
						if (searchPage.mData.size() >= CommUtils.IntegerObject("10")) {
							mPullDownView.setMore(true);
						} else {
							mPullDownView.setMore(false);
							mPullDownView.setHasMore(false);
						}
						// Example: after the first page the offset is 10. The next load-more asks
						// for offset 10 and leaves it at 20.
						pageIndex = pageIndex + CommUtils.IntegerObject("10");
					} else {
						// 第一页：显示全部数据，并把前3条加入综合搜索列表
						mData.clear();
						if (searchPage.mData.size() >= 1) {
							SearchAllHeaderData tempdata = new SearchAllHeaderData();
							tempdata.show_type = 0;
							tempdata.type = 19;
							tempdata.count = searchPage.mData.size();
							tempdata.name = "播客";
							((StereoBindSearchActivity) getActivity()).listAlmData.add(tempdata);
						}
						for (int i = 0; i < searchPage.mData.size(); i++) {
							mData.add(searchPage.mData.get(i));
							if (i < 3) {
								((StereoBindSearchActivity) getActivity()).listAlmData.add(searchPage.mData.get(i));
							}
						}
						if (searchPage.mData.size() > 3) {
							SearchAllHeaderData tempdata = new SearchAllHeaderData();
							tempdata.show_type = 0;
							tempdata.type = 25;
							tempdata.name = "播客";
							((StereoBindSearchActivity) getActivity()).listAlmData.add(tempdata);
							mPullDownView.setMore(true);
						} else {
							mPullDownView.setMore(false);
							mPullDownView.setHasMore(false);
						}
						// An empty result shows the failure layout instead of a blank list.
						if (searchPage.mData.size() == 0) {
							failLayout.setVisibility(View.VISIBLE);
							showText.setText("");
						}
						pageIndex = pageIndex + CommUtils.IntegerObject("10");
					}
				} else {// 搜索失败
					// A failed first search clears the list and shows the failure layout. A failed
					// load-more keeps what is already listed but stops further loading.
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
				// Runs after success and failure alike, so every item carries the current entry
				// state before the adapter redraws and the activity is notified.
				for(int i = 0; i< mData.size(); i++){
					mData.get(i).into_state = into_state;
				}
				listAdapter.setGeneralBaseDataList(mData, 6);
				((StereoBindSearchActivity) getActivity()).haveAllsearch();
			}
		};
		searchPage = new SearchPage(handler, (BaseFragmentActivity) getActivity());
		searchPage.setShowWaitDialogState(false);
	}

	// 刷新
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Because pageIndex is non-zero after a first success, the handler appends this answer
		// instead of replacing the list.
		UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
		searchPage.refresh(uploadData);
	}

	// 搜索
	public void search(String searchCondition) {
		// The views exist only after onCreateView, hence the null checks.
		if (failLayout != null) {
			failLayout.setVisibility(View.GONE);
		}
		if(showText!=null){
			showText.setText("");
		}
		if(getActivity() != null){
			((BaseFragmentActivity) getActivity()).showWaitGIF();
		}
		
		kwd = searchCondition;
		// Resetting the offset makes the handler treat the answer as a first page and replace the
		// list.
		pageIndex = 0;
		UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);

		// searchPage is created here if it does not exist yet.
		if (searchPage == null) {
			searchPage = new SearchPage(handler, (BaseFragmentActivity) getActivity());
			searchPage.setShowWaitDialogState(false);
		}
		searchPage.refresh(uploadData);
	}

	public void clearList() {
		if (getActivity() == null || getActivity().isFinishing())
			return;
		// Clears only once onActivityCreated has built the adapter.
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
