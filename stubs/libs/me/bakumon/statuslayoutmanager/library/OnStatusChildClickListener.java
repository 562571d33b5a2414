// Stand-in for StatusLayoutManager's me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener
// (no registry serves the library): clicks on the clickable view of the empty, error and custom
// status layouts.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {

    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
