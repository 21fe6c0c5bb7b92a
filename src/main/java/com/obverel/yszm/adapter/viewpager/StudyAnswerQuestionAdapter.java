/*
 * Feeds a question pager from a caller-supplied list of BaseFragment instances, looked up by
 * position. refreshData swaps in a new list, and getItemPosition forces every page to be rebuilt
 * from it.
 */
package com.obverel.yszm.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.fragment.question.CaseQuestionFragment;
import com.obverel.yszm.fragment.question.JudgementQuestionFragment;
import com.obverel.yszm.fragment.question.MultipleChoiceQuestionsFragment;
import com.obverel.yszm.fragment.question.ShortAnswerFragment;
import com.obverel.yszm.fragment.question.SingleChoiceQuestionTestFragment;

import java.util.ArrayList;

public class StudyAnswerQuestionAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the caller's list by reference; null means there are no pages.
     */
    private ArrayList<BaseFragment> fragments;

    public StudyAnswerQuestionAdapter(ArrayList<BaseFragment> fragments, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Only question fragments are shown; anything else yields null
        BaseFragment fragment = null;
        if (null != fragments)
        {
            // Throws IndexOutOfBoundsException if position is past the end of the list.
            fragment = fragments.get(position);
            if (fragment instanceof SingleChoiceQuestionTestFragment
                    || fragment instanceof MultipleChoiceQuestionsFragment
                    || fragment instanceof JudgementQuestionFragment
                    || fragment instanceof ShortAnswerFragment
                    || fragment instanceof CaseQuestionFragment
                    )
            {

            }
            else {
                fragment = null;
            }
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every current page on notifyDataSetChanged, so pages
        // from a replaced list are never kept.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public void refreshData(ArrayList<BaseFragment> list)
    {
        // The new list is stored as given, so changes the caller makes later appear on the next
        // rebuild.
        fragments = list;
        notifyDataSetChanged();
    }
}
