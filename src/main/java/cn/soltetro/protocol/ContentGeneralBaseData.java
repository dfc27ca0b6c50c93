/*
 * Holds one piece of content as an entry of a RecomAdData's contentList.
 */
package cn.soltetro.protocol;

import java.io.Serializable;

public class ContentGeneralBaseData implements Serializable {
    public GeneralBaseData data;
}
