/*
 * Declares the app's HTTP endpoints for Retrofit, which builds a working implementation from the
 * annotations at runtime. Each path is relative and is resolved against the base URL that the
 * Retrofit instance was built with. Almost every call sends its arguments through @QueryMap, so
 * they travel in the URL query string even on POST. Per-call headers travel through @HeaderMap,
 * and a few calls also send a raw RequestBody. Results come back as RxJava 1 Observables holding
 * HttpResult, HttpListResult or a plain response class, so an RxJava call adapter must be
 * registered on the Retrofit builder. Several paths are shared by more than one method, and those
 * methods differ only in the result type they decode.
 */
package com.obverel.yszm.network;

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
import com.obverel.yszm.view.contacts.RecordTemplate;
import com.obverel.yszm.view.contacts.SortModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The methods have no bodies; Retrofit parses each method's annotations the first time it is used.
 * Each method needs exactly one HTTP method annotation, or that parse throws. With the RxJava
 * adapter the request is not sent when a method is called, only when the returned Observable is
 * subscribed, and it is sent again on each new subscription.
 */
public interface NetworkService {

    @POST("app/login/login")
    Observable<HttpResult<LoginResponse>> login(@QueryMap Map<String, Object> param);

    /**
     * Posts to the same path as login and decodes the same HttpResult<LoginResponse>, so on the
     * wire both calls behave alike.
     */
    @POST("app/login/login")
    Observable<HttpResult<LoginResponse>> testHttp(@QueryMap Map<String, Object> param);

    /**
     * Uses the same path as loginOut below. Retrofit refuses a header map that holds a null value,
     * so every entry in head must be filled before the call is made.
     */
    @POST("app/login/loginOut")
    Observable<BaseResponse> logOut(@QueryMap Map<String, Object> param, @HeaderMap Map<String, Object> head);

    @POST("xxx")
    Observable<BaseResponse> getExamList(@QueryMap Map<String, Object> param, @HeaderMap Map<String, Object> head);




    /**
     * Same endpoint and same signature as logOut, so the two calls are interchangeable.
     */
    @POST("app/login/loginOut")
    Observable<BaseResponse> loginOut(@QueryMap Map<String, Object> param, @HeaderMap Map<String, Object> head);

    /**
     * Takes no header map, unlike the account-editing calls below. The result is decoded straight
     * into BaseResponse with no HttpResult wrapper. getZcglVerificationCode further down posts to
     * this same path with a String-valued map.
     */
    @POST("app/user/getVerificationCode")
    Observable<BaseResponse> getVerificationCode(@QueryMap Map<String, Object> middleware);

    @POST("app/user/register")
    Observable<BaseResponse> register(@QueryMap Map<String, Object> middleware);

    /**
     * Like register, this sends only query parameters and no per-call headers.
     */
    @POST("app/user/forgotPassword")
    Observable<BaseResponse> findPwd(@QueryMap Map<String, Object> middleware);

