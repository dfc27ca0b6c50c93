/*
 * A list of content items together with the position in it to start playing from.
 */
package cn.soltetro.protocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list to play and the index in it to start from.
 */
public class BaseListData implements Serializable {
    public int playIndex;
    public ArrayList<GeneralBaseData> mList;
}
