/*
 * Declares the backend calls that ApiManager turns into an implementation through Retrofit. Each
 * method only builds a Call, and nothing is sent until the caller executes or enqueues it. Replies
 * then reach the callbacks through ApiManager's main-thread executor. Bodies are written and
 * replies read by the Gson converter that ApiManager installs, so the models' Gson mappings must
 * match the server's keys. Several routes share one request or reply type, so a change to such a
 * model reaches every route that uses it.
 */
package com.rensatra.knatree.manager.api;

import com.rensatra.knatree.constants.IAPIConstants;
import com.rensatra.knatree.models.FamilyView;
import com.rensatra.knatree.models.request.AddGcmUserRequest;
import com.rensatra.knatree.models.request.AddMemberRequest;
import com.rensatra.knatree.models.request.ChangePassword;
import com.rensatra.knatree.models.request.CommentAddReq;
import com.rensatra.knatree.models.request.CommentGetReq;
import com.rensatra.knatree.models.request.DeleteComReq;
import com.rensatra.knatree.models.request.DeletePostReq;
import com.rensatra.knatree.models.request.EmailReq;
import com.rensatra.knatree.models.request.FindMemberRequest;
import com.rensatra.knatree.models.request.ForgotPassword;
import com.rensatra.knatree.models.request.GetContactsRequest;
import com.rensatra.knatree.models.request.LikeListReq;
import com.rensatra.knatree.models.request.LikeReq;
import com.rensatra.knatree.models.request.LoginRequest;
import com.rensatra.knatree.models.request.LogoutRequest;
import com.rensatra.knatree.models.request.MemberAcceptRequest;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.request.NotifyListsRequest;
import com.rensatra.knatree.models.request.OtpResponseModel;
import com.rensatra.knatree.models.request.OtpValidationRequest;
import com.rensatra.knatree.models.request.PersonalPostReq;
import com.rensatra.knatree.models.request.PostReq;
import com.rensatra.knatree.models.request.ResendOtpRequest;
import com.rensatra.knatree.models.request.SearchMemberRequest;
import com.rensatra.knatree.models.request.SessionTarakReq;
import com.rensatra.knatree.models.request.SetMemberRelationRequest;
import com.rensatra.knatree.models.request.SignUpRequest;
import com.rensatra.knatree.models.request.SupportRequest;
import com.rensatra.knatree.models.request.UpdateFanimlyHeadReq;
import com.rensatra.knatree.models.response.AcceptRejectResponse;
import com.rensatra.knatree.models.response.BaseResponseModel;
import com.rensatra.knatree.models.response.ChatFileUploadResponse;
import com.rensatra.knatree.models.response.CommentListRes;
import com.rensatra.knatree.models.response.EmailResponse;
import com.rensatra.knatree.models.response.FamilyHeadResponse;
import com.rensatra.knatree.models.response.FindMemberResponse;
import com.rensatra.knatree.models.response.LikeListRes;
import com.rensatra.knatree.models.response.LikeResponse;
import com.rensatra.knatree.models.response.LoginResponseModel;
import com.rensatra.knatree.models.response.MemberDetailsResponse;
import com.rensatra.knatree.models.response.NotificationListResponse;
import com.rensatra.knatree.models.response.OtpResendRes;
import com.rensatra.knatree.models.response.ParishSuffixResponseModel;
import com.rensatra.knatree.models.response.PerPostRes;
import com.rensatra.knatree.models.response.PersonalDataResponse;
import com.rensatra.knatree.models.response.PostListRes;
import com.rensatra.knatree.models.response.SessionTrakRes;
import com.rensatra.knatree.models.response.SignUpResponse;
import com.rensatra.knatree.models.response.SupportRes;
import com.rensatra.knatree.models.response.UploadImageResponse;
import com.rensatra.knatree.models.response.UploadPost;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's routes. Each is a POST to BASEURL + the route; the bodies are JSON, except the
 * two uploads, which are multipart forms whose parts carry their own names.
 */
public interface ApiInterface {

    // Account

    @POST(IAPIConstants.LOGIN)
    Call<LoginResponseModel> login(@Body LoginRequest request);

    /**
     * The reply is read as EmailResponse, the same type that deletePost, addComment and
     * deleteComment return.
     */
    @POST(IAPIConstants.CHECK_EMAIL_EXIST)
    Call<EmailResponse> getEmailExist(@Body EmailReq request);

    /**
     * Sign-up has its own reply type, SignUpResponse, not the BaseResponseModel shared by most
     * other account routes.
     */
    @POST(IAPIConstants.SIGNUP)
    Call<SignUpResponse> signUp(@Body SignUpRequest request);

