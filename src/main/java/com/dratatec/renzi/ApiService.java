/*
 * Declares the app's REST endpoints as a Retrofit interface. Each method names an HTTP verb and a
 * path, and binds its arguments as query parameters, a request body or a full URL. It returns an
 * rx Observable that yields the response, converted into the declared model type by the Retrofit
 * instance's converter. Paths without a leading slash, such as Common/Login, are resolved against
 * the base URL including its path. Paths starting with /api/ keep only the base URL's scheme and
 * host. A non-2xx status arrives as onError with an HttpException, which ResponseSubscriber turns
 * into a ResponseModel when it is the subscriber.
 */
package com.dratatec.renzi;

import com.dratatec.renzi.model.AboutModel;
import com.dratatec.renzi.model.AddReadMessageRecordModel;
import com.dratatec.renzi.model.AnnouncementInformationModel;
import com.dratatec.renzi.model.AnnouncementModel;
import com.dratatec.renzi.model.AnnouncementTypeModel;
import com.dratatec.renzi.model.AppUpdateInfo;
import com.dratatec.renzi.model.ApplayConfigInfo;
import com.dratatec.renzi.model.ApplyUserModel;
import com.dratatec.renzi.model.ApprovalMoodel;
import com.dratatec.renzi.model.AttendanceInformation;
import com.dratatec.renzi.model.AttendanceTimeRangeForResponseModel;
import com.dratatec.renzi.model.AttendanceTimeRangeModel;
import com.dratatec.renzi.model.BirthdayMemberInfoModel;
import com.dratatec.renzi.model.CallLogListModel;
import com.dratatec.renzi.model.CallingModel;
import com.dratatec.renzi.model.CommentListModel;
import com.dratatec.renzi.model.CommonProblemModel;
import com.dratatec.renzi.model.CommontModel;
import com.dratatec.renzi.model.CompanyManagerModel;
import com.dratatec.renzi.model.CompanyModel;
import com.dratatec.renzi.model.CompanyPostModel;
import com.dratatec.renzi.model.CompanyScaleModel;
import com.dratatec.renzi.model.ContactModel;
import com.dratatec.renzi.model.CreateAnnouncementIsReadEmployeeModel;
import com.dratatec.renzi.model.CreateFileModel;
import com.dratatec.renzi.model.CreateMsgNotifyModel;
import com.dratatec.renzi.model.CreatePushModel;
import com.dratatec.renzi.model.DepartmentFrameModel;
import com.dratatec.renzi.model.DepartmentModel;
import com.dratatec.renzi.model.DepartmentPersonModel;
import com.dratatec.renzi.model.DictionaryVersionModel;
import com.dratatec.renzi.model.EmployeeCareModel;
import com.dratatec.renzi.model.EmployeeCareRanking;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.model.EmployeeModel;
import com.dratatec.renzi.model.FeedBackModel;
import com.dratatec.renzi.model.FileDownInfo;
import com.dratatec.renzi.model.FileTokenModel;
import com.dratatec.renzi.model.FileUpCallBack;
import com.dratatec.renzi.model.GetAnnouncementModel;
import com.dratatec.renzi.model.GetCommentListModel;
import com.dratatec.renzi.model.GetEmployeeCareListModel;
import com.dratatec.renzi.model.GetEmployeeCareModel;
import com.dratatec.renzi.model.GetPushMessageModel;
import com.dratatec.renzi.model.IndexApproveData;
import com.dratatec.renzi.model.IndustryModel;
import com.dratatec.renzi.model.LoginModel;
import com.dratatec.renzi.model.ManagerEmployeeModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.MessageCountModel;
import com.dratatec.renzi.model.MessageNotificationModel;
import com.dratatec.renzi.model.ModifyAnnouncementType;
import com.dratatec.renzi.model.ModifyPasModel;
import com.dratatec.renzi.model.PageModel;
import com.dratatec.renzi.model.PageRootInfo;
import com.dratatec.renzi.model.PersonnelModel;
import com.dratatec.renzi.model.PostAnnouncementModel;
import com.dratatec.renzi.model.PostModel;
import com.dratatec.renzi.model.PostSearchAnnouncementModel;
import com.dratatec.renzi.model.PushMessageModel;
import com.dratatec.renzi.model.PutDepartmentModel;
import com.dratatec.renzi.model.RegionModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.SaveAddressModel;
import com.dratatec.renzi.model.StringModel;
import com.dratatec.renzi.model.SubmitSaveAddressModel;
import com.dratatec.renzi.model.SubmitWorkAttendanceModel;
import com.dratatec.renzi.model.UpdateMsgNotifyModel;
import com.dratatec.renzi.model.UserInfoModel;
import com.dratatec.renzi.model.VersionModel;
import com.dratatec.renzi.model.req.DownloadFileDto1;
import com.dratatec.renzi.model.req.FileUpParamerter;
import com.dratatec.renzi.model.req.RedContReqModel;
import com.dratatec.renzi.model.req.UpApplyParameter;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

