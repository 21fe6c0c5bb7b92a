/*
 * Placeholder support-library fragment with no view or arguments; newInstance simply constructs
 * one.
 */
package com.obverel.yszm.fragment.engineering;

import android.support.v4.app.Fragment;

public class Fragment02 extends Fragment{

    public  static Fragment02 newInstance(){
        Fragment02 fragment=new Fragment02();
        return fragment;
    }
}