    /**
     * OtpResponseModel is a reply type, but it is imported from the request models package.
     */
    @POST(IAPIConstants.OTPVALIDATION)
    Call<OtpResponseModel> validateOtp(@Body OtpValidationRequest request);

    /**
     * Resending replies with OtpResendRes, a different type from the OtpResponseModel of
     * validateOtp.
     */
    @POST(IAPIConstants.RESENDOTP)
    Call<OtpResendRes> resendOtp(@Body ResendOtpRequest request);

    /**
     * Replies with the shared BaseResponseModel, as do changepassword, logout, addGcmUser,
     * UpdateFamilyhead, setMemberRelation, addMember and updateMember.
     */
    @POST(IAPIConstants.FORGOTPASSWORD)
    Call<BaseResponseModel> forgotPassword(@Body ForgotPassword request);

    /**
     * The change made by a logged-in member (login_reset_password).
     */
    @POST(IAPIConstants.LOGINCHANGEPASSWORD)
    Call<BaseResponseModel> changepassword(@Body ChangePassword request);

    /**
     * The logout reply carries no type of its own beyond BaseResponseModel.
     */
    @POST(IAPIConstants.LOGOUT)
    Call<BaseResponseModel> logout(@Body LogoutRequest request);

    /**
     * Like logout, this reply is read only as BaseResponseModel.
     */
    @POST(IAPIConstants.ADDGCMUSER)
    Call<BaseResponseModel> addGcmUser(@Body AddGcmUserRequest request);

    /**
     * SessionTarakReq and SessionTrakRes are used under these names, and the route is
     * IAPIConstants.SESSION_TRACK.
     */
    @POST(IAPIConstants.SESSION_TRACK)
    Call<SessionTrakRes> getSessiontrack(@Body SessionTarakReq request);

    /**
     * SupportRequest and SupportRes are used by this route alone.
     */
    @POST(IAPIConstants.SUPPORT_LIST)
    Call<SupportRes> getSupportList(@Body SupportRequest request);

    /**
     * Parishes and name suffixes for the sign-up and search forms; sent with an empty body.
     */
    @POST(IAPIConstants.GETPARISHSUFFIXLIST)
    Call<ParishSuffixResponseModel> getParish();

    // Members and family tree

    @POST(IAPIConstants.NODEDATA)
    Call<FamilyView> NodeData(@Body NodeDataRequest request);

    /**
     * Takes the same NodeDataRequest body as NodeData, memberDetailResponse and getFamilyhead.
     * Only the route and the reply type differ, so a change to that request model reaches all
     * four.
     */
    @POST(IAPIConstants.PERSONALNODEDATA)
    Call<PersonalDataResponse> getPersonalNodeData(@Body NodeDataRequest request);

    /**
     * The third NodeDataRequest route; its reply is MemberDetailsResponse.
     */
    @POST(IAPIConstants.MEMBERDETAILS)
    Call<MemberDetailsResponse> memberDetailResponse(@Body NodeDataRequest request);

    /**
     * The reply is FamilyHeadResponse. UpdateFamilyhead sends changes with a different request
     * type.
     */
    @POST(IAPIConstants.FAMILYHEAD)
    Call<FamilyHeadResponse> getFamilyhead(@Body NodeDataRequest request);

    /**
     * The upper-case method name does not affect the route, because Retrofit takes the route only
     * from the annotation. UpdateFanimlyHeadReq is used under that name.
     */
    @POST(IAPIConstants.UPDATEFAMILYHEAD)
    Call<BaseResponseModel> UpdateFamilyhead(@Body UpdateFanimlyHeadReq request);

    /**
     * Member search by key set (the search screen).
     */
    @POST(IAPIConstants.RANDOMSEARCH)
    Call<FindMemberResponse> searchMember(@Body SearchMemberRequest request);

    /**
     * Existing members that may be the one signing up.
     */
    @POST(IAPIConstants.SEARCHONREGISTARTION)
    Call<FindMemberResponse> searchOnMemberRegistration(@Body SearchMemberRequest request);

    /**
     * The third route that replies with FindMemberResponse, after searchMember and
     * searchOnMemberRegistration. It sends its own FindMemberRequest body, not
     * SearchMemberRequest.
     */
    @POST(IAPIConstants.FINDMEMBER)
    Call<FindMemberResponse> findMember(@Body FindMemberRequest request);

    /**
     * SetMemberRelationRequest is the only body of this route, and the reply is read only as
     * BaseResponseModel.
     */
    @POST(IAPIConstants.SETMEMBERRELATION)
    Call<BaseResponseModel> setMemberRelation(@Body SetMemberRelationRequest request);