public interface ApiService {
    /**
     * 登录接口
     */
    @POST("Common/Login")
    Observable<LoginModel> login(@Query("MemberPhone") String memberPhone,
                          @Query("MemberPassword") String memberPassword);

    /**
     * 刷新token
     */
    @POST("Common/RefreshToken")
    Observable<LoginModel> refreshToken(@Query("UserRefreshToken") String UserRefreshToken);

    /**
     * 退出登录
     */
    @POST("/api/Common/MemberLogout")
    Observable<ResponseModel> logout();

    /**
     * 返回应用信息
     */
    @GET("/api/APPlicationConfiguration/GetVersionControlList")
    Observable<PageRootInfo<List<AppUpdateInfo>>> getVersionControlList();

    /**
     * 获取应用配置
     */
    @GET("/api/APPlicationConfiguration/GetAPPlicationConfiguration")
    Observable<PageRootInfo<List<ApplayConfigInfo>>> getAppConfiguration();

    /**
     * 获取版本号信息
     */
    @GET("Common/Version")
    Observable<VersionModel> getVersion(@Query("VersionNumber") Integer VersionNumber,
                                        @Query("Platform") Integer Platform);

    /**
     * 发送验证码
     */
    @GET("Common/SendCode")
    Observable<ResponseModel> sendCode(@Query("MemberPhone") String MemberPhone);

    /**
     * 获取未读消息数量
     */
    @GET("Common/GetNotReadMessageCount")
    Observable<MessageCountModel> getNotReadMessageCount(@Query("FunType") String FunType,@Query("IsSys")int IsSys);

    /**
     * 行业字典
     */
    @GET("Common/GetDictionaryInforMation")
    Observable<IndustryModel> getIndustryDictionary(@Query("nDictType") int nDictType);


    /**
     * 添加已读消息记录
     */
    @POST("Common/AddReadMessageRecord")
    Observable<ResponseModel> addReadMessageRecord(@Body List<AddReadMessageRecordModel> list);

    /**
     * 重置密码
     */
    @PUT("Common/MemberPassord")
    Observable<ResponseModel> resetPassword(@Query("MemberPassword") String MemberPossword,
                                                  @Query("VerificationCode") String VerificationCode,
                                                  @Query("MemberPhone") String MemberPhone);

    /**
     * 更新请求表
     */
    @PUT("/api/Company/RequestForm")
    Observable<ResponseModel> updateRequestForm(@Body Map<String, String> map);

    /**
     * 字典版本号
     */
    @GET("Common/DictionaryVersion")
    Observable<DictionaryVersionModel> getDictionaryVersion();

    /**
     * 提交附件记录
     */
    @POST("/api/FileManage/CreateFile")
    Observable<ResponseModel> createFileRecords(@Body List<CreateFileModel> list);

