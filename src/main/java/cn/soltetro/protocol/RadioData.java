/*
 * A radio station found by the search, with only id and name.
 */
package cn.soltetro.protocol;

public class RadioData extends GeneralBaseData {
}
