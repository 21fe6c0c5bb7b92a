/*
 * Wraps one Retrofit client in a lazily created singleton and offers one method per backend call.
 * Each request method asks the NetworkService interface for a cold Observable. It then hands that
 * Observable and the caller's Subscriber to toSubscribe, which runs the HTTP exchange on the
 * RxJava IO scheduler and delivers results on the Android main thread. The OkHttp client, Gson
 * converter and RxJava call adapter are built once in the private constructor and shared by all
 * calls. Callers get the object through getInstance and must pass a Subscriber whose element type
 * matches the Observable the chosen method builds, because the raw Subscriber parameter lets the
 * compiler accept any Subscriber.
 */
package com.obverel.yszm.network;

import android.util.Log;

import com.obverel.yszm.response.AllTypeClassResponse;
import com.obverel.yszm.response.ApprovalListResponse;
import com.obverel.yszm.response.BaseDataResponse;
import com.obverel.yszm.response.BaseInformationResponse;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.BorrowDetailResponse;
import com.obverel.yszm.response.CityResponse;
import com.obverel.yszm.response.CommonResponse;
import com.obverel.yszm.response.CompanyResponse;
import com.obverel.yszm.response.ContractListResponse;
import com.obverel.yszm.response.CostListResponse;
import com.obverel.yszm.response.DesignListResponse;
import com.obverel.yszm.response.FileListResponse;
import com.obverel.yszm.response.LabourServicesListResponse;
import com.obverel.yszm.response.LogListResponse;
import com.obverel.yszm.response.LoginResponse;
import com.obverel.yszm.response.MaterialAndEquipmentListResponse;
import com.obverel.yszm.response.MenuListResponse;
import com.obverel.yszm.response.MoneyBackListResponse;
import com.obverel.yszm.response.MonthFlagDataResponse;
import com.obverel.yszm.response.MySendingResumeResponse;
import com.obverel.yszm.response.PersonIdCardResponse;
import com.obverel.yszm.response.ProjectImplementationListResponse;
import com.obverel.yszm.response.ProjectItemResponse;
import com.obverel.yszm.response.ProjectListResponse;
import com.obverel.yszm.response.ProjectSummaryListResponse;
import com.obverel.yszm.response.ProjectTypeResponse;
import com.obverel.yszm.response.RecordMamaWorkTurnoverDetailResponse;
import com.obverel.yszm.response.RecordWorkTurnoverDetailResponse;
import com.obverel.yszm.response.RecordWorkTurnoverResponse;
import com.obverel.yszm.response.ReportFormListResponse;
import com.obverel.yszm.response.SaveDataResponse;
import com.obverel.yszm.response.UnsettledSalaryResponse;
import com.obverel.yszm.response.UploadHeadImageBean;
import com.obverel.yszm.response.UserPersonResponse;
import com.obverel.yszm.response.VersionResponse;
import com.obverel.yszm.response.WorkChanceDetailResponse;
import com.obverel.yszm.response.WorkChanceResponse;
import com.obverel.yszm.response.WorkListResponse;
import com.obverel.yszm.response.bean.CommonUnitBean;
import com.obverel.yszm.response.bean.RecordItemTemplateBean;
import com.obverel.yszm.response.study.ExamResultResponse;
import com.obverel.yszm.response.study.ExamSetResponse;
import com.obverel.yszm.response.study.ExamStatisticResponse;
import com.obverel.yszm.response.study.ExamWrongQuestion;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.response.study.QuestionTypeResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.contacts.RecordTemplate;
import com.obverel.yszm.view.contacts.SortModel;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The two instance fields are final and assigned once in the constructor, so the shared instance
 * can be used from any thread after getInstance returns it.
 */
public class HttpMethods {
    /**
     * These are compile-time String constants, so classes that read BASE_FILE or JSON_FILE get the
     * value copied in when they compile, and a change here needs those classes recompiled too.
     */
    public static final String BASE_FILE = "http://files.example/";
    public static final String JSON_FILE = "http://files.example/";
    /**
     * Base for the relative endpoint paths in NetworkService. It passes through Util.server before
     * it reaches Retrofit, and whatever that returns must end with '/' or Retrofit.Builder.baseUrl
     * throws IllegalArgumentException.
     */
    public static final String BASE_URL = "http://api.example/qugong-app/";

