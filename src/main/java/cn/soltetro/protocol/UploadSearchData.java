/*
 * What SearchPage puts in the query string of one request.
 */
package cn.soltetro.protocol;

/**
 * The parameters of one search request: type is all, album, chapter or radio; offset counts items.
 */
public class UploadSearchData {
    public String type;
    public String kwd;
    public int offset;
    /**
     * Items per page; the next page's offset is offset plus this size.
     */
    public int size = 10;
    /** Set to an album's id to ask for that album's chapters. */
    public String album;
}
