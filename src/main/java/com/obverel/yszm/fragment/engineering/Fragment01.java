/*
 * Empty support-library fragment with no layout; newInstance builds it without an arguments
 * bundle.
 */
package com.obverel.yszm.fragment.engineering;

import android.support.v4.app.Fragment;

public class Fragment01 extends Fragment{
    public  static Fragment01 newInstance(){
        Fragment01 fragment=new Fragment01();
        return fragment;
    }
}
