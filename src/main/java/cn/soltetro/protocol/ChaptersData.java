/*
 * A chapter found by the search, which also carries its album's id.
 */
package cn.soltetro.protocol;

public class ChaptersData extends GeneralBaseData {
    /** The id of the album the chapter belongs to. */
    public String album;
}
