/*
 * Wraps a ListView with a fixed header row and a fixed footer row built from search_list_item.
 * Both are added as unselectable, so item clicks skip them, but they still take list positions,
 * with the header at position 0. The footer's look comes from the flags more, hasMore and loading,
 * and updateFooter redraws it after each change. A footer tap asks the listener for the next page
 * once, then stays locked until onLoadMoreComplete or setMore(true).
 */
package cn.soltetro.speakerdmem.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltetro.speakerdmem.R;

/**
 * A list with a refresh row at position 0 of mListView (shown only while refresh is on) and a
 * load-more row at its end: shown after setMore(true), a tap on it asks the listener for the next
 * page until onLoadMoreComplete; after setHasMore(false) it says there is no more.
 */
public class PullDownListView extends LinearLayout implements View.OnClickListener {

    public interface OnRefreshListioner {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Public so hosts set its adapter and item listener. The header row keeps position 0 even when
     * hidden, because setRefresh hides only its text.
     */
    public ListView mListView;
    private final TextView headerText;
    private final TextView footerText;
    private OnRefreshListioner listener;
    /**
     * Set by the host when another page can be loaded.
     */
    private boolean more;
    /**
     * false once the host reports the end of the list.
     */
    private boolean hasMore = true;
    /**
     * true from a footer tap until onLoadMoreComplete or setMore(true), blocking further taps.
     */
    private boolean loading;

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerText = addRow(true, R.string.pull_down_refresh);
        footerText = addRow(false, R.string.load_more);
        footerText.setOnClickListener(this);
        // The footer stays hidden until the host reports its first page.
        setMore(false);
    }

    /** A row that the list's item taps leave alone, holding one text that may be hidden. */
    private TextView addRow(boolean header, int text) {
        // The wrapping LinearLayout is what the list holds; only the inner text is ever hidden, so
        // the row keeps its list position.
        LinearLayout row = new LinearLayout(getContext());
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.search_list_item, row, false);
        textView.setText(text);
        row.addView(textView);
        if (header) {
            // null data and false make the row unselectable, so onItemClick is not fired for it.
            mListView.addHeaderView(row, null, false);
        } else {
            mListView.addFooterView(row, null, false);
        }
        return textView;
    }

    public void setRefreshListioner(OnRefreshListioner listener) {
        this.listener = listener;
    }

    public void setRefresh(boolean refresh) {
        headerText.setVisibility(refresh ? VISIBLE : GONE);
    }

    /** true shows the load-more row, and a new first page with more to come can load again. */
    public void setMore(boolean more) {
        this.more = more;
        if (more) {
            // Reset so that a fresh first page, after a list that had ended, can load again.
            hasMore = true;
            loading = false;
        }
        updateFooter();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        updateFooter();
    }

    public void onLoadMoreComplete() {
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        // Examples: more with hasMore and no load in progress shows load_more; after a tap,
        // loading shows; hasMore false shows no_more even when more is false; more false with
        // hasMore true hides the row.
        footerText.setVisibility(more || !hasMore ? VISIBLE : GONE);
        footerText.setText(!hasMore ? R.string.no_more : loading ? R.string.loading : R.string.load_more);
    }

    @Override
    public void onClick(View v) {
        // All conditions must hold, so a second tap while loading, or after the end, does nothing.
        if (more && hasMore && !loading && listener != null) {
            loading = true;
            updateFooter();
            listener.onLoadMore();
        }
    }
}
