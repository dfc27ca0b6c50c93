/*
 * A callback from the adapter's show-all rows to their host.
 */
package cn.soltetro.protocol;

import android.view.View;

/**
 * Told when the "show all" row of a type is tapped in the 全部 list; name is that type's tab.
 */
public interface InterfaceSearchAll {
    void onSearchMoreClick(View v, String name);
}
