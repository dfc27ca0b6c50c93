/*
 * A list row that wraps content.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

/**
 * A list row that holds content; a row of the search lists holds one item.
 */
public class RecomAdData extends RecomBaseData {
    /**
     * CommonListAdapter always puts exactly one entry here.
     */
    public ArrayList<ContentGeneralBaseData> contentList = new ArrayList<ContentGeneralBaseData>();
}
