/*
 * Callback interface that gets only an item's integer position, with no View.
 */
package com.obverel.yszm.listener;

public interface MyItemClickPositionListener {
    void onItemClick(int position);
}
