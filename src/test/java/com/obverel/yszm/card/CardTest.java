/*
 * Drives the worker card screens end to end under Robolectric. Each test starts from newUser and
 * login, so every card it reads is stored under its own user. Data reaches a card either through
 * the on-screen forms or straight through post and saveWorkerCard. The card shows it only after it
 * is opened again with openCard or returned to with returnTo. Each test checks both the views and
 * what server.card.cardOf holds for that user, and the nested Gallery provider and the picture
 * helper supply the media row and JPEG files that the head-photo flow reads.
 */
package com.obverel.yszm.card;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recruit.AddProjectExperienceActivity;
import com.obverel.yszm.activity.recruit.AddVocationalSkillsActivity;
import com.obverel.yszm.activity.recruit.IntroduceMyselfActivity;
import com.obverel.yszm.activity.recruit.MyIdActivity;
import com.obverel.yszm.activity.recruit.MyInformationActivity;
import com.obverel.yszm.activity.recruit.ProficiencyListActivity;
import com.obverel.yszm.activity.recruit.ProjectExperienceActivity;
import com.obverel.yszm.activity.recruit.SearchWorkerActivity;
import com.obverel.yszm.activity.recruit.UserJobIdActivity;
import com.obverel.yszm.activity.recruit.VocationalSkillsActivity;
import com.obverel.yszm.activity.recruit.WorkClockMamaActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card jobs, each from LoginActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardTest extends CardSteps {

    @Test
    public void myCardShowsItsEmptyStateThenEveryPart() throws Exception {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        MyIdActivity card = openCard(main);
        // A fresh user has no card data, so completion reads 0%. The empty placeholders are shown
        // while the filled base section ll_base_message stays hidden.
        assertEquals("0%", text(card, R.id.tv_information_finish_progress));
        assertTrue(shown(card, R.id.ll_base_message0));
        assertFalse(shown(card, R.id.ll_base_message));
        assertTrue(shown(card, R.id.ll_introduce_myself));
        assertTrue(shown(card, R.id.ll_project_experience));
        assertTrue(shown(card, R.id.ll_vocational_skills));

        // The card is filled through the API rather than the forms. The project experience carries
        // place code 110100 and start and end times in epoch milliseconds, and the two skills go
        // in as two separate saveSkills posts.
        saveWorkerCard(user, "李四", "十年木工");
        post(user, "saveProjectExperience", "{'personalProjectExperiences':[{'projectName':'城市广场','place':'110100',"
                + "'startTime':1420070400000,'endTime':1451520000000,'note':'主体木工'}]}");
        post(user, "saveSkills", "{'personalSkillsList':[{'certificateName':'木工证'}]}");
        post(user, "saveSkills", "{'personalSkillsList':[{'certificateName':'安全员证'}]}");
        // The card is opened again so that this new instance loads the data posted above. All the
        // assertions that follow read this new instance.
        card = openCard(main);
        // The other tests give 40 for base data, 20 for the introduction and 15 for one project
        // experience. If saveWorkerCard fills the same base data as the form, 90% leaves 15 for
        // the skills.
        assertEquals("90%", text(card, R.id.tv_information_finish_progress));
        assertEquals("李四", text(card, R.id.tv_username));
        // Only the ending is asserted, which leaves the leading part of the text, including the
        // age, unchecked.
        assertTrue(text(card, R.id.tv_nation_gender_age).endsWith("岁  汉族"));
        assertEquals("期望工作地：上海市", text(card, R.id.tv_exception_work_location));
        assertTrue(shown(card, R.id.ll_worker));
        assertEquals("工种：木工 | 瓦工", text(card, R.id.tv_work_class));
        assertFalse(shown(card, R.id.ll_monitor));
        assertEquals("十年木工", text(card, R.id.tv_introduce_myself_content));
        // The cast also asserts that the list is a RecycleViewForScrollView; any other view class
        // fails here with a ClassCastException.
        RecyclerView experiences = (RecycleViewForScrollView) card.findViewById(R.id.recyclerView);
        assertEquals(1, count(experiences));
        // The place code 110100 posted above comes back as 北京市 at the end of the row's
        // time-and-city text.
        assertTrue(text(row(experiences, 0), R.id.tv_time_city).endsWith("北京市"));
        // The skill posted second is listed first, so the summary is expected in reverse order of
        // saving.
        assertEquals("安全员证 | 木工证", text(card, R.id.tv_vocational_skills));
    }

    @Test
    public void introductionIsSavedAndRaisesTheCompletion() {
        AccountApi.User user = newUser();
        MyIdActivity card = openCard(login(user));
        click(card, R.id.tv_introduce_myself);
        IntroduceMyselfActivity intro = next(card, IntroduceMyselfActivity.class);
        // Saving with an empty field only shows a toast and keeps the form open. The real save
        // comes after typing.
        click(intro, R.id.tv_save);
        assertEquals("未输入有效内容", lastToast());
        type(intro, R.id.et_content, "能吃苦，会看图纸");
        click(intro, R.id.tv_save);
        // returnTo brings the card back to the front, so it shows what the form saved.
        returnTo(card, intro);
        assertEquals("能吃苦，会看图纸", text(card, R.id.tv_introduce_myself_content));
        assertTrue(shown(card, R.id.tv_introduce_myself_content));
        // The introduction alone raises completion from 0% to 20%.
        assertEquals("20%", text(card, R.id.tv_information_finish_progress));
        // The server-side note field must hold the typed text, not just the view.
        assertEquals("能吃苦，会看图纸", server.card.cardOf(user).get("note").getAsString());
    }

    @Test
    public void fillingInTheCardStoresItAndReturnsItToTheCard() {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        MyIdActivity card = openCard(main);
        click(card, R.id.tv_add_name);
        MyInformationActivity form = next(card, MyInformationActivity.class);
        // With nothing filled in, the save button is refused with the base-data toast. The later
        // toasts show the order of the checks: base data, then worker or leader choice, then the
        // worker fields.
        click(form, R.id.tv_right);
        assertEquals("基本资料不全", lastToast());

        fillBase(form);
        click(form, R.id.tv_right);
        assertEquals("请填写工人或者班组长信息", lastToast());

        // Positions 0 and 3 of the project-class picker are chosen here. They are stored as the
        // ids "1,4" further down, one more than each position.
        choose(form, R.id.rl_project_class, 0, 3);
        choose(form, R.id.rl_work_class1, 1);
        click(form, R.id.tv_right);
        assertEquals("我是工人资料不全", lastToast());
        // Proficiency position 2 is stored as 3, again one more than the position. The
        // project-class label is checked on the form before it is saved.
        choose(form, R.id.rl_proficiency, 2);
        assertEquals("房屋建筑 | 装饰装修", text(form, R.id.tv_project_class));
        click(form, R.id.tv_right);
        returnTo(card, form);

        assertEquals("王五", text(card, R.id.tv_username));
        assertTrue(text(card, R.id.tv_nation_gender_age).startsWith("女 "));
        assertTrue(text(card, R.id.tv_nation_gender_age).endsWith("回族"));
        assertEquals("家乡：北京市", text(card, R.id.tv_home_nation));
        assertEquals("工种：瓦工", text(card, R.id.tv_work_class));
        // A saved base form with worker data counts for 40%.
        assertEquals("40%", text(card, R.id.tv_information_finish_progress));
        JsonObject stored = server.card.cardOf(user);
        // The expected stored values come from the choices made above, and expectedWorkPlace comes
        // from fillBase.
        assertEquals("1,4", stored.get("projectCategory").getAsString());
        assertEquals(3, stored.get("proficiency").getAsInt());
        assertEquals("310100", stored.get("expectedWorkPlace").getAsString());
        assertEquals(2, stored.get("cardStatus").getAsInt());
        // The birthday is stored as epoch milliseconds, and it is compared as the date string that
        // Util.getFormatTime1 makes of it.
        assertEquals("1990-05-20", Util.getFormatTime1(stored.get("birthday").getAsLong()));
    }

    @Test
    public void headPhotoIsChosenCroppedAndUploaded() throws Exception {
        // External storage must read as mounted for the photo flow to write its files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountApi.User user = newUser();
        MyIdActivity card = openCard(login(user));
        click(card, R.id.tv_add_name);
        MyInformationActivity form = next(card, MyInformationActivity.class);
        click(form, R.id.iv_head);
        // The first attempt is made without permissions, so choosing the gallery only shows the
        // permission toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        assertEquals("请同意软件的权限，才能继续提供服务", lastToast());

        // Camera and both storage permissions are granted, and the same taps are repeated.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.iv_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // The gallery pick goes out as an ACTION_PICK for result, and the test answers it below.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = picture(new File(Environment.getExternalStorageDirectory(), "picked.jpg"));
        // Gallery is registered under the media authority, so any query for the picked file
        // returns row 7. The crop intent checked below must carry that id.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("content://media/external/images/media/7", crop.intent.getData().toString());
        // A JPEG is written to temp_image.jpg before the crop result arrives. The crop reply
        // itself is an empty intent, so that file is where the cropped picture is found.
        picture((File) null);
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload runs in the background. The test waits until the ID_PHOTO preference holds
        // the uploaded path.
        waitFor(() -> !Util.getString(form, Constants.ID_PHOTO).isEmpty());
        String path = Util.getString(form, Constants.ID_PHOTO);
        // The same path must be stored as the card's profilePhoto, and the server must hold a
        // non-empty file under it.
        assertEquals(path, server.card.cardOf(user).get("profilePhoto").getAsString());
        assertTrue(server.file(path).length > 0);
        // Exactly one file is expected in the yszm folder on external storage after the crop and
        // upload.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "yszm").list().length);
    }

    @Test
    public void projectExperienceIsAddedEditedAndDeleted() {
        AccountApi.User user = newUser();
        MyIdActivity card = openCard(login(user));
        click(card, R.id.tv_add_project_experience);
        AddProjectExperienceActivity add = next(card, AddProjectExperienceActivity.class);
        // Saving an empty form shows the incomplete-information toast and stays on the form.
        click(add, R.id.tv_right);
        assertEquals("信息填写不完整", lastToast());
        type(add, R.id.et_project_name, "滨江花园");
        click(add, R.id.tv_start_time);
        // date takes the month as displayed: (2018, 3, 1) shows as 2018-03-01.
        date(2018, 3, 1);
        click(add, R.id.tv_finish_time);
        date(2019, 6, 30);
        // City choice (0, 0) shows as 北京市 in the row below.
        city(add, R.id.rl_choose_city, 0, 0);
        type(add, R.id.et_desc, "负责模板施工");
        click(add, R.id.tv_right);
        returnTo(card, add);
        RecyclerView experiences = (RecycleViewForScrollView) card.findViewById(R.id.recyclerView);
        assertEquals(1, count(experiences));
        assertEquals("2018-03-01至2019-06-30  北京市", text(row(experiences, 0), R.id.tv_time_city));
        assertEquals("15%", text(card, R.id.tv_information_finish_progress));
        // The same 15 is also stored as the PERFECTION_NUM preference.
        assertEquals(15, Util.getInt(card, Constants.PERFECTION_NUM));

        // Tapping the row opens the same add screen, filled with the saved experience.
        row(experiences, 0).performClick();
        AddProjectExperienceActivity edit = next(card, AddProjectExperienceActivity.class);
        assertEquals("滨江花园", text(edit, R.id.et_project_name));
        assertEquals("2019-06-30", text(edit, R.id.tv_finish_time));
        type(edit, R.id.et_project_name, "滨江花园二期");
        click(edit, R.id.tv_right);
        returnTo(card, edit);
        assertEquals("滨江花园二期", text(row(experiences, 0), R.id.tv_project_name));
        // The edit replaces the stored name but keeps the note typed at creation.
        JsonObject stored = server.card.cardOf(user).getAsJsonArray("personalProjectExperiences").get(0).getAsJsonObject();
        assertEquals("滨江花园二期", stored.get("projectName").getAsString());
        assertEquals("负责模板施工", stored.get("note").getAsString());

        // The row's tv_edit, followed by the dialog's tv_confirm, removes the experience. The row
        // count is polled because removal completes asynchronously.
        row(experiences, 0).findViewById(R.id.tv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> count(experiences) == 0);
        // With no experiences left, the empty project placeholder shows again.
        assertTrue(shown(card, R.id.ll_project_experience));
        assertEquals(0, server.card.cardOf(user).getAsJsonArray("personalProjectExperiences").size());
    }

    @Test
    public void skillsAreAddedEditedDeletedAndSummedUpOnTheCard() {
        AccountApi.User user = newUser();
        MyIdActivity card = openCard(login(user));
        click(card, R.id.tv_add_vocational_skills);
        VocationalSkillsActivity skills = next(card, VocationalSkillsActivity.class);
        // Each certificate is added through its own add screen, and the flow returns to the skills
        // list each time.
        for (String name : new String[]{"电工证", "焊工证"}) {
            click(skills, R.id.tv_right);
            AddVocationalSkillsActivity add = next(skills, AddVocationalSkillsActivity.class);
            type(add, R.id.et_name, name);
            click(add, R.id.tv_save);
            returnTo(skills, add);
        }
        assertEquals(2, count(list(skills)));
        // The certificate added last is in row 0.
        assertEquals("焊工证", text(row(list(skills), 0), R.id.tv_name));

        // Tapping a row opens a dialog, and its tv_confirm leads to the edit screen filled with
        // that skill.
        row(list(skills), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AddVocationalSkillsActivity edit = next(skills, AddVocationalSkillsActivity.class);
        assertEquals("电工证", text(edit, R.id.et_name));
        type(edit, R.id.et_name, "高级电工证");
        click(edit, R.id.tv_save);
        returnTo(skills, edit);
        assertEquals("高级电工证", text(row(list(skills), 1), R.id.tv_name));

        // In this dialog, tv_cancel is the choice that removes the skill: the list drops from two
        // rows to one.
        row(list(skills), 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> count(list(skills)) == 1);

        skills.back(null);
        returnTo(card, skills);
        // The card summarises the one remaining skill and shows iv_modify_vocational_skills.
        assertEquals("高级电工证", text(card, R.id.tv_vocational_skills));
        assertTrue(shown(card, R.id.iv_modify_vocational_skills));
        assertEquals(1, server.card.cardOf(user).getAsJsonArray("personalSkillsList").size());
        assertEquals("高级电工证", server.card.cardOf(user).getAsJsonArray("personalSkillsList").get(0)
                .getAsJsonObject().get("certificateName").getAsString());
    }

    @Test
    public void findingWorkersPagesFiltersAndOpensACard() throws Exception {
        // A random six-character mark is put in every name, so a search for it matches only the
        // twelve cards made here.
        String mark = UUID.randomUUID().toString().substring(0, 6);
        // Eleven workers plus one team leader make twelve matches. The first page shows 10, and
        // scrolling past the end loads the other 2.
        for (int i = 0; i < 11; i++) {
            saveWorkerCard(newUser(), "工人" + mark + i, "");
        }
        AccountApi.User team = newUser();
        saveWorkerCard(team, "班组" + mark, "带班十年");
        // A second savePersonalCard turns this card into workersType 2 with a team of 12.
        post(team, "savePersonalCard", "{'workersType':2,'leaderProjectCategory':'2','leaderProjectCategoryLabel':'市政工程',"
                + "'leaderWorkType':'3','leaderWorkTypeLabel':'钢筋工','teamNum':12}");

        MainActivity main = login(newUser());
        click(main, R.id.tv_recruit);
        SearchWorkerActivity search = next(main, SearchWorkerActivity.class);
        assertEquals("招工人", text(search, R.id.mTitle));
        // The search list must have its adapter before the key is typed and searched.
        waitFor(() -> list(search).getAdapter() != null);
        click(search, R.id.et_key);
        type(search, R.id.et_key, mark);
        click(search, R.id.iv_right);
        waitFor(() -> count(list(search)) == 10);
        list(search).scrollBy(0, 100000);
        waitFor(() -> count(list(search)) == 12);

        click(search, R.id.ll_clock_mama);
        WorkClockMamaActivity kind = next(search, WorkClockMamaActivity.class);
        // Row 2 of the kind list filters the results to the team card alone.
        row(list(kind), 2).performClick();
        returnTo(search, kind);
        waitFor(() -> count(list(search)) == 1);
        assertEquals("班组" + mark, text(row(list(search), 0), R.id.tv_name));
        // The teamNum of 12 is shown in the row's tv_work_age view.
        assertEquals("队伍人数：12人", text(row(list(search), 0), R.id.tv_work_age));

        row(list(search), 0).performClick();
        UserJobIdActivity worker = next(search, UserJobIdActivity.class);
        // The worker card loads after the screen opens. The test waits for the name before
        // checking the fields.
        waitFor(() -> text(worker, R.id.tv_username).length() > 0);
        assertEquals("班组" + mark + "的找活名片", text(worker, R.id.mTitle));
        assertEquals("钢筋工", text(worker, R.id.tv_project_class4));
        assertEquals("带班十年", text(worker, R.id.tv_introduce_myself_content));
        // The team card has no project experience, so the empty-experience text is shown.
        assertEquals("#暂未新增项目经验#", text(worker, R.id.tv_no_experience));
    }

    @Test
    public void proficiencyListAndProjectExperienceDoWhatTheirCodeDoes() throws Exception {
        AccountApi.User user = newUser();
        login(user);
        saveWorkerCard(user, "李四", "十年木工");
        // Both screens are built directly rather than reached through the card, to test them on
        // their own.
        ProficiencyListActivity levels = Robolectric.buildActivity(ProficiencyListActivity.class).setup().get();
        // The proficiency list loads four levels.
        waitFor(() -> count(list(levels)) == 4);
        row(list(levels), 1).performClick();
        // Choosing row 1 finishes with result code 220 and the level's name in the work_class
        // extra.
        assertEquals(220, shadowOf(levels).getResultCode());
        assertEquals("普工", shadowOf(levels).getResultIntent().getStringExtra("work_class"));

        ProjectExperienceActivity experience = Robolectric.buildActivity(ProjectExperienceActivity.class).setup().get();
        click(experience, R.id.tv_right);
        next(experience, AddProjectExperienceActivity.class);
        // After the add screen opens and pending work settles, the stored card still has its note
        // and no skills. Opening these screens has not changed the card.
        settle();
        JsonObject stored = server.card.cardOf(user);
        assertEquals("十年木工", stored.get("note").getAsString());
        assertEquals(0, stored.getAsJsonArray("personalSkillsList").size());
    }

    /** The media store as the gallery leaves it: the picked picture is its row 7. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has just the _ID column and one row with id 7, whatever uri, projection
            // or selection is asked.
            MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            media.addRow(new Object[]{7});
            return media;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A JPEG made for the run, written to the file, or to where the crop screen writes when null. */
    private static File picture(File file) throws Exception {
        // A null file selects temp_image.jpg on external storage.
        if (file == null) {
            file = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
        }
        // A 40 by 40 bitmap filled blue is compressed as a JPEG at quality 90. The
        // try-with-resources closes the stream even if compress throws.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
