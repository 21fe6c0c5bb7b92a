/*
 * Reads a label's name and its background, text and stroke colors from any data type T.
 */
package com.obverel.yszm.label;

public interface ILabelInfo<T>{
    String getLabelName(T data);
    String getBackgroundColor(T data);
    String getTextColor(T data);
    String getStrokeColor(T data);
}
