/*
 * A 全部 list row that marks a result type.
 */
package cn.soltetro.protocol;

/**
 * A row of the 全部 list that is not content: type 19 is the header of a type's results with their
 * count, type 25 the "show all" row that leads to that type's tab. name is the tab's name.
 */
public class SearchAllHeaderData extends GeneralBaseData {
    public int show_type;
    public int type;
    /**
     * The number of results of this type, drawn in the type 19 header text.
     */
    public int count;
}
