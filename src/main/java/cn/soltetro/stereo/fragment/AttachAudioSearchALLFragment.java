/*
 * Shows the combined "all" search results by binding its list adapter directly to the hosting
 * AttachAudioSearchActivity's listAllData, not to data of its own. A search, started from the
 * "kwd" argument or from search(), sends an "all"-type request through SearchPage, and its replies
 * arrive in handler. On message 10011 the fragment shows the fail panel if the shared list is
 * empty, or rebinds and refreshes the adapter otherwise. Tapping a row either opens an album's
 * chapter screen or returns the chosen chapter to the caller. The host must be an
 * AttachAudioSearchActivity, since several methods cast getActivity() to it.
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
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.ContentGeneralBaseData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.InterfaceSearchAll;
import cn.soltetro.protocol.RecomAdData;
import cn.soltetro.protocol.RecomBaseData;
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
import cn.soltetro.utils.PlayManager;

import java.util.ArrayList;

public class AttachAudioSearchALLFragment extends BaseFragment implements PullDownListView.OnRefreshListioner, PlayManager.IPlayInfoChangeCallback, InterfaceSearchAll{
	
	private View mRootView;

	private ListView listView;
	private CommonListAdapter adapter;
	/**
	 * Search keyword; it is replaced by the "kwd" argument in initUI and by each search() call,
	 * and an empty value skips the initial request.
	 */
	private String kwd = "";
	/**
	 * Paging value sent with each request; this class only ever sets it to 0, so every request,
	 * including onLoadMore, carries 0.
	 */
	private int pageIndex = 0;
	private TextView showText;
	private LinearLayout failLayout;//搜索失败提示所在布局

	private SearchPage searchPage;// 搜索请求
	private final String searchtype="all";
	private ArrayList<GeneralBaseData> mDatasta = new ArrayList<GeneralBaseData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated and initUI is run only once; later calls reuse the cached view
		// and its adapter.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.search_fragment_layout_all, container, false);
			initUI(mRootView);
		}
		if (mRootView != null) {
			// A cached root may still be attached to the container of an earlier onCreateView; a
			// view can have only one parent, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	/**
	 * 初始化UI
	 * @param view
	 */
	private void initUI(View view){		
		listView = view.findViewById(R.id.listView);
		CommUtils.initListView(listView);
		CommUtils.setCacheImageResource(view.findViewById(R.id.failImage), R.drawable.search_fail_all);
		adapter = new CommonListAdapter(getActivity());
		adapter.setSearchMoreOnClick(this);
		// The adapter shares the activity's listAllData, so changes the activity makes to that
		// list appear after notifyDataSetChanged.
		adapter.setSearchGeneralBaseDataList(((AttachAudioSearchActivity)getActivity()).listAllData);
		listView.setAdapter(adapter);
		// Registered here and removed in onDestroy; because initUI runs once per cached root, each
		// instance registers once.
		PlayManager.getInstance().addPlayInfoChangeCallback(this);
		
		showText = view.findViewById(R.id.showText);
		failLayout = view.findViewById(R.id.failLayout);

		//得到传来的参数
		Bundle bundle = getArguments();
		if (bundle != null) {
			kwd = bundle.getString("kwd");
		}
		
		// ListView点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				ArrayList<RecomBaseData> adapterList = adapter.getList();
				// Only RecomAdData rows react to taps; rows of any other type are ignored.
				RecomBaseData item = adapterList.get(position);
				if(item instanceof RecomAdData){
					RecomAdData recomItem = (RecomAdData)item;
					// Only the first content entry of the row is used; an empty contentList would
					// throw here.
					ContentGeneralBaseData contentItem = recomItem.contentList.get(0);
					GeneralBaseData data = contentItem.data;
					if(data instanceof AlbumData){
						Intent inte = new Intent(getActivity(), AttachAudioChapterActivity.class);
						inte.putExtra("data", data);
						// Request code 688 lets the host activity recognise the result coming back
						// from the chapter screen.
						getActivity().startActivityForResult(inte, 688);
					}else if(data instanceof ChaptersData){
						Intent inte = new Intent();
						inte.putExtra("data", data);
						// A chapter is handed back as the host activity's result, and the search
						// screen closes.
						getActivity().setResult(Activity.RESULT_OK, inte);
						getActivity().finish();
					}
				}
				
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// SearchPage needs the handler and a BaseFragmentActivity, so it is built once the
		// activity exists; search() and onLoadMore depend on it being set.
		searchPage = new SearchPage(handler,(BaseFragmentActivity)getActivity());
		searchPage.setShowWaitDialogState(false);	
		pageIndex = 0;
		// With no keyword the fragment sends nothing and waits for search().
		if(!TextUtils.isEmpty(kwd)){
			failLayout.setVisibility(View.GONE);
			((BaseFragmentActivity)getActivity()).showWaitGIF();
			UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);		
			searchPage.refresh(uploadData);
		}
	}
	
	@Override
	public void onDestroy() {
		PlayManager.getInstance().removePlayInfoChangeCallback(this);
		super.onDestroy();
	}
	
	/**
	 * 开始搜索
	 * @param searchCondition
	 */
	public void search(String searchCondition){
		failLayout.setVisibility(View.GONE);
		showText.setText("");
		((BaseFragmentActivity)getActivity()).showWaitGIF();
		kwd = searchCondition;
		pageIndex = 0;
		UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);		
		searchPage.refresh(uploadData);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);		
		searchPage.refresh(uploadData);		
	}
	
	// 消息处理
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies can arrive after the activity is gone; they are dropped, because touching
			// views then would fail.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			
			// Only message 10011 is acted on; other codes are ignored.
			if(msg.what == 10011){
				mDatasta.clear();
				failLayout.setVisibility(View.GONE);
				// Emptiness is judged from the activity's shared list, not from anything carried
				// in the message.
				if (((AttachAudioSearchActivity)getActivity()).listAllData.size() <= 0) {
					((BaseFragmentActivity)getActivity()).hideWaitGIF();
					failLayout.setVisibility(View.VISIBLE);
					showText.setText("");
				} else {
							
						if (adapter != null) {
							adapter.setSearchGeneralBaseDataList(((AttachAudioSearchActivity)getActivity()).listAllData);
							adapter.notifyDataSetChanged();
						}
					
				}
			}
		}
	};

	public void clearList() {
		
		if (getActivity() != null && !getActivity().isFinishing()) {
			// The list belongs to the activity, so clearing it here also empties it for every
			// other user of listAllData.
			if (((AttachAudioSearchActivity)getActivity()).listAllData != null && adapter != null) {
				((AttachAudioSearchActivity)getActivity()).listAllData.clear();
				adapter.setGeneralBaseDataList(((AttachAudioSearchActivity)getActivity()).listAllData,
						6);
			}
			if(failLayout != null){
				failLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void playInfoChanged() {
	}
	
	@Override
	public void playIndexChanged() {
	}

	@Override
	public void onSearchMoreClick(View v, String name) {
		// The header name "主持人" is passed on as the key "DJ"; any other name is passed through
		// unchanged.
		if(name.equals("主持人")){
			((AttachAudioSearchActivity) v.getContext()).whichHeaderPress("DJ");
		}else{
			((AttachAudioSearchActivity) v.getContext()).whichHeaderPress(name);
		}

	}

}
