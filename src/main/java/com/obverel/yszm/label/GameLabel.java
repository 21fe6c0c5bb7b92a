/*
 * Plain holder for a label's name and its background, text and stroke color strings.
 */
package com.obverel.yszm.label;

public class GameLabel {
    public String name;
    public String backgroundColor;
    public String textColor;
    public String strokeColor;

}