    /**
     * 员工生日日历 时间戳
     */
    @POST("/api/EmployeeCare/GetEmployeeBirthdayList")
    Observable<BirthdayMemberInfoModel> getBirthdayMembers(@Query("BirthdayTime") String BirthdayTime);

    /**
     * 查询部门树
     */
    @GET("/api/Department/DepartmentFrame")
    Observable<DepartmentFrameModel> getDepartmentFrame();

    /**
     * 部门树列表
     */
    @GET("/api/Department/DepartmentFrame")
    Observable<List<DepartmentModel>> getDepartmentFrameList();

    /**
     * 获取部门列表
     */
    @GET("/api/Department")
    Observable<DepartmentModel> getDepartments();

    /**
     * 查询部门人员
     */
    @GET("/api/Personnel/GetDepartmentPersonnel")
    Observable<DepartmentPersonModel> getDepartmentPersonnel(@Query("DepartmentId") String DepartmentId);

    /**
     * 部门员工列表
     */
    @GET("/api/Employee/DepartmentEmployeeList")
    Observable<DepartmentPersonModel> getDepartmentEmployeeList();

    /**
     * 查询员工关怀排名
     */
    @POST("/api/EmployeeCare/GetEmployeeCareRanking")
    Observable<EmployeeCareRanking> getEmployeeCareRanking();

    /**
     * 解除关系
     */
    @POST("/api/Employee/ManageRelieveRelationship")
    Observable<ResponseModel> manageRelieveRelationship(@Query("EmployeeId") String EmployeeId);

    /**
     * 创建部门
     */
    @POST("/api/Department")
    Observable<DepartmentModel> createDepartment(@Body DepartmentModel model);

    /**
     * 修改部门
     */
    @PUT("/api/Department")
    Observable<ResponseModel> updateDepartment(@Body PutDepartmentModel model);

    /**
     * 删除部门
     */
    @HTTP(method = "DELETE",path = "/api/Department",hasBody = true)
    Observable<ResponseModel> deleteDepartment(@Query("DepID") String DepId);

    /**
     * 获取所有岗位
     */
    @GET("/api/Post")
    Observable<PostModel> getPosts();

    /**
     * 新建单个岗位
     */
    @POST("/api/Post")
    Observable<PostModel> createPost(@Query("PostName") String PorstName);

    /**
     * 修改岗位
     */
    @PUT("/api/Post")
    Observable<ResponseModel> updatePost(@Query("Id") String id, @Query("PostName") String PostName);

    /**
     * 删除岗位
     */
    @HTTP(method = "DELETE",path = "/api/Post",hasBody = true)
    Observable<ResponseModel> deletePost(@Query("PostId") String id);

    /**
     * 查询公司岗位
     */
    @GET("/api/Post/CommpanyPost")
    Observable<CompanyPostModel> getCompanyPost();

    /**
     * 管理员工信息
     */
    @PUT("/api/Employee/ManageEmployeeInforMation")
    Observable<ResponseModel> manageEmployeeInformation(@Body ManagerEmployeeModel model);

    /**
     * 创建企业公告
     */
    @POST("/api/Announcement/CreateAnnouncement")
    Observable<ResponseModel> createAnnouncement(@Body PostAnnouncementModel model);

    /**
     * 登记已读公告的员工
     */
    @POST("/api/Announcement/CreateAnnouncementIsReadEmployee")
    Observable<ResponseModel> createAnnouncementIsReadEmployee(@Body CreateAnnouncementIsReadEmployeeModel model);

    /**
     * 修改公告类型
     */
    @POST("/api/Announcement/UpdateAnnouncementType")
    Observable<ResponseModel> updateAnnouncementType(@Body ModifyAnnouncementType model);