    /**
     * addMember and updateMember send the same AddMemberRequest type and differ only in route, so
     * a field added to that model is sent by both.
     */
    @POST(IAPIConstants.ADDMEMBER)
    Call<BaseResponseModel> addMember(@Body AddMemberRequest request);

    /**
     * Same body type as addMember; the server tells the two apart by the route alone.
     */
    @POST(IAPIConstants.UPDATEMEMBER)
    Call<BaseResponseModel> updateMember(@Body AddMemberRequest request);

    /**
     * NotifyListsRequest and NotificationListResponse belong to this route alone.
     */
    @POST(IAPIConstants.GETNOTIFYLISTS)
    Call<NotificationListResponse> getNotificationLists(@Body NotifyListsRequest request);

    /**
     * Unlike the other member routes, this one replies with its own AcceptRejectResponse.
     */
    @POST(IAPIConstants.SETMEMBERACCEPT)
    Call<AcceptRejectResponse> setAcceptRequest(@Body MemberAcceptRequest request);

    /**
     * A member's photo: parts "image" (the file), "user_id" (the logged-in member), "session_id"
     * and "member_id" (the member whose photo it is).
     */
    @Multipart
    @POST(IAPIConstants.UPLOADIMAGE)
    Call<UploadImageResponse> uploadImage(@Part MultipartBody.Part image,
                                          @Part MultipartBody.Part userId,
                                          @Part MultipartBody.Part sessionId,
                                          @Part MultipartBody.Part memberId);

    // News feed

    @POST(IAPIConstants.POSTLIST)
    Call<PostListRes> getPostList(@Body PostReq request);

    /**
     * The PersonalPostReq and PerPostRes pair is separate from the PostReq and PostListRes of
     * getPostList.
     */
    @POST(IAPIConstants.PERSONALPOST)
    Call<PerPostRes> getPersonalPost(@Body PersonalPostReq request);

    /**
     * A new post: parts "user_id", "session_id", "post_description" and up to four images, each
     * under the part name AppConstants.PARAM_MULTIPLE_IMAGE ("multiple_image"). The image list
     * may be empty.
     */
    @Multipart
    @POST(IAPIConstants.UPLOADPOST)
    Call<UploadPost> uploadPost(@Part MultipartBody.Part userId,
                                @Part MultipartBody.Part sessionId,
                                @Part MultipartBody.Part postDescription,
                                @Part List<MultipartBody.Part> images);

    /**
     * Replies with EmailResponse, the same type as getEmailExist, addComment and deleteComment, so
     * all four share one reply shape.
     */
    @POST(IAPIConstants.DELETE_POST)
    Call<EmailResponse> deletePost(@Body DeletePostReq request);

    /**
     * The reply is LikeResponse; getLikeList reads the likes with a separate request.
     */
    @POST(IAPIConstants.LIKEPOST)
    Call<LikeResponse> likepost(@Body LikeReq request);

    /**
     * LikeListReq and LikeListRes are used by this route alone.
     */
    @POST(IAPIConstants.LIKE_LIST)
    Call<LikeListRes> getLikeList(@Body LikeListReq request);

    /**
     * Adding a comment replies with EmailResponse, not CommentListRes, so the reply holds no
     * comment list.
     */
    @POST(IAPIConstants.ADD_COMMENT)
    Call<EmailResponse> addComment(@Body CommentAddReq request);

    /**
     * The only route that replies with CommentListRes.
     */
    @POST(IAPIConstants.GET_COMMENT)
    Call<CommentListRes> getComment(@Body CommentGetReq request);

    /**
     * Like addComment, this route replies with EmailResponse.
     */
    @POST(IAPIConstants.DELETE_COMMENT)
    Call<EmailResponse> deleteComment(@Body DeleteComReq request);

    // Chat

    /**
     * Members to forward chat messages to; data is a list of users as in the login reply.
     */
    @POST(IAPIConstants.CHATCONTACTS)
    Call<LoginResponseModel> getChatContacts(@Body GetContactsRequest request);

    /**
     * A chat attachment (an image or a PDF): parts "file", "user_id" and "session_id". data.file_name
     * is the stored name, served under uploads/chat_images/.
     */
    @Multipart
    @POST(IAPIConstants.CHATFILEUPLOAD)
    Call<ChatFileUploadResponse> uploadChatFile(@Part MultipartBody.Part file,
                                                @Part MultipartBody.Part userId,
                                                @Part MultipartBody.Part sessionId);
}