    /**
     * modifyPassword near the end posts to this same path. This method takes Object-valued maps
     * and that one takes String-valued maps; Retrofit turns each value into text with toString
     * either way.
     */
    @POST("app/user/editPassword")
    Observable<BaseResponse> modifyPwd(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/user/editDetail")
    Observable<BaseResponse> nicknameGenderPhone(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);



    /**
     * The saved contact comes back as one object wrapped in HttpResult, not as a list.
     */
    @POST("app/worker/recordWorker/saveRecordWorker")
    Observable<HttpResult<SortModel>> saveContact(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * The only GET in this interface. The QueryMap entries still become the query string, and the
     * response is decoded directly into CityResponse.
     */
    @GET("app/system/area/allList")
    Observable<CityResponse> getProvinceCity(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);




    /**
     * This call and getAllContactList1 both return HttpListResult<SortModel>. The second one uses
     * the path variant that also names settlement, so the same item type serves both lists.
     */
    @POST("app/worker/recordWorker/selectRecordWorkerByUserId")
    Observable<HttpListResult<SortModel>> getAllContactList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/worker/recordWorker/selectRecordWorkerAndSettlementByUserId")
    Observable<HttpListResult<SortModel>> getAllContactList1(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Returns a list of RecordItemTemplateBean wrapped in HttpListResult.
     */
    @POST("app/recordwork/recordItemTemplate/selectRecordItemTemplate")
    Observable<HttpListResult<RecordItemTemplateBean>> getRecordItemTemplate(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Shares its path with recordDailyWorkTime. This method decodes the payload as RecordTemplate,
     * while that one declares a BaseResponse inside HttpResult.
     */
    @POST("app/recordwork/recordTemplate/saveRecordTemplate")
    Observable<HttpResult<RecordTemplate>> saveSalaryStandard(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Combines URL query parameters with a raw RequestBody. Retrofit sends the body bytes and
     * content type exactly as the caller built them.
     */
    @POST("app/recordwork/recordContractor/saveRecordContractor")
    Observable<BaseResponse> recordMamaWork(@QueryMap Map<String, Object> middleware, @Body RequestBody body, @HeaderMap Map<String, Object> head);


    /**
     * The declared result nests one BaseResponse inside an HttpResult.
     */
    @POST("app/recordwork/recordWork/saveRecordWork")
    Observable<HttpResult<BaseResponse>> recordWorkTime(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    @POST("app/recordwork/recordTemplate/saveRecordTemplate")
    Observable<HttpResult<BaseResponse>> recordDailyWorkTime(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * getNoSetSalaryList, getRecordWorkTurnoverByDay and getRecordWorkTurnover all decode into
     * HttpListResult<RecordWorkTurnoverResponse>, so one item type covers all three lists.
     */
    @POST("app/recordwork/recordWork/selectUnsetAmountRecordWorkList")
    Observable<HttpListResult<RecordWorkTurnoverResponse>> getNoSetSalaryList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    @POST("app/recordwork/recordWork/selectListByDay")
    Observable<HttpListResult<RecordWorkTurnoverResponse>> getRecordWorkTurnoverByDay(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);



    /**
     * Returns a single UnsettledSalaryResponse object inside HttpResult, not a list.
     */
    @POST("app/settlement/recordSettlement/selectNoSettlement")
    Observable<HttpResult<UnsettledSalaryResponse>> UnsettledSalaryList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * The record to delete is picked only by the query parameters; no body is sent.
     */
    @POST("app/recordwork/recordWork/deleteRecordWork")
    Observable<BaseResponse> deleteClockSalary(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * The RequestBody comes first in this parameter list. Retrofit matches parameters by their
     * annotation, not by position, so the request is the same as in recordMamaWork's ordering.
     */
    @POST("app/recordwork/recordWork/updateRecordWorkById")
    Observable<BaseResponse> modifyRecordWorkTime(@Body RequestBody body, @QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * getSalaryDetail and getSalaryDetail1 read from different paths and decode into different
     * detail types, so a caller must pick the one that matches the kind of record.
     */
    @POST("app/recordwork/recordWork/getRecordWorkById")
    Observable<HttpResult<RecordWorkTurnoverDetailResponse>> getSalaryDetail(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/recordwork/recordContractor/getRecordContractor")
    Observable<HttpResult<RecordMamaWorkTurnoverDetailResponse>> getSalaryDetail1(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);



    /**
     * Returns one MonthFlagDataResponse for the time range given in the query parameters.
     */
    @POST("app/recordwork/recordWork/selectStatisticsByTime")
    Observable<HttpResult<MonthFlagDataResponse>> getMonthFlag(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    @POST("app/settlement/recordSettlement/recordWorkWater")
    Observable<HttpListResult<RecordWorkTurnoverResponse>> getRecordWorkTurnover(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * Like deleteClockSalary, this selects the record by query parameters alone, but it posts to
     * the contractor-record path.
     */
    @POST("app/recordwork/recordContractor/deleteRecordContractor")
    Observable<BaseResponse> deleteMamaSalary(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * The whole batch goes in the raw body. No query map is declared, so everything the server
     * needs must be inside that body.
     */
    @POST("app/worker/recordWorker/batchSaveRecordWorker")
    Observable<BaseResponse> importAllSelected(@Body RequestBody body, @HeaderMap Map<String, Object> head);

    @POST("librany_json/77276503-b70d-4100-a6d4-9b79bdc4749f.josn")
    Observable<BaseResponse> getJson(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * Returns the company list as an HttpListResult of CompanyResponse items.
     */
    @POST("app/login/companyList")
    Observable<HttpListResult<CompanyResponse>> getCompanyList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * Decodes the same HttpResult<LoginResponse> as login, so switching company yields the same
     * response shape as logging in.
     */
    @POST("app/login/changeCompany")
    Observable<HttpResult<LoginResponse>> changeCompany(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * saveBorrow, getBorrowSettlementDetail and deleteBorrowSettlement all work under the
     * recordSettlement path and identify the entry through query parameters.
     */
    @POST("app/settlement/recordSettlement/saveSettlement")
    Observable<BaseResponse> saveBorrow(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/settlement/recordSettlement/getSettlement")
    Observable<HttpResult<BorrowDetailResponse>> getBorrowSettlementDetail(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/settlement/recordSettlement/deleteSettlement")
    Observable<BaseResponse> deleteBorrowSettlement(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);//真正删除请求url

    /**
     * Decoded into CommonResponse rather than BaseResponse.
     */
    @POST("app/project/workBook/checkWorkTime")
    Observable<CommonResponse> checkAddLog(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * The data goes as a raw RequestBody and the reply is decoded into SaveDataResponse.
     * addProjectExperience and addVocationalSkill follow the same pattern.
     */
    @POST("app/card/personalCard/savePersonalCard")
    Observable<SaveDataResponse> submitAllInformation(@QueryMap Map<String, Object> middleware, @Body RequestBody body, @HeaderMap Map<String, Object> head);



    /**
     * The part name contains a closing quote and a filename attribute, so the Content-Disposition
     * header Retrofit writes reads name="file"; filename="multipartFile". The part's media type
     * comes from the RequestBody itself, and the query map still goes in the URL, not as parts.
     * uploadHeadImage1 further down uses the same part naming against the user path.
     */
    @Multipart
    @POST("app/card/personalCard/changeImage")
    Observable<UploadHeadImageBean> uploadHeadImage(@Part("file\"; filename=\"multipartFile")
                                                            RequestBody body, @QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);



    /**
     * Returns one UserPersonResponse wrapped in HttpResult.
     */
    @POST("app/card/personalCard/getById")
    Observable<HttpResult<UserPersonResponse>> getUserJobIdInformation(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Returns one WorkChanceResponse object rather than an HttpListResult.
     */
    @POST("app/recruitment/recruitmentInfor/findList")
    Observable<HttpResult<WorkChanceResponse>> getWorkChance(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * getWorkClass, getWorkStatus and getUnit post to the same dictionary path. The requests
     * differ only by their query map, and the methods differ only in the element type decoded from
     * the list.
     */
    @POST("app/dict/getType")
    Observable<HttpListResult<AllTypeClassResponse>> getWorkClass(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);//工种

    @POST("app/dict/getType")
    Observable<HttpListResult<AllTypeClassResponse>> getWorkStatus(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);//工作状态

    @POST("app/dict/getType")
    Observable<HttpListResult<CommonUnitBean>> getUnit(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Like getUserJobIdInformation, this reads from the personalCard path, but it decodes
     * PersonIdCardResponse.
     */
    @POST("app/card/personalCard/getPersonalCard")
    Observable<HttpResult<PersonIdCardResponse>> getPersonIdCard(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);



    /**
     * Returns a WorkListResponse object inside HttpResult for the search parameters given.
     */
    @POST("app/card/personalCard/findList")
    Observable<HttpResult<WorkListResponse>> getSearchWorkerList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/fileCenter/fileCenter/insert")
    Observable<BaseResponse> uploadFile(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * Shares its path with getProjectList1. This method decodes HttpResult<ApprovalListResponse>,
     * while that one decodes an unwrapped ProjectListResponse.
     */
    @POST("app/project/projectApproval/findList")
    Observable<HttpResult<ApprovalListResponse>> getApprovalList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Fetches one record from the same projectApproval path family and decodes it as
     * BaseDataResponse.
     */
    @POST("app/project/projectApproval/getById")
    Observable<HttpResult<BaseDataResponse>> getBaseData(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * This findList call and the ones that follow wrap their own list response class in
     * HttpResult, rather than using HttpListResult.
     */
    @POST("app/project/cost/findList")
    Observable<HttpResult<CostListResponse>> getCostList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/project/materialEquipment/findList")
    Observable<HttpResult<MaterialAndEquipmentListResponse>> getMaterialAndEquipmentList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/bidding/labor/findList")
    Observable<HttpResult<LabourServicesListResponse>> getLabourServicesList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/project/contract/findList")
    Observable<HttpResult<ContractListResponse>> getContractList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Posts to the stage classification list path and decodes ProjectImplementationListResponse.
     */
    @POST("app/project/projectImplementation/selectStageClassifList")
    Observable<HttpResult<ProjectImplementationListResponse>> getImplementation(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/project/menu/findList")
    Observable<HttpResult<MenuListResponse>> getMenuList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Sends the experience item as a raw body. The matching delete, deleteCurrentItem1, sends only
     * query parameters.
     */
    @POST("app/card/personalCard/saveProjectExperience")
    Observable<SaveDataResponse> addProjectExperience(@QueryMap Map<String, Object> middleware, @Body RequestBody body, @HeaderMap Map<String, Object> head);

    /**
     * Decodes SaveDataResponse, while deleteCurrentItem for skills decodes BaseResponse, so the
     * two deletes return different result types.
     */
    @POST("app/card/personalCard/deleteExperience")
    Observable<SaveDataResponse> deleteCurrentItem1(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Mirrors addProjectExperience: the skill data goes in the raw body and the reply is decoded
     * as SaveDataResponse.
     */
    @POST("app/card/personalCard/saveSkills")
    Observable<SaveDataResponse> addVocationalSkill(@QueryMap Map<String, Object> middleware, @Body RequestBody body, @HeaderMap Map<String, Object> head);

    @POST("app/card/personalCard/deleteSkills")
    Observable<BaseResponse> deleteCurrentItem(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Applies to a posting chosen by the query parameters and returns only BaseResponse.
     */
    @POST("app/recruitment/recruitmentInfor/deliveryRecruitmentInfor")
    Observable<BaseResponse> sendResume(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    /**
     * Lists the postings the user has applied to, as one MySendingResumeResponse inside
     * HttpResult.
     */
    @POST("app/recruitment/recruitmentInfor/deliveryList")
    Observable<HttpResult<MySendingResumeResponse>> getMySendingResumeList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/recruitment/recruitmentInfor/getById")
    Observable<HttpResult<WorkChanceDetailResponse>> getWorkChanceDetail(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Returns MoneyBackListResponse inside HttpResult.
     */
    @POST("app/project/receivable/findList")
    Observable<HttpResult<MoneyBackListResponse>> getMoneyBackList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/project/design/findList")
    Observable<HttpResult<DesignListResponse>> getDesignList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/project/projectSummary/findList")
    Observable<HttpResult<ProjectSummaryListResponse>> getProjectSummaryList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/project/projectSummary/selectProjectReportList")
    Observable<HttpResult<ReportFormListResponse>> getReportFormList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * getLogList, submitLog and modifyLog all work under the workBook path. Submit and modify
     * carry their data only in the query string.
     */
    @POST("app/project/workBook/findList")
    Observable<HttpResult<LogListResponse>> getLogList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/project/workBook/insertWorkBook")
    Observable<BaseResponse> submitLog(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    @POST("app/project/workBook/updateWorkBook")
    Observable<BaseResponse> modifyLog(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Decoded straight into FileListResponse with no HttpResult wrapper.
     */
    @POST("app/fileCenter/fileCenter/findList")
    Observable<FileListResponse> getFileList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Returns a list of ProjectTypeResponse items inside HttpListResult.
     */
    @POST("app/project/projectImplementation/projectImplementationClassif")
    Observable<HttpListResult<ProjectTypeResponse>> getProjectType(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * Uses the findProjectApproval path and returns a list of ProjectItemResponse items, unlike
     * getProjectList1, which uses findList.
     */
    @POST("app/project/projectApproval/findProjectApproval")
    Observable<HttpListResult<ProjectItemResponse>> getProjectList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);


    @POST("app/project/projectApproval/findList")
    Observable<ProjectListResponse> getProjectList1(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);
    //考试记录
    @POST("app/library/libraryExam/list")
    Observable<HttpResult<HttpList<ExamResultResponse>>> getExamHistoryList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    //错题集（考试后的列表）
    @POST("app/library/libraryExam/getExamError")
    Observable<HttpResult<HttpList<ExamWrongQuestion>>> getExamWrongQuestionList(@QueryMap Map<String,Object> middleware, @HeaderMap Map<String, Object> head);

    //获取考试设置
    @POST("app/library/libraryExam/getExamSet")
    Observable<HttpListResult<ExamSetResponse>> getExamScoreSet(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    //保存考试分数及考试信息
    @FormUrlEncoded
    @POST("app/library/libraryExam/saveExam")
    Observable<HttpResult<ExamResultResponse>> saveExamScore(@QueryMap Map<String,Object> middleware, @Field("errorIds")String errorIds, @HeaderMap Map<String,Object> head);

    //图表统计
    @POST("app/library/library/statistical")
    Observable<HttpResult<ExamStatisticResponse>> getTestRecordList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    //获取安全问题列表（考试分类）
    @POST("app/library/library/list")
    Observable<HttpListResult<QuestionBankResponse>> getQuestionBankList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    /**
     * This method and getQuestionTypeList below post to the same findQuestionNum path. They differ
     * only in decoding the list elements as QuestionBankResponse or QuestionTypeResponse.
     */
    @POST("app/library/library/findQuestionNum")
    Observable<HttpListResult<QuestionBankResponse>> getQuestionBankNumberList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    //获取试题列表（练习）
    @POST("app/library/library/findQuestionNum")
    Observable<HttpListResult<QuestionTypeResponse>> getQuestionTypeList(@QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);

    //保存试题练习
    @POST("app/library/libraryAnswerPractice/saveAnswerPractice")
    Observable<BaseResponse> sendErrorQuestion(@QueryMap Map<String,Object> middleware, @HeaderMap Map<String, Object> head);

    //保存考试设置
    @POST("app/library/libraryExam/saveExamSet")
    Observable<BaseResponse> saveExamSet(@QueryMap Map<String,Object> middleware, @Body RequestBody body, @HeaderMap Map<String, Object> head);

    //保存答题人在线时间
    @POST("app/library/onlineTime/saveOnlineTime")
    Observable<BaseResponse> onlineTime(@QueryMap Map<String,Object> middleware, @HeaderMap Map<String, Object> head);

    //删除安全练习错题
    @POST("app/library/libraryQuestionPracticeError/clear")
    Observable<BaseResponse> deleteLibraryError(@QueryMap Map<String,Object> middleware, @HeaderMap Map<String, Object> head);


    //删除错题集
    @POST("app/library/libraryQuestionPracticeError/deleteError")
    Observable<BaseResponse> deleteError(@QueryMap Map<String,Object> middleware, @HeaderMap Map<String, Object> head);

    //删除我的题库错题
    @POST("app/library/library/delOneselfError")
    Observable<BaseResponse> deleteLibrary(@QueryMap Map<String,Object> middleware, @HeaderMap Map<String, Object> head);

    //检查版本信息
    @POST("app/parameter/getVersion")
    Observable<VersionResponse> checkUpdate(@QueryMap Map<String,Object> middleware);

    //验证码登陆-获取验证码
    @POST("app/user/getVerificationCode")
    Observable<BaseResponse> getZcglVerificationCode(@QueryMap Map<String,String> middleware);

    //获取用户信息
    @POST("app/login/getPersonalData")
    Observable<HttpResult<BaseInformationResponse>> getBaseInformation(@QueryMap Map<String,Object> middleware, @HeaderMap Map<String, Object> head);

    //用户头像上传
    @Multipart
    @POST("app/user/editImgUpload")
    Observable<UploadHeadImageBean> uploadHeadImage1(@Part("file\"; filename=\"multipartFile")
                                                            RequestBody body, @QueryMap Map<String, Object> middleware, @HeaderMap Map<String, Object> head);



    /**
     * Reaches the same endpoint as modifyPwd, but takes String-valued maps for both the query and
     * the headers.
     */
    @POST("app/user/editPassword")
    Observable<BaseResponse> modifyPassword(@QueryMap Map<String, String> middleware, @HeaderMap Map<String, String> head);



}
