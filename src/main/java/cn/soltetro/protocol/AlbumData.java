/*
 * An album found by the search, with only the common id and name.
 */
package cn.soltetro.protocol;

public class AlbumData extends GeneralBaseData {
}