    /**
     * 删除公告类型
     */
    @HTTP(method = "DELETE",path = "/api/Announcement/DelAnnouncementType",hasBody = true)
    Observable<ResponseModel> deleteAnnouncementType(@Query("announcementTypeId") String announcementTypeId);

    /**
     * 创建消息通知
     */
    @POST("/api/AppNotify/CreateMsgNotify")
    Observable<ResponseModel> createMsgNotify(@Body CreateMsgNotifyModel model);

    /**
     * 更新消息通知
     */
    @POST("/api/AppNotify/UpdateMsgNotify")
    Observable<ResponseModel> updateMsgNotify(@Body UpdateMsgNotifyModel model);

    /**
     * 查询公告列表
     */
    @POST("/api/Announcement/GetAnnouncementPageList")
    Observable<GetAnnouncementModel> getAnnouncementPageList(@Body PostSearchAnnouncementModel model);

    /**
     * 删除员工关系
     */
    @POST("/api/Employee/RelieveCompanyRelationship")
    Observable<ResponseModel> relieveCompanyRelationship();

    /**
     * 公司详情
     */
    @GET("/api/Company")
    Observable<CompanyModel> getCompany();

    /**
     * 编辑公司信息
     */
    @PUT("/api/Company")
    Observable<ResponseModel> updateCompany(@Body CompanyModel model);

    /**
     * 创建公司
     */
    @POST("/api/Company/CompanyManager")
    Observable<ResponseModel> createCompany(@Body CompanyModel model);

    /**
     * 修改公司管理员
     */
    @PUT("/api/Company/CompanyManager")
    Observable<ResponseModel> updateCompanyManager(@Body CompanyManagerModel model);

    /**
     * 根据邀请码查询公司信息
     */
    @GET("/api/Company/CompanyCode")
    Observable<CompanyModel> getCompanyByCode(@Query("invitationCode") String invitationCode);

    /**
     * 查询员工信息
     */
    @GET("/api/Employee/GetEmployeeInforMation")
    Observable<EmployeeInforModel> getEmployeeInformation(@Query("employeeId") String employeeId);

    /**
     * 当前员工信息
     */
    @GET("/api/Employee")
    Observable<MemberInforMationModel> getEmployee();

    /**
     * 常见问题
     */
    @GET("/api/AppNotify/GetCommonProblem")
    Observable<CommonProblemModel> getCommonProblem();

    /**
     * 意见反馈
     */
    @POST("/api/AppNotify/FeedbackMessage")
    Observable<ResponseModel> submitFeedback(@Body FeedBackModel model);

    /**
     * 关于
     */
    @GET("Common/About")
    Observable<AboutModel> getAbout(@Query("type") int type);

    /**
     * 查询企业公告信息
     */
    @GET("/api/Announcement/GetAnnouncementInforMation")
    Observable<AnnouncementInformationModel> getAnnouncementInformation(@Query("AnnounId") String AnnounId);

    /**
     * 添加人员关怀信息
     */
    @POST("/api/EmployeeCare/CreateEmployeeCare")
    Observable<ResponseModel> createEmployeeCare(@Body EmployeeCareModel model);

    /**
     * 消息分页列表
     */
    @POST("Common/GetPushMessagePageList")
    Observable<PushMessageModel> getPushMessagePageList(@Body GetPushMessageModel model);

    /**
     * Fetches one page of employee care entries. Unlike most lookups here it is a POST, so the
     * paging and filter values travel inside the GetEmployeeCareModel body instead of the query
     * string. The result is decoded as GetEmployeeCareListModel. Because the path starts with a
     * slash, it is resolved against the host root rather than the base URL's path.
     */
    @POST("/api/EmployeeCare/GetEmployeeCarePageList")
    Observable<GetEmployeeCareListModel> getEmployeeCarePageList(@Body GetEmployeeCareModel model);

