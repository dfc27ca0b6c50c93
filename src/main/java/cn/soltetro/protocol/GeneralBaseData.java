/*
 * The common fields of every search result, and the base of the album, chapter, radio and header
 * row types.
 */
package cn.soltetro.protocol;

/**
 * One piece of content the search server gives: an album, a chapter or a radio station.
 */
public class GeneralBaseData extends RecomBaseData {
    /**
     * SearchPage fills id and name from the server's JSON fields of the same names.
     */
    public String id;
    public String name;
    /** How the bind screen was entered (its into_resouce_state), stamped on each result. */
    public int into_state;
    /** Which list the item came from, "SS" for the station search. */
    public String whereComeFrom;
}
