package cn.soltetro.protocol;

import java.io.Serializable;

/**
 * A row of a list of results: a piece of content itself, or a RecomAdData that wraps one.
 */
public class RecomBaseData implements Serializable {
}
