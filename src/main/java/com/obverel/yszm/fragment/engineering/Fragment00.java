/*
 * Empty support-library fragment with no layout of its own; newInstance only constructs it without
 * arguments.
 */
package com.obverel.yszm.fragment.engineering;

import android.support.v4.app.Fragment;

public class Fragment00 extends Fragment{
    public  static Fragment00 newInstance(){
            Fragment00 fragment=new Fragment00();
        return fragment;
    }
}
