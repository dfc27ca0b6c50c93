/*
 * Turns search results into one TextView row each, from search_list_item. Plain content is wrapped
 * as a RecomAdData holding one ContentGeneralBaseData, while SearchAllHeaderData rows go in
 * unwrapped. Two view types keep the clickable show-all rows apart from item and type 19 header
 * rows when views are recycled. Each setter replaces the whole list and redraws.
 */
package cn.soltetro.speakerdmem.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.soltetro.protocol.ContentGeneralBaseData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.InterfaceSearchAll;
import cn.soltetro.protocol.RecomAdData;
import cn.soltetro.protocol.RecomBaseData;
import cn.soltetro.protocol.SearchAllHeaderData;
import cn.soltetro.speakerdmem.R;

/**
 * Rows of the search lists. Each item is a RecomAdData holding it; in the 全部 list a type 19
 * SearchAllHeaderData is a header with its name and count, and a type 25 one a "show all" row that
 * calls the InterfaceSearchAll with its name.
 */
public class CommonListAdapter extends BaseAdapter {
    private static final int ROW_ITEM = 0;
    private static final int ROW_SHOW_ALL = 1;

    private final Context context;
    /**
     * Owned by the adapter and rebuilt by each setter; getList hands out this same list, not a
     * copy.
     */
    private final ArrayList<RecomBaseData> list = new ArrayList<RecomBaseData>();
    /**
     * A show-all row's tap calls this directly, so it has to be set whenever such rows are shown.
     */
    private InterfaceSearchAll searchMore;

    public CommonListAdapter(Context context) {
        this.context = context;
    }

    public void setSearchMoreOnClick(InterfaceSearchAll searchMore) {
        this.searchMore = searchMore;
    }

    /** One row per item with its name; every list here shows the same way, whatever showType. */
    public void setGeneralBaseDataList(ArrayList<GeneralBaseData> data, int showType) {
        // The rows are built from data at this call; later changes to data show only after another
        // call.
        list.clear();
        for (GeneralBaseData item : data) {
            list.add(wrap(item));
        }
        notifyDataSetChanged();
    }

    /**
     * Used for the 全部 list. Header rows stay as they are so getView can draw them, and every other
     * item is wrapped as in setGeneralBaseDataList.
     */
    public void setSearchGeneralBaseDataList(ArrayList<GeneralBaseData> data) {
        list.clear();
        for (GeneralBaseData item : data) {
            list.add(item instanceof SearchAllHeaderData ? item : wrap(item));
        }
        notifyDataSetChanged();
    }

    /**
     * A one-entry RecomAdData, the shape getView reads through contentList.get(0).
     */
    private static RecomAdData wrap(GeneralBaseData item) {
        ContentGeneralBaseData content = new ContentGeneralBaseData();
        content.data = item;
        RecomAdData row = new RecomAdData();
        row.contentList.add(content);
        return row;
    }

    public ArrayList<RecomBaseData> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position is used.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Show-all rows against all others, so a view carrying a show-all click listener only ever
        // comes back for another show-all row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        RecomBaseData row = list.get(position);
        // Type 19 headers count as ROW_ITEM and share recycled views with items.
        return row instanceof SearchAllHeaderData && ((SearchAllHeaderData) row).type == 25 ? ROW_SHOW_ALL : ROW_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.search_list_item, parent, false));
        RecomBaseData row = list.get(position);
        // Reset first, because a type 19 header sets a coloured background and its view can come
        // back for an item row.
        view.setBackgroundResource(android.R.color.transparent);
        if (row instanceof SearchAllHeaderData) {
            final SearchAllHeaderData header = (SearchAllHeaderData) row;
            if (header.type == 25) {
                view.setText(context.getString(R.string.search_show_all, header.name));
                // Set anew on every call and bound to this row's header, so a recycled view
                // reports the right name.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchMore.onSearchMoreClick(v, header.name);
                    }
                });
            } else {
                view.setText(context.getString(R.string.search_header, header.name, header.count));
                view.setBackgroundResource(R.color.search_header_bg);
            }
        } else {
            // Every non-header row was made by wrap, so entry 0 is its only content.
            view.setText(((RecomAdData) row).contentList.get(0).data.name);
        }
        return view;
    }
}