    /**
     * 公司审核
     */
    @PUT("/api/Employee/AuditEmployeeInforMation")
    Observable<ResponseModel> auditEmployeeInformation(@Query("AuditUserID") String AuditUserID,
                                                       @Query("DepartmentID") String DepartmentID,
                                                       @Query("PostID") String PostID);

    /**
     * 加入公司申请信息
     */
    @GET("/api/Company/RequestForm")
    Observable<PageModel<ApplyUserModel>> getRequestForm();

    /**
     * 管理员查看申请
     */
    @GET("/api/Employee/RequestFormManager")
    Observable<EmployeeModel> getRequestFormManager();

    /**
     * 转让管理员
     */
    @POST("/api/Employee/TransferManager")
    Observable<ResponseModel> transferManager(@Query("newEmployeeId") String newEmployeeId);

    /**
     * 删除加入公司申请
     */
    @HTTP(method = "DELETE",path = "/api/Personnel/JoinCompany",hasBody = true)
    Observable<ResponseModel> deleteJoinCompany(@Query("JoinId") String joinId);

    /**
     * 企业公告类型列表
     */
    @GET("/api/Announcement/GetAnnouncementTypeList")
    Observable<AnnouncementTypeModel> getAnnouncementTypes();

    /**
     * 创建公告类型
     */
    @POST("/api/Announcement/CreateAnnouncementType")
    Observable<ResponseModel> createAnnouncementType(@Body StringModel str);

    /**
     * 查询个人信息
     */
    @GET("/api/Personnel/MeberInforMation")
    Observable<MemberInforMationModel> getMemberInformation();

    /**
     * 修改个人信息
     */
    @PUT("/api/Personnel/PutEmployeeInforMation")
    Observable<ResponseModel> putEmployeeInformation(@Body PersonnelModel model);

    /**
     * 修改人员资料
     */
    @PUT("/api/Personnel")
    Observable<MemberInforMationModel> updatePersonnel(@Query("UserName") String userName,
                                                       @Query("Gender") int gender,
                                                       @Query("HeadPic") String headPic,
                                                       @Query("UserDepartmentID") String userDepartmentId,
                                                       @Query("UserPostID") String userPostId);

    /**
     * 修改登录密码
     */
    @POST("/api/Personnel/MemberChanagePassword")
    Observable<ResponseModel> changeMemberPassword(@Body ModifyPasModel model);

    /**
     * 校验登录密码
     */
    @GET("/api/Personnel/MemberPassword")
    Observable<ResponseModel> checkMemberPassword(@Query("MemberPassword") String memberPassword);

    /**
     * 上传文件
     */
    @POST("/api/FileServiceManagement/UpFile")
    Observable<FileUpCallBack> uploadFile(@Body FileUpParamerter model);

    /**
     * 获取七牛文件上传令牌
     */
    @GET("/api/FileManage/CreateUploadToKen")
    Observable<FileTokenModel> getUploadToken(@Query("suffix") String Suffix);

    /**
     * 获取七牛空间文件下载令牌
     */
    @GET("/api/FileManage/CreateDownloadToKen")
    Observable<FileTokenModel> getDownloadToken(@Query("fileKey") String qiNiuFileKey);

    /**
     * 获取文件下载路径
     */
    @GET("/api/FileManage/GetQiniuFileUrl")
    Observable<FileTokenModel> getFileUrl(@Query("fileKey") String fileKey);

    @GET()
    Observable<ResponseBody> getFileByUrl(@Url String url);

    /**
     * 根据guid获取文件地址
     */
    @GET("/api/FileManage/GetQiniuFileGuidToUrl")
    Observable<FileTokenModel> getFileUrlByGuid(@Query("fileGuid") String fileGuid);

    /**
     * 提交应用配置
     */
    @POST("/api/APPlicationConfiguration/PostConfiguration")
    Observable<ResponseModel> postConfiguration(@Body UpApplyParameter model);

