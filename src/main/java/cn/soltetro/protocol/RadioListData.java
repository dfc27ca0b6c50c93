/*
 * A BaseListData of radio content, with nothing added to it.
 */
package cn.soltetro.protocol;

public class RadioListData extends BaseListData {
}
