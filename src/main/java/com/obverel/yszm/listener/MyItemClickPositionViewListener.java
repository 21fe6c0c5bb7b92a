/*
 * Callback interface that gets both the clicked View and its integer position.
 */
package com.obverel.yszm.listener;

import android.view.View;

public interface MyItemClickPositionViewListener {
    void onItemClick(View view, int position);
}