    /**
     * 获取七牛文件下载链接
     */
    @POST("/api/FileManage/GetQiniuCreateURLDownload")
    Observable<List<FileDownInfo>> getQiniuDownloadUrl(@Body DownloadFileDto1 param);

    /**
     * 查询员工的企业公告列表
     */
    @GET("/api/Announcement/GetMemberAnnouncementList")
    Observable<AnnouncementModel> getMemberAnnouncements();

    /**
     * 修改手机号
     */
    @PUT("/api/Personnel/MemberPhone")
    Observable<ResponseModel> updateMemberPhone(@Query("MemberPhone") String memberPhone, @Query("VerificationCode") String verificationCode);

    /**
     * 删除已读消息
     */
    @GET("Common/DelReadMsgRecord")
    Observable<ResponseModel> deleteReadMessageRecord(@Query("IsSys") int IsSys);

    /**
     * 校验验证码
     * @param VerificationCode 验证码参数
     * @param MemberPhone 电话参数
     */
    @GET("Common/CheckCode")
    Observable<ResponseModel> checkVerificationCode(@Query("VerificationCode") String VerificationCode, @Query("MemberPhone") String MemberPhone);

    /**
     * 注册用户
     * @param VerificationCode 验证码参数
     * @param MemberPhone 电话参数
     * @param MemberPassword 密码参数
     */
    @POST("Common/Register")
    Observable<UserInfoModel> register(@Query("VerificationCode") String VerificationCode, @Query("MemberPhone") String MemberPhone, @Query("MemberPassword") String MemberPassword);

    /**
     * Checks a phone number with the server. The verdict comes back only in the ResponseModel
     * status fields, because the response type carries no member data.
     */
    @GET("Common/CheckMember")
    Observable<ResponseModel> checkMember(@Query("MemberPhone") String MemberPhone);

    /**
     * Same endpoint as getIndustryDictionary and getCompanyScaleDictionary. Only nDictType selects
     * which dictionary the server returns, while this method only decides that the response is
     * decoded as RegionModel. The caller must therefore pass the type code that belongs to the
     * region dictionary.
     */
    @GET("Common/GetDictionaryInforMation")
    Observable<RegionModel> getRegionDictionary(@Query("nDictType") int nType);

    /**
     * Third user of Common/GetDictionaryInforMation. The response is decoded as CompanyScaleModel,
     * so the nDictType passed must be the one for company scale.
     */
    @GET("Common/GetDictionaryInforMation")
    Observable<CompanyScaleModel> getCompanyScaleDictionary(@Query("nDictType") int nType);

    /**
     * Takes no arguments. Which account's notifications are returned is decided by the server from
     * the request itself, not by a parameter.
     */
    @GET("/api/AppNotify/GetMessgaeNotification")
    Observable<MessageNotificationModel> getMessageNotification();

    /**
     * Sends a join request whose body is the map itself, serialized by the Retrofit instance's
     * converter. Nothing checks key names or value types at compile time, so the caller must build
     * exactly the field names the server reads. deleteJoinCompany removes such a request again by
     * its JoinId.
     */
    @POST("/api/Personnel/JoinCompany")
    Observable<ResponseModel> joinCompany(@Body Map<String, Object> map);

    /**
     * Creates a comment from a CommontModel body. It shares its path with deleteComment, and only
     * the HTTP method (POST here, DELETE there) tells the server which action is meant.
     */
    @POST("/api/Social/commnet")
    Observable<ResponseModel> postComment(@Body CommontModel commont);

    /**
     * Lists comments. The query criteria go in the CommentListModel body of a POST, and the result
     * is decoded as GetCommentListModel.
     */
    @POST("/api/Social/GetCommnetList")
    Observable<GetCommentListModel> getCommentList(@Body CommentListModel commentList);

    /**
     * Posts a CreatePushModel to /api/Common/ exactly, trailing slash included. The leading slash
     * drops the base URL's own path, unlike the relative Common/... endpoints, which keep it.
     */
    @POST("/api/Common/")
    Observable<ResponseModel> createPush(@Body CreatePushModel str);

