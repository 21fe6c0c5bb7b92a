package com.obverel.yszm.study;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.study.LibraryListActivity;
import com.obverel.yszm.activity.study.PracticeAndExamSetActivity;
import com.obverel.yszm.activity.study.StudyAnswerQuestionActivity;
import com.obverel.yszm.fragment.StudyFragment;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Steps the study tests share: the 学习 tab, the bank list and download, the practice pager. */
abstract class StudySteps extends AppTestBase {

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Selects the 学习 tab (the fourth) and gives its fragment. */
    static StudyFragment studyTab(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(3).select();
        waitFor(() -> true);
        ViewPager pager = main.findViewById(R.id.viewPager);
        return (StudyFragment) pager.getAdapter().instantiateItem(pager, 3);
    }

    /** Row views of a recycler view, once it shows at least the given number of rows. */
    static View row(RecyclerView list, int position, int atLeast) {
        waitFor(() -> list.getAdapter() != null && list.getChildCount() >= atLeast);
        return list.getChildAt(position);
    }

    static View row(SuperRecyclerView list, int position, int atLeast) {
        return row(list.getRecyclerView(), position, atLeast);
    }

    /** The BaseDialog (dialog_delete) showing now, with its message. */
    static Dialog dialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.tv_item_count));
        return dialog;
    }

    /** 学习 → 在线学习 with no current bank: the bank list. */
    static LibraryListActivity bankList(MainActivity main) {
        click(studyTab(main).getView(), R.id.iv_online_study);
        return next(main, LibraryListActivity.class);
    }

    /** Taps a bank, confirms the dialog it asks, and waits for the download to end with this toast. */
    static void download(LibraryListActivity list, int position, String asked, String toast) {
        SuperRecyclerView rows = list.findViewById(R.id.recyclerView);
        row(rows, position, position + 1).performClick();
        dialog(asked).findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    /** Downloads the bank at this position of the list and opens it (in practice mode). */
    static PracticeAndExamSetActivity openBank(MainActivity main, int position) {
        LibraryListActivity list = bankList(main);
        download(list, position, "确定下载该题库", "数据更新完成");
        SuperRecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.getRecyclerView().getChildAt(position).performClick();
        return next(list, PracticeAndExamSetActivity.class);
    }

    /** Taps a question type of the practice tab: the pager on its questions, once they are loaded. */
    static StudyAnswerQuestionActivity practise(PracticeAndExamSetActivity practice, int typeRow) {
        RecyclerView types = practice.findViewById(R.id.recyclerView);
        row(types, typeRow, 5).performClick();
        StudyAnswerQuestionActivity pager = next(practice, StudyAnswerQuestionActivity.class);
        waitFor(() -> ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter() != null);
        return pager;
    }

    /** The view of the question page shown now. */
    static View page(StudyAnswerQuestionActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> true);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView();
    }

    static void click(View view, int id) {
        View child = view.findViewById(id);
        assertNotNull("no view " + id, child);
        child.performClick();
    }

    /** Taps the options (by position) of the question page shown, then 确定. */
    static View choose(StudyAnswerQuestionActivity activity, int... options) {
        View page = page(activity);
        RecyclerView items = page.findViewById(R.id.recyclerView_answer);
        for (int option : options) {
            row(items, option, option + 1).performClick();
        }
        click(page, R.id.tv_confirm);
        return page;
    }
}
