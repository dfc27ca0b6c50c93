/*
 * Shows the combined results of an "all" search, which the hosting StereoBindSearchActivity
 * collects in listAllData, and returns a picked album, chapter or radio item to the caller. The
 * adapter is bound directly to that shared list. When the Handler gets message 10011, it either
 * shows the failure layout for an empty list or stamps into_state on each item and refreshes the
 * adapter. Taps on a section's "more" control are passed to the activity by header name. initUI
 * runs from onCreateView and the SearchPage is created in onActivityCreated, so search() works
 * only after both.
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
import android.widget.Toast;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.ContentGeneralBaseData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.InterfaceSearchAll;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RecomAdData;
import cn.soltetro.protocol.RecomBaseData;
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
import cn.soltetro.utils.PlayManager;

import java.util.ArrayList;

public class StereoBindSearchALLFragment extends BaseFragment implements PullDownListView.OnRefreshListioner, PlayManager.IPlayInfoChangeCallback, InterfaceSearchAll {

    private String kwd = "";
    private int pageIndex = 0;
    private final String searchtype = "all";
    private View mRootView;
    private ListView listView;
    private CommonListAdapter adapter;
    private TextView showText;
    private SearchPage searchPage;
    private LinearLayout failLayout;
    private ArrayList<GeneralBaseData> mDatasta = new ArrayList<GeneralBaseData>();
    // Shows the combined search results collected by the activity
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored once the activity is gone, since handling them casts it and
            // reads its list.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Only message code 10011 is handled, and the data comes from the activity's
            // listAllData, not from the message.
            if (msg.what == 10011) {
                mDatasta.clear();
                failLayout.setVisibility(View.GONE);
                // An empty shared list hides the wait GIF and shows the failure layout.
                if (((StereoBindSearchActivity) getActivity()).listAllData.size() <= 0) {
                    ((BaseFragmentActivity) getActivity()).hideWaitGIF();
                    failLayout.setVisibility(View.VISIBLE);
                    showText.setText("");
                } else if (adapter != null) {
                    // Each shared item gets this fragment's into_state before the adapter is
                    // refreshed.
                    for (GeneralBaseData item : ((StereoBindSearchActivity) getActivity()).listAllData) {
                        item.into_state = into_state;
                    }
                    adapter.setSearchGeneralBaseDataList(((StereoBindSearchActivity) getActivity()).listAllData);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Read from the "into_resouce_state" argument. With 112032, album clicks open
     * AttachAudioChapterActivity and chapter clicks return a result; any other value returns
     * albums directly and ignores chapters.
     */
    private int into_state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialised only once, then kept when the fragment's view
        // is re-created.
        if (mRootView == null) {
            mRootView =
                    inflater.inflate(R.layout.search_fragment_layout_all, container, false);
            initUI(mRootView);
        }

        if (mRootView != null) {
            // A kept root may still have a parent from an earlier container, and Android will not
            // attach it twice, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void initUI(View view) {
        listView = view.findViewById(R.id.listView);
        CommUtils.initListView(listView);
        CommUtils.setCacheImageResource(view.findViewById(R.id.failImage), R.drawable.search_fail_all);

        adapter = new CommonListAdapter(getActivity());
        // Lets the adapter report section "more" taps to onSearchMoreClick.
        adapter.setSearchMoreOnClick(this);
        // The adapter shows the activity's own listAllData, so changes made to that list elsewhere
        // show up here.
        adapter.setSearchGeneralBaseDataList(((StereoBindSearchActivity) getActivity()).listAllData);
        listView.setAdapter(adapter);
        // Registered here and removed in onDestroy; both callback methods are empty.
        PlayManager.getInstance().addPlayInfoChangeCallback(this);

        showText = view.findViewById(R.id.showText);
        failLayout = view.findViewById(R.id.failLayout);
        Bundle bundle = getArguments();
        if (bundle != null) {
            kwd = bundle.getString("kwd");
            into_state = bundle.getInt("into_resouce_state");

        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<RecomBaseData> adapterList = adapter.getList();
                // The position indexes the adapter's list directly, and only RecomAdData rows
                // respond to a click.
                RecomBaseData item = adapterList.get(position);
                if (item != null && item instanceof RecomAdData) {
                    RecomAdData recomItem = (RecomAdData) item;
                    // Only the first content entry is used, so an ad row must hold at least one.
                    ContentGeneralBaseData contentItem = recomItem.contentList.get(0);
                    GeneralBaseData data = contentItem.data;
                    Toast.makeText(getActivity(), data.name, Toast.LENGTH_LONG).show();
                    // An album with into_state 112032 opens AttachAudioChapterActivity under
                    // request code 11301; otherwise it is turned into a CollectionBean and
                    // returned with RESULT_OK.
                    if (data instanceof AlbumData) {
                        //说明是专辑
                        if (into_state == 112032) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), AttachAudioChapterActivity.class);
                            intent.putExtra("data", data);
                            getActivity().startActivityForResult(intent, 11301);
                        } else {
                            //把专辑转成收藏类型
                            CollectionBean bean = CollectionBean.convertAlbumData2CollectionBean((AlbumData) data);
                            Intent inte = new Intent();
                            inte.putExtra("data", bean);
                            getActivity().setResult(Activity.RESULT_OK, inte);
                            getActivity().finish();
                        }

                    } else if (data instanceof ChaptersData) {
                        //选中的是节目
                        if (into_state == 112032) {
                            // A chapter is returned under result code 11203 only when into_state
                            // is 112032; otherwise the click does nothing beyond the toast.
                            Intent intent = new Intent();
                            intent.putExtra("data", data);
                            getActivity().setResult(11203, intent);
                            getActivity().finish();
                        }

                    } else if (data instanceof RadioData) {
                        // A radio item is turned into a CollectionBean and returned with RESULT_OK
                        // whatever into_state is.
                        CollectionBean bean = CollectionBean.convertRadio2CollectionBean((RadioData) data);
                        Intent inte = new Intent();
                        inte.putExtra("data", bean);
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
        // The SearchPage is made here rather than in initUI, so search() and onLoadMore depend on
        // this having run.
        searchPage = new SearchPage(handler, ((BaseFragmentActivity) getActivity()));
        searchPage.setShowWaitDialogState(false);
        pageIndex = 0;
        // A keyword from the arguments starts an "all" search at offset 0 with the failure layout
        // hidden and the wait GIF shown.
        if (!TextUtils.isEmpty(kwd)) {
            failLayout.setVisibility(View.GONE);
            ((BaseFragmentActivity) getActivity()).showWaitGIF();
            UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
            searchPage.refresh(uploadData);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the PlayManager callback added in initUI.
        PlayManager.getInstance().removePlayInfoChangeCallback(this);
        super.onDestroy();
    }

    /**
     * There are no null checks here, so the views, the activity and searchPage must all exist
     * already.
     */
    public void search(String searchCondition) {
        failLayout.setVisibility(View.GONE);
        showText.setText("");
        ((BaseFragmentActivity) getActivity()).showWaitGIF();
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
        // pageIndex is not advanced in this fragment, so each request uses the offset set by the
        // last search.
        UploadSearchData uploadData = CommUtils.setUploadSearchData(searchtype, kwd, pageIndex);
        searchPage.refresh(uploadData);

    }

    /**
     * Clears the activity's shared listAllData itself, rebinds the adapter with display mode 6 and
     * hides the failure layout; it does nothing once the activity is gone.
     */
    public void clearList() {
        if(getActivity()==null||getActivity().isFinishing()){
            return;
        }
        if (((StereoBindSearchActivity)getActivity()).listAllData != null && adapter != null) {
            ((StereoBindSearchActivity)getActivity()).listAllData.clear();
            adapter.setGeneralBaseDataList(((StereoBindSearchActivity)getActivity()).listAllData,
                    6);
        }
        if (failLayout != null) {
            failLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void playInfoChanged() {
    }

    @Override
    public void playIndexChanged() {
    }

    /**
     * Passes the tapped section's header name to the activity behind the view's context, which
     * must be a StereoBindSearchActivity.
     */
    @Override
    public void onSearchMoreClick(View v, String name) {
        ((StereoBindSearchActivity) v.getContext()).whichHeaderPress(name);
    }

}