    /**
     * Adds a training record from a RedContReqModel body. Only the outcome comes back, as a
     * ResponseModel.
     */
    @POST("/api/Training/AddTrainingRecord")
    Observable<ResponseModel> addTrainingRecord(@Body RedContReqModel str);

    /**
     * Deletes a comment by id. Although the annotation allows a body, the id is sent only as the
     * commentInfoId query parameter, the same pattern as deleteDepartment and deletePost.
     */
    @HTTP(method = "DELETE",path = "/api/Social/commnet",hasBody = true)
    Observable<ResponseModel> deleteComment(@Query("commentInfoId") String commentInfoId);

    /***********************************通讯录**********************************************/
    @GET("/api/Employee/EmployeeAddress")
    Observable<PageModel<ContactModel>> getEmployeeAddressList();

    /**
     * 登记通话记录
     */
    @POST("/api/Employee/MemberCallLog")
    Observable<ResponseModel> postMemberCallLog(@Query("CallMemberId") String CallMemberId);

    /**
     * 查询通话记录
     */
    @GET("/api/Employee/GetMemberCallLog")
    Observable<List<CallingModel>> getMemberCallLogs();

    /**
     * 通话记录列表
     */
    @GET("/api/Employee/GetMemberCallLogList")
    Observable<CallLogListModel> getMemberCallLogList();

    /**
     * 多功能搜索
     */
    @GET("/api/Employee/EmployeeAddress")
    Observable<PageModel<ContactModel>> searchEmployeeAddress(@Query("Search") String Search);

    /**
     * 删除通话记录
     */
    @HTTP(method = "DELETE", path = "/api/Employee/DelCallLogById", hasBody = true)
    Observable<ResponseModel> deleteCallLog(@Query("CallLogId") String CallLogId);

    /**
     * 删除系统通讯录拨打通话记录
     */
    @HTTP(method = "DELETE", path = "/api/Employee/DelEmployeeIdCallLog", hasBody = true)
    Observable<ResponseModel> deleteEmployeeCallLog();

    /**
     * 查看员工名片
     */
    @GET("/api/Employee/EmployeeCard")
    Observable<ResponseModel> getEmployeeCard();

    /**
     * 查看审批列表
     */
    @GET("/api/ExamineAndApprove/GetApprovalListForApp")
    Observable<List<ApprovalMoodel>> getApprovalList();

    /**
     * 首页审批主界面
     */
    @GET("/api/ExamineAndApprove/GetApprovalMain")
    Observable<IndexApproveData> getApprovalMain();

    /**
     * 查看考勤申请列表
     */
    @GET("/api/Attendance/AttendanceApplicationList")
    Observable<AttendanceInformation> getAttendanceApplications();

    /**
     * 提交考勤记录
     */
    @POST("/api/Attendance/SubmitWorkAttendance")
    Observable<ResponseModel> submitWorkAttendance(@Body SubmitWorkAttendanceModel model);

    /**
     * 打卡设置
     */
    @POST("/api/Attendance/AttendanceSetting")
    Observable<SaveAddressModel> saveAttendanceSetting(@Body SubmitSaveAddressModel model);

    /**
     * 查看考勤时间
     */
    @POST("/api/Attendance/AttendanceTimeRange")
    Observable<AttendanceTimeRangeForResponseModel> getAttendanceTimeRange(@Body AttendanceTimeRangeModel model);

    /**
     * Asks the server to delete a file from Qiniu storage by its fileKey, the same kind of key
     * that getDownloadToken and getFileUrl accept. The response is decoded as FileTokenModel, like
     * the other file-management calls.
     */
    @POST("/api/FileManage/QiniuDeleteFile")
    Observable<FileTokenModel> qiniuDeleteFile(@Query("fileKey") String fileKey);

}
