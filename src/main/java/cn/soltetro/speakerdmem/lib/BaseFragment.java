package cn.soltetro.speakerdmem.lib;

import android.app.Fragment;

/**
 * Base of the search tabs. Their host clears and searches every tab through these two.
 */
public abstract class BaseFragment extends Fragment {

    /** Starts a new search for the keyword from its first page. */
    public abstract void search(String kwd);

    /** Empties the tab before a new search. */
    public abstract void clearList();
}
