/*
 * Callback interface that gets only the clicked View, with no position.
 */
package com.obverel.yszm.listener;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view);
}
