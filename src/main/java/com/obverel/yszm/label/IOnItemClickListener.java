/*
 * Callback that takes an item's name and integer id on a click.
 */
package com.obverel.yszm.label;

public interface IOnItemClickListener {
    void onClick(String name, int id);
    }