    //设置超时时间为20秒
    private final static int DEFAULT_TIMEOUT = 20;

    /**
     * Kept as the factory that produced networkService; nothing else in this class calls it after
     * construction.
     */
    private final Retrofit retrofit;
    /**
     * Retrofit-generated proxy. Each of its methods returns a new cold Observable, so no request
     * goes out until toSubscribe subscribes, and subscribing the same Observable twice would send
     * the request twice.
     */
    private final NetworkService networkService;

    /**
     * Private, so the only instance is the one SingletonHolder builds. An exception thrown here
     * surfaces as ExceptionInInitializerError on the first getInstance call and as
     * NoClassDefFoundError on later ones, because holder class initialization is not retried.
     */
    private HttpMethods() {
        // The custom Logger replaces OkHttp's default platform logger, so every line the
        // interceptor produces goes through this callback instead of standard output.
        HttpLoggingInterceptor interceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        //打印retrofit日志
                        if (Util.showLog()) {
                            // Util.showLog() is checked for each message rather than once at build
                            // time, so switching it at runtime takes effect without rebuilding the
                            // client. When it returns false the lines are dropped, but the
                            // interceptor has still formatted them.
                            Log.d("fan", "retrofitBack = " + message);
                        }
                    }
                });
        // BODY level writes request and response lines, headers and full bodies, including
        // multipart uploads, so large payloads produce long debug output whenever showLog allows
        // it.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Only the connect timeout is changed. Read and write timeouts keep OkHttp's defaults, so
        // a server that accepts the connection but answers slowly is bounded by the read timeout,
        // not by DEFAULT_TIMEOUT.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        //设置超时
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).addInterceptor(interceptor);
        // Gson turns JSON into the declared types such as HttpResult<T> or BaseResponse, and the
        // RxJava adapter lets NetworkService methods return Observable. With that adapter a
        // non-2xx status reaches onError as an HttpException and a network failure as an
        // IOException, both on the main thread after toSubscribe.
        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                //添加转换器
                .addConverterFactory(GsonConverterFactory.create())
                //添加适配器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //设置url
                .baseUrl(Util.server(BASE_URL))
                .build();
        //创建 网络请求接口
        networkService = retrofit.create(NetworkService.class);
    }

    //创建单例
    public static HttpMethods getInstance() {
        // Reading SingletonHolder.INSTANCE triggers that class's initialization on first use. The
        // JVM runs it once under a lock, so concurrent first callers all receive the same instance
        // without explicit synchronization.
        return SingletonHolder.INSTANCE;
    }

    //__________________________________________user_______________________________________
    //这里使用了HttpResult<T>来返回数据
    public void testHttp(Subscriber subscriber, Map<String, Object> map) {
        // Same shape as login: a single map goes out and HttpResult<LoginResponse> comes back. The
        // subscriber's onNext receives the wrapper, not the inner LoginResponse.
        Observable<HttpResult<LoginResponse>> observable = networkService.testHttp(map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void login(Subscriber subscriber, Map<String, Object> map) {
        // Takes a single map, so NetworkService.login has one parameter. The login payload arrives
        // in onNext inside HttpResult on the main thread, and any failure goes to onError instead.
        Observable<HttpResult<LoginResponse>> observable = networkService.login(map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getWorkClass(Subscriber subscriber, Map<String, Object> m,Map<String, Object> map) {
        // m is forwarded first and map second, matching the parameter order of
        // NetworkService.getWorkClass. Swapping the two arguments at a call site would send each
        // map in the other's role with no compile error, because both have the same type.
        Observable<HttpListResult<AllTypeClassResponse>> observable = networkService.getWorkClass(m, map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getWorkChance(Subscriber subscriber, Map<String, Object> m,Map<String, Object> map) {
        Observable<HttpResult<WorkChanceResponse>> observable = networkService.getWorkChance(m, map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getSearchWorkerList(Subscriber subscriber, Map<String, Object> m,Map<String, Object> map) {
        Observable<HttpResult<WorkListResponse>> observable = networkService.getSearchWorkerList(m, map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getPersonIdCard(Subscriber subscriber, Map<String, Object> m,Map<String, Object> map) {
        Observable<HttpResult<PersonIdCardResponse>> observable = networkService.getPersonIdCard(m, map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void submitAllInformation(Subscriber subscriber, Map<String, Object> map, RequestBody requestBody,Map<String, Object> m) {
        // The RequestBody sits between the two maps in both signatures. The result is a bare
        // SaveDataResponse, not wrapped in HttpResult, so the subscriber's onNext must expect that
        // type directly.
        Observable<SaveDataResponse> observable = networkService.submitAllInformation(map, requestBody,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getProvinceCity(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        // Emits CityResponse directly, without an HttpResult wrapper. Response shapes differ from
        // call to call here, so each call site's Subscriber has to match the type declared on this
        // line.
        Observable<CityResponse> observable = networkService.getProvinceCity(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void sendResume(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        // Emits a bare BaseResponse, so success or failure reported inside the body is read from
        // that object, while transport and HTTP status errors come through onError.
        Observable<BaseResponse> observable = networkService.sendResume(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void deleteCurrentItem(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.deleteCurrentItem(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void deleteCurrentItem1(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<SaveDataResponse> observable = networkService.deleteCurrentItem1(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void uploadHeadImage(Subscriber subscriber, RequestBody body, Map<String, Object> map, Map<String, Object> head) {
        // Here the body goes first, before both maps, while several other body-carrying calls put
        // it between the maps; argument order must follow the NetworkService declaration for each
        // call.
        Observable<UploadHeadImageBean> observable = networkService.uploadHeadImage(body, map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void addProjectExperience(Subscriber subscriber, Map<String, Object> map, RequestBody requestBody,Map<String, Object> m) {
        Observable<SaveDataResponse> observable = networkService.addProjectExperience(map, requestBody,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void addVocationalSkill(Subscriber subscriber, Map<String, Object> map, RequestBody requestBody, Map<String, Object> m) {
        Observable<SaveDataResponse> observable = networkService.addVocationalSkill(map, requestBody,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getUserJobIdInformation(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        // Map order here is map then m, the same order the NetworkService method receives, unlike
        // getWorkClass above where the first parameter is named m.
        Observable<HttpResult<UserPersonResponse>> observable = networkService.getUserJobIdInformation(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getWorkChanceDetail(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpResult<WorkChanceDetailResponse>> observable = networkService.getWorkChanceDetail(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getWorkStatus(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        // Shares the HttpListResult<AllTypeClassResponse> type with getWorkClass, so one
        // Subscriber implementation can serve both calls.
        Observable<HttpListResult<AllTypeClassResponse>> observable = networkService.getWorkStatus(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getAllContactList(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpListResult<SortModel>> observable = networkService.getAllContactList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getAllContactList1(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        // Same argument and result types as getAllContactList; the two differ only in which
        // NetworkService method, and so which endpoint, they reach.
        Observable<HttpListResult<SortModel>> observable = networkService.getAllContactList1(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void saveContact(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpResult<SortModel>> observable = networkService.saveContact(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void saveSalaryStandard(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        // Emits HttpResult<RecordTemplate>, a type from the contacts view package rather than the
        // response package, so changes to that view class also change what Gson maps this response
        // into.
        Observable<HttpResult<RecordTemplate>> observable = networkService.saveSalaryStandard(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void recordWorkTime(Subscriber subscriber, RequestBody body, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpResult<BaseResponse>> observable = networkService.recordWorkTime(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void recordDailyWorkTime(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpResult<BaseResponse>> observable = networkService.recordDailyWorkTime(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getProjectList1(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<ProjectListResponse> observable = networkService.getProjectList1(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void recordMamaWork(Subscriber subscriber, Map<String, Object> map, RequestBody body,Map<String, Object> m) {
        // The body sits between the maps, and the result is a bare BaseResponse rather than an
        // HttpResult wrapper.
        Observable<BaseResponse> observable = networkService.recordMamaWork(map,body,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getUnit(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        // Returns a list wrapper of CommonUnitBean; an empty list from the server arrives as a
        // normal onNext, not as an error.
        Observable<HttpListResult<CommonUnitBean>> observable = networkService.getUnit(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getRecordItemTemplate(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<HttpListResult<RecordItemTemplateBean>> observable = networkService.getRecordItemTemplate(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getRecordWorkTurnover(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<HttpListResult<RecordWorkTurnoverResponse>> observable = networkService.getRecordWorkTurnover(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getSalaryDetail(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<HttpResult<RecordWorkTurnoverDetailResponse>> observable = networkService.getSalaryDetail(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getSalaryDetail1(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        // Same inputs as getSalaryDetail but a different NetworkService method and result type,
        // RecordMamaWorkTurnoverDetailResponse, so the two subscribers are not interchangeable.
        Observable<HttpResult<RecordMamaWorkTurnoverDetailResponse>> observable = networkService.getSalaryDetail1(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void UnsettledSalaryList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<HttpResult<UnsettledSalaryResponse>> observable = networkService.UnsettledSalaryList(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getNoSetSalaryList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        // Shares its list result type with getRecordWorkTurnover and getRecordWorkTurnoverByDay,
        // so one list adapter's subscriber can be reused across the three.
        Observable<HttpListResult<RecordWorkTurnoverResponse>> observable = networkService.getNoSetSalaryList(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getRecordWorkTurnoverByDay(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<HttpListResult<RecordWorkTurnoverResponse>> observable = networkService.getRecordWorkTurnoverByDay(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getMonthFlag(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<HttpResult<MonthFlagDataResponse>> observable = networkService.getMonthFlag(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void saveBorrow(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<BaseResponse> observable = networkService.saveBorrow(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getBorrowSettlementDetail(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<HttpResult<BorrowDetailResponse>> observable = networkService.getBorrowSettlementDetail(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void deleteBorrowSettlement(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<BaseResponse> observable = networkService.deleteBorrowSettlement(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void deleteMamaSalary(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<BaseResponse> observable = networkService.deleteMamaSalary(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void deleteClockSalary(Subscriber subscriber, Map<String, Object> map, Map<String, Object> head) {
        Observable<BaseResponse> observable = networkService.deleteClockSalary(map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void modifyRecordWorkTime(Subscriber subscriber, RequestBody body, Map<String, Object> map,Map<String, Object> m) {
        // The RequestBody is forwarded first, before both maps, into
        // NetworkService.modifyRecordWorkTime.
        Observable<BaseResponse> observable = networkService.modifyRecordWorkTime(body,map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getContractList(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpResult<ContractListResponse>> observable = networkService.getContractList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void modifyPassword(Subscriber subscriber, Map<String, String> map,Map<String, String> m) {
        // Both maps are Map<String, String> rather than Map<String, Object>, so callers must
        // convert numbers or other values to strings first. modifyPwd further down takes Object
        // maps and reaches a different NetworkService method.
        Observable<BaseResponse> observable = networkService.modifyPassword(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getCostList(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpResult<CostListResponse>> observable = networkService.getCostList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getProjectList(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpListResult<ProjectItemResponse>> observable = networkService.getProjectList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void checkAddLog(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        // Emits CommonResponse, a type no other call in this class uses, so its subscriber cannot
        // be shared with the BaseResponse calls.
        Observable<CommonResponse> observable = networkService.checkAddLog(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getLogList(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<HttpResult<LogListResponse>> observable = networkService.getLogList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void submitLog(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.submitLog(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void logOut(Subscriber subscriber, Map<String, Object> map,Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.logOut(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getZcglVerificationCode(Subscriber subscriber, Map<String, String> map) {
        // Takes a single Map<String, String> and no second map, like findPwd below, which takes a
        // single Object map instead.
        Observable<BaseResponse> observable = networkService.getZcglVerificationCode(map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void findPwd(Subscriber subscriber, Map<String, Object> map) {
        Observable<BaseResponse> observable = networkService.findPwd(map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    //__________________________________________user end________________________________________

    //线程调度
    private void toSubscribe(Observable o, Subscriber s) {
        // subscribeOn(io) makes Retrofit execute the call on the IO thread pool, and
        // observeOn(mainThread) delivers onNext, onCompleted and onError on the Android main
        // thread so subscribers may touch views. unsubscribeOn(io) runs cancellation of an
        // in-flight call off the main thread. Nothing is returned, so to cancel, the caller
        // unsubscribes the Subscriber it passed in. With raw types, a Subscriber of the wrong
        // element type fails only at runtime, when onNext runs.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    //__________________________________________new zcgl______________________________________

    public void getMenuList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Section for menu, project and reporting calls; the methods follow the same
        // build-then-toSubscribe pattern, and each one's generic type still decides what onNext
        // receives.
        Observable<HttpResult<MenuListResponse>> observable = networkService.getMenuList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getMoneyBackList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<MoneyBackListResponse>> observable = networkService.getMoneyBackList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getApprovalList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<ApprovalListResponse>> observable = networkService.getApprovalList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getDesignList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<DesignListResponse>> observable = networkService.getDesignList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getMaterialAndEquipmentList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<MaterialAndEquipmentListResponse>> observable = networkService.getMaterialAndEquipmentList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getProjectSummaryList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<ProjectSummaryListResponse>> observable = networkService.getProjectSummaryList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getReportFormList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<ReportFormListResponse>> observable = networkService.getReportFormList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getBaseData(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<BaseDataResponse>> observable = networkService.getBaseData(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getProjectType(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // One of the few calls in this section with a list wrapper,
        // HttpListResult<ProjectTypeResponse>, rather than an HttpResult around a dedicated list
        // response class.
        Observable<HttpListResult<ProjectTypeResponse>> observable = networkService.getProjectType(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getImplementation(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<ProjectImplementationListResponse>> observable = networkService.getImplementation(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getFileList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Emits FileListResponse unwrapped, unlike its neighbours that return HttpResult.
        Observable<FileListResponse> observable = networkService.getFileList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void modifyLog(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.modifyLog(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getLabourServicesList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<LabourServicesListResponse>> observable = networkService.getLabourServicesList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void uploadFile(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Despite carrying no RequestBody, this upload call sends only the two maps and emits
        // BaseResponse.
        Observable<BaseResponse> observable = networkService.uploadFile(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void uploadHeadImage1(Subscriber subscriber, RequestBody body, Map<String, Object> map, Map<String, Object> head) {
        // Same signature and result type as uploadHeadImage, body first, but routed through a
        // different NetworkService method.
        Observable<UploadHeadImageBean> observable = networkService.uploadHeadImage1(body, map,head);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void modifyPwd(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Takes Map<String, Object> maps, unlike modifyPassword's String maps, so callers can pass
        // non-string values directly.
        Observable<BaseResponse> observable = networkService.modifyPwd(map, m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void nicknameGenderPhone(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.nicknameGenderPhone(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getCompanyList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Returns HttpListResult<CompanyResponse>; its elements are what a caller would pick from
        // before calling changeCompany.
        Observable<HttpListResult<CompanyResponse>> observable = networkService.getCompanyList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void changeCompany(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Emits HttpResult<LoginResponse>, the same type login produces, so a Subscriber written
        // for the login result also fits this call.
        Observable<HttpResult<LoginResponse>> observable = networkService.changeCompany(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void loginOut(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.loginOut(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getVerificationCode(Subscriber subscriber, Map<String, Object> map) {
        // Takes a single map, like register and checkUpdate below, so the NetworkService method
        // receives no second map.
        Observable<BaseResponse> observable = networkService.getVerificationCode(map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void register(Subscriber subscriber, Map<String, Object> map) {
        Observable<BaseResponse> observable = networkService.register(map);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getBaseInformation(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<BaseInformationResponse>> observable = networkService.getBaseInformation(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getMySendingResumeList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpResult<MySendingResumeResponse>> observable = networkService.getMySendingResumeList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void importAllSelected(Subscriber subscriber, RequestBody body, Map<String, Object> m) {
        // The body comes first and only one map follows, so this call's NetworkService method has
        // two parameters instead of three.
        Observable<BaseResponse> observable = networkService.importAllSelected(body,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void checkUpdate(Subscriber subscriber, Map<String, Object> map) {
        // Single map in and a bare VersionResponse out; a caller reads that object directly in
        // onNext.
        Observable<VersionResponse> observable = networkService.checkUpdate(map);
        //线程调度
        toSubscribe(observable, subscriber);
    }
    //---------------------------------------study begin----------------------------
    public void getQuestionBankList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Start of the study calls; they keep the two-map pattern, and several return list
        // wrappers that must be matched by the subscriber's type.
        Observable<HttpListResult<QuestionBankResponse>> observable = networkService.getQuestionBankList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getQuestionTypeList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpListResult<QuestionTypeResponse>> observable = networkService.getQuestionTypeList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getJson(Subscriber subscriber) {
    }

    public void getQuestionBankNumberList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Shares HttpListResult<QuestionBankResponse> with getQuestionBankList, so the same
        // subscriber type handles both calls.
        Observable<HttpListResult<QuestionBankResponse>> observable = networkService.getQuestionBankNumberList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void sendErrorQuestion(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.sendErrorQuestion(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void saveExamScore(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m, String json) {
        // The json string moves between the maps: callers pass (map, m, json), but
        // NetworkService.saveExamScore receives (map, json, m). Any change to either signature
        // must keep this reordering in step.
        Observable<HttpResult<ExamResultResponse>> observable = networkService.saveExamScore(map, json, m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getExamHistoryList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // The result nests an HttpList inside HttpResult, one level deeper than the HttpListResult
        // calls, so onNext gets an HttpResult whose payload is an HttpList of ExamResultResponse.
        Observable<HttpResult<HttpList<ExamResultResponse>>> observable = networkService.getExamHistoryList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getExamScoreSet(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<HttpListResult<ExamSetResponse>> observable = networkService.getExamScoreSet(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getTestRecordList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Named as a list call, but it emits HttpResult<ExamStatisticResponse>, a single object
        // wrapper, so subscribers must not expect a list type.
        Observable<HttpResult<ExamStatisticResponse>> observable = networkService.getTestRecordList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getExamWrongQuestionList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Same nesting as getExamHistoryList, with ExamWrongQuestion as the element type of the
        // inner HttpList.
        Observable<HttpResult<HttpList<ExamWrongQuestion>>> observable = networkService.getExamWrongQuestionList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void onlineTime(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        // Emits a bare BaseResponse; like the delete calls below, it carries no payload type
        // beyond that base response.
        Observable<BaseResponse> observable = networkService.onlineTime(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void deleteError(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.deleteError(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void deleteLibraryError(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.deleteLibraryError(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void deleteLibrary(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.deleteLibrary(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void getExamList(Subscriber subscriber, Map<String, Object> map, Map<String, Object> m) {
        Observable<BaseResponse> observable = networkService.getExamList(map,m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    public void saveExamSet(Subscriber subscriber, Map<String, Object> map, RequestBody body, Map<String, Object> m) {
        // The RequestBody sits between the two maps, matching the order passed to
        // NetworkService.saveExamSet.
        Observable<BaseResponse> observable = networkService.saveExamSet(map, body, m);
        //线程调度
        toSubscribe(observable, subscriber);
    }

    //初始化单例
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which happens on the first getInstance
         * call and not when HttpMethods itself loads, so reading the public String constants never
         * creates the client.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }
}
