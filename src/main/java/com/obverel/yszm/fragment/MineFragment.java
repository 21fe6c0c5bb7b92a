/*
 * Runs the "mine" page, showing the user's name, photo, company and job-search status, with rows
 * that open other screens. Each onResume first fills the views from locally stored values, then
 * asks the server for base information and overwrites them when the reply status is "200".
 * companyId is shared state: the server reply sets it, it is sent to the company list opened with
 * request code 200, and that screen's result code 200 replaces it. Logging out posts the user id;
 * on success it closes the tracked activities and opens the login screen with the saved
 * credentials.
 */
package com.obverel.yszm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.LoginActivity;
import com.obverel.yszm.activity.mine.AboutUsActivity;
import com.obverel.yszm.activity.mine.CompanyListActivity;
import com.obverel.yszm.activity.mine.ModifyPasswordActivity;
import com.obverel.yszm.activity.mine.MySendingResumeListActivity;
import com.obverel.yszm.activity.mine.PersonMainActivity;
import com.obverel.yszm.activity.mine.study.DeleteLibraryActivity;
import com.obverel.yszm.activity.recruit.MyIdActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.BaseInformationResponse;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.ActivityController;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MineFragment extends Fragment implements View.OnClickListener {
    private TextView tv_company_name;
    private TextView tv_name;
    private SimpleDraweeView iv_head;
    private TextView tv_find_job_status;
    /**
     * Starts empty; replaced by the server reply and by the company picker's result, and sent as
     * the "companyId" extra.
     */
    private String companyId = "";

    // 新建MineFragment
    public static MineFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // The status bar is made transparent so the header can draw under it; the following lines
        // push the header down so it is not covered.
        StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.transparent));
        View base_title = view.findViewById(R.id.rl_header);
        int statusHeight = Util.getStatusHeight(getActivity());
        // The cast requires rl_header's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) base_title.getLayoutParams();
        // Top margin is the status bar height plus 40 pixels, e.g. a 72 px status bar gives a 112
        // px margin.
        layoutParams.setMargins(0,statusHeight+40,0,0);
        base_title.setLayoutParams(layoutParams);
        setViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Card status 1, 2 and 3 map to fixed labels; any other value, such as an unset one,
        // clears the text.
        int card_status = Util.getInt(getActivity(), Constants.CARD_STATUS);
        switch (card_status){
            case 1:
                tv_find_job_status.setText("未开工正在找工作");
                break;
            case 2:
                tv_find_job_status.setText("已开工正在找工作");
                break;
            case 3:
                tv_find_job_status.setText("暂时不需要找工作");
                break;
            default:
                tv_find_job_status.setText("");
                break;
        }
        // Cached values fill the screen at once so it is not blank while the request runs; the
        // request later replaces them.
        String username = Util.getString(getContext(), Constants.USER_NAME);
        tv_name.setText(TextUtils.isEmpty(username)?"":username);
        String head_url = Util.getString(getActivity(), Constants.ID_PHOTO);
        if (!TextUtils.isEmpty(head_url)){
            // The stored photo value is a path relative to the file server; it is joined to the
            // base address and passed through Util.server before loading.
            iv_head.setImageURI(Util.server("http://file-server.example/"+head_url));
        }else{
            iv_head.setImageResource(R.mipmap.ic_head_small);
        }
        // Called on every resume, so coming back from another screen fetches fresh data again.
        getBaseInformation(tv_name,iv_head);
    }

    private void setViews(View view) {
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        tv_find_job_status = (TextView) view.findViewById(R.id.tv_find_job_status);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        view.findViewById(R.id.rl_mine_find_job).setOnClickListener(this);
        view.findViewById(R.id.rl_modify_password).setOnClickListener(this);
        view.findViewById(R.id.rl_clean_cache).setOnClickListener(this);
        view.findViewById(R.id.rl_about_us).setOnClickListener(this);
        view.findViewById(R.id.tv_person_main).setOnClickListener(this);
        view.findViewById(R.id.rl_company_name).setOnClickListener(this);
        view.findViewById(R.id.tv_login_out).setOnClickListener(this);
        view.findViewById(R.id.rl_sending_resume).setOnClickListener(this);
        view.findViewById(R.id.rl_delete_library).setOnClickListener(this);
    }
    /**
     * Sends the login id and user id with a session map built from the user id. Only the name and
     * photo views come in as parameters; the company and status views are taken from the fields.
     */
    private void getBaseInformation(final TextView tv_name, final SimpleDraweeView iv_head){
        String loginUnicodeId = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        Map<String,Object> options = new HashMap<>();
        options.put("loginUnicodeId",loginUnicodeId);
        options.put("userId",user_id);
        Map<String,Object> sessionMap = Util.getSessionMap1(getActivity(), user_id);
        Subscriber<HttpResult<BaseInformationResponse>> subscriber = new Subscriber<HttpResult<BaseInformationResponse>>() {
            @Override
            public void onCompleted() {

            }

            // Errors and non-200 replies leave the cached values from onResume on screen.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<BaseInformationResponse> response) {
                // The status is a string; calling equals on the constant also handles a null
                // status without throwing.
                if ("200".equals(response.getStatus())){
                    BaseInformationResponse data = response.getData();
                    tv_name.setText(TextUtils.isEmpty(data.getRealName())?"":data.getRealName());
                    String head_url = data.getProfilePhoto();
                    if (!TextUtils.isEmpty(head_url)){
                        iv_head.setImageURI(Util.server("http://file-server.example/"+head_url));
                    }else{
                        iv_head.setImageResource(R.mipmap.ic_head_small);
                    }
                    tv_company_name.setText(TextUtils.isEmpty(data.getCompanyName())?"":data.getCompanyName());
                    // The server's label replaces the text mapped locally from the card status in
                    // onResume.
                    tv_find_job_status.setText(data.getCardStatusLabel());
                    companyId = data.getCompanyId();

                }
            }
        };
        HttpMethods.getInstance().getBaseInformation(subscriber,options,sessionMap);
    }

    public void refreshData() {
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked view id to its action; ids not listed here do nothing.
        switch (view.getId()){
            case R.id.rl_about_us:
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clean_cache:
                // This case only shows a toast; nothing is cleared in this method.
                Util.toast(getActivity(), "清除缓存");
                break;
            case R.id.rl_company_name:
                Intent intent1 = new Intent(getActivity(), CompanyListActivity.class);
                intent1.putExtra("companyId",companyId);
                // Request code 200 is matched in onActivityResult to take the chosen company back.
                startActivityForResult(intent1,200);
                break;
            case R.id.rl_delete_library:
                Intent intent2 = new Intent(getActivity(), DeleteLibraryActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_mine_find_job:
                Intent mine_find_job = new Intent(getActivity(), MyIdActivity.class);
                startActivity(mine_find_job);
                break;
            case R.id.rl_modify_password:
                Intent modify_password = new Intent(getActivity(), ModifyPasswordActivity.class);
                startActivity(modify_password);
                break;
            case R.id.rl_sending_resume:
                Intent rl_sending_resume = new Intent(getActivity(), MySendingResumeListActivity.class);
                startActivity(rl_sending_resume);
                break;
            case R.id.tv_login_out:
                Util.toast(getActivity(), "退出登录");
                // The toast shows at once, before the request answers.
                loginOut();
                break;
            case R.id.tv_person_main:
                Intent tv_person_main = new Intent(getActivity(), PersonMainActivity.class);
                startActivity(tv_person_main);
                break;
        }

    }
    /**
     * Posts the user id with a session map built from it; the reply decides between going to login
     * and showing the server message.
     */
    private void loginOut(){
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        Map<String,Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(getActivity(), user_id);
        options.put("userId",user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // getActivity is checked because the fragment may be detached by the time the
                // error arrives.
                if (getActivity() != null) Toast.makeText(getActivity(),"退出登录失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())){
                    // Saved login name and password are read before the activities are closed and
                    // passed to LoginActivity as "login_name" and "pwd", with "login_out" set to
                    // 1.
                    String login_name = Util.getString(getActivity(), Constants.LOGIN_NAME);
                    String password = Util.getString(getActivity(), Constants.LOGIN_PWD);
                    // getActivity is still used after this call, to build the intent and to finish
                    // the host activity.
                    ActivityController.finishAll();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("login_name",login_name);
                    intent.putExtra("pwd",password);
                    intent.putExtra("login_out",1);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    // Any status other than "200" shows the server's message and keeps the user on
                    // this page.
                    Toast.makeText(getActivity(),response.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().loginOut(subscriber,options,sessionMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the company picker; only result code 200 carries "company_name" and
        // "company_id", and other result codes leave the name and companyId unchanged.
        if (200 == requestCode){
            switch (resultCode){
                case 200:
                    String company_name = data.getStringExtra("company_name");
                    String company_id = data.getStringExtra("company_id");
                    tv_company_name.setText(TextUtils.isEmpty(company_name)?"":company_name);
                    // Keeps companyId in step with the shown name, so the next opening of the
                    // company list sends the new id.
                    companyId = company_id;
                    break;
            }
        }
    }
}
