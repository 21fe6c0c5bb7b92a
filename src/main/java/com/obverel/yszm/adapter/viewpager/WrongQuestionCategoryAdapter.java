/*
 * Provides a two-page fragment pager for wrong-answer books, with practice questions at position 0
 * and exam questions at position 1. Each fragment is created the first time its position is
 * requested and then kept in a field, so later calls for the same position return the same
 * instance.
 */
package com.obverel.yszm.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.fragment.study.ExamWrongQuestionFragment;
import com.obverel.yszm.fragment.study.WrongQuestionFragment;

public class WrongQuestionCategoryAdapter extends FragmentPagerAdapter {
    private WrongQuestionFragment wrongQuestionFragment;
    private ExamWrongQuestionFragment examWrongQuestionFragment;
    private Context context;

    public WrongQuestionCategoryAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.context = mContext;
    }

    @Override
    public int getCount() {
        // This count must match the cases in getItem. A requested position outside 0–1 falls
        // through the switch and returns null.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0://练习题错题本
                // The null check keeps one instance per page, even if the pager asks for the same
                // position more than once.
                if (wrongQuestionFragment == null) {
                    wrongQuestionFragment = WrongQuestionFragment.newInstance();
                }
                fragment = wrongQuestionFragment;
                break;
            case 1://考试题错题本
                if (examWrongQuestionFragment == null) {
                    examWrongQuestionFragment = ExamWrongQuestionFragment.newInstance();
                }
                fragment = examWrongQuestionFragment;
                break;
        }
        return fragment;
    }
}
