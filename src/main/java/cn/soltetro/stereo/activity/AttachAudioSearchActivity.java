/*
 * Hosts the search tabs in one container, switching between them by show and hide from a row of
 * tab labels, and drives every tab's search from one keyword. A search clears the part lists and
 * every tab, then asks each tab to search. As answers arrive, haveAllsearch joins the parts into
 * listAllData and signals the 全部 tab's handler. Subclasses change the screen through tabNames,
 * createTabs, parts and allHandler, which must agree: tab i has name i, and tabs[0] is the 全部 tab
 * whose handler allHandler returns.
 */
package cn.soltetro.stereo.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.BaseFragment;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;
import cn.soltetro.stereo.fragment.AttachAudioSearchALLFragment;
import cn.soltetro.stereo.fragment.AttachAudioSearchAlbumFragment;
import cn.soltetro.stereo.fragment.AttachAudioSearchChapterFragment;

/**
 * Picks audio to attach: a search box over the tabs 全部, 播客 (albums) and 节目 (chapters). Every tab
 * searches the keyword of the "kwd" extra or of the box; each adds its first page's summary to its
 * part list, and the parts, joined in tab order, make the 全部 tab's listAllData. A chapter picked
 * here, or in AttachAudioChapterActivity, goes back to the caller in the extra "data".
 */
public class AttachAudioSearchActivity extends BaseFragmentActivity {
    /**
     * Rebuilt from the parts on every haveAllsearch.
     */
    public ArrayList<GeneralBaseData> listAllData = new ArrayList<GeneralBaseData>();
    /**
     * Part lists for the album and chapter tabs; search empties them.
     */
    public ArrayList<GeneralBaseData> listAlmData = new ArrayList<GeneralBaseData>();
    public ArrayList<GeneralBaseData> listChaData = new ArrayList<GeneralBaseData>();

    /**
     * names, tabs and the tab bar's children run in parallel: index i of each is the same tab.
     */
    private String[] names;
    protected BaseFragment[] tabs;
    private LinearLayout tabBar;

    protected String[] tabNames() {
        return new String[]{"全部", "播客", "节目"};
    }

    /** The tabs in the order of tabNames(), the 全部 one first. */
    protected BaseFragment[] createTabs() {
        return new BaseFragment[]{new AttachAudioSearchALLFragment(), new AttachAudioSearchAlbumFragment(),
                new AttachAudioSearchChapterFragment()};
    }

    /** The tabs' part lists, in tab order. */
    protected List<ArrayList<GeneralBaseData>> parts() {
        return Arrays.asList(listAlmData, listChaData);
    }

    protected Handler allHandler() {
        // The cast relies on createTabs putting an AttachAudioSearchALLFragment first; a subclass
        // with another first tab has to override both.
        return ((AttachAudioSearchALLFragment) tabs[0]).handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        final EditText searchEdit = findViewById(R.id.search_edit);
        // Only fills the box; the tabs get the same extras, kwd included, as their arguments
        // below.
        searchEdit.setText(getIntent().getStringExtra("kwd"));
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a keyword of only spaces counts as empty and search sends nothing.
                search(searchEdit.getText().toString().trim());
            }
        });

        names = tabNames();
        tabs = createTabs();
        tabBar = findViewById(R.id.search_tabs);
        // Every tab is added, and so gets its view, from the start: a tab's handler is made with it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.search_tab, tabBar, false);
            tab.setText(names[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            tabBar.addView(tab);
            // Set before the fragment is added, since a Fragment's arguments cannot be set once it
            // is added. Every tab gets the same extras.
            tabs[i].setArguments(getIntent().getExtras());
            transaction.add(R.id.search_container, tabs[i]);
        }
        transaction.commit();
        // Committed after the add transaction, so it runs once every tab is added and hides all
        // but the first.
        showTab(0);
    }

    private void showTab(int index) {
        // Marks the label at index as selected and shows only that tab; the others keep their
        // views and state, just hidden.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabBar.getChildAt(i).setSelected(i == index);
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
    }

    /** A new search on every tab; an empty keyword sends nothing. */
    public void search(String kwd) {
        if (TextUtils.isEmpty(kwd)) {
            return;
        }
        // The parts are cleared before any tab searches, so the haveAllsearch of an early answer
        // cannot join stale rows left by another tab's last search.
        for (ArrayList<GeneralBaseData> part : parts()) {
            part.clear();
        }
        for (BaseFragment tab : tabs) {
            tab.clearList();
        }
        // Every tab is emptied before the first search starts.
        for (BaseFragment tab : tabs) {
            tab.search(kwd);
        }
    }

    /** A tab has an answer: the 全部 tab shows the parts anew. */
    public void haveAllsearch() {
        // Example: 3 album rows and 2 chapter rows give a listAllData of 5, albums first, in the
        // order parts() gives.
        listAllData.clear();
        for (ArrayList<GeneralBaseData> part : parts()) {
            listAllData.addAll(part);
        }
        // Hidden at every answer, the first one included.
        hideWaitGIF();
        // Sent only after listAllData is rebuilt; the message is queued, so the 全部 tab reads the
        // list after this method returns.
        allHandler().sendEmptyMessage(10011);
    }

    /** Shows the tab of that name, as the "show all" rows of the 全部 tab ask. */
    public void whichHeaderPress(String name) {
        // Example: 节目 gives index 2; a name that is not a tab name leaves the current tab showing.
        int index = Arrays.asList(names).indexOf(name);
        if (index >= 0) {
            showTab(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chapter picked in an album's chapter list goes on to this screen's caller.
        if (requestCode == 688 && resultCode == RESULT_OK) {
            // The chapter's intent is passed on unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
