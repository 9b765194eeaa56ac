/*
 * Holds the server addresses, API routes and Firebase database paths used across the app as
 * interface constants. The route strings are relative paths in index.php?r=api_2_7_/ form that fit
 * after BASEURL, while the image folder entries are full URLs of their own.
 */
package com.rensatra.knatree.constants;

public interface IAPIConstants {
    /**
     * Base for the relative routes below; it ends in a slash, so a route can be appended directly.
     */
    String BASEURL =  "https://app-host.example/backend/web/";
    /**
     * Each route carries the api_2_7_ prefix in its r query parameter, so moving to another API
     * set means changing every entry here.
     */
    String LOGIN = "index.php?r=api_2_7_/member_login";
    String SIGNUP = "index.php?r=api_2_7_/member_registration";
    String OTPVALIDATION = "index.php?r=api_2_7_/otp_validation";
    String SEARCHONREGISTARTION = "index.php?r=api_2_7_/search_on_registration";
    String LOGOUT = "index.php?r=api_2_7_/logout";
    String RESENDOTP = "index.php?r=api_2_7_/resend_otp";
    String FORGOTPASSWORD = "index.php?r=api_2_7_/forgot_password";
    /**
     * A full folder URL rather than a route, so a file name is appended to it instead of to
     * BASEURL; PROPERTYIMAGES and IMGURL work the same way.
     */
    String CHATIMAGES = "https://api.images-host.example/uploads/chat_images/";
    String NODEDATA = "index.php?r=api_2_7_/node_data";
    String PROPERTYIMAGES = "https://api.images-host.example/uploads/property_images/";
    String RANDOMSEARCH = "index.php?r=api_2_7_/random_search";
    String GETPARISHSUFFIXLIST = "index.php?r=api_2_7_/parish_suffix_relations";
    String ADDMEMBER = "index.php?r=api_2_7_/add_member";
    String FINDMEMBER = "index.php?r=api_2_7_/find_member";
    String PROFILEIMAGES = "";
    String MEMBERDETAILS = "index.php?r=api_2_7_/member_details";
    String SETMEMBERRELATION = "index.php?r=api_2_7_/set_member_relation";
    String LOGINCHANGEPASSWORD = "index.php?r=api_2_7_/login_reset_password";
    String PERSONALNODEDATA = "index.php?r=api_2_7_/personal_node_data";
    String FAMILYHEAD = "index.php?r=api_2_7_/family_head_list ";
    String UPDATEFAMILYHEAD = "index.php?r=api_2_7_/update_family_head ";
    String UPDATEMEMBER = "index.php?r=api_2_7_/update_member";
    String SETMEMBERACCEPT = "index.php?r=api_2_7_/accept_reject";
    String CHANGEPASSWORD = "index.php?r=api_2_7_/reset_password";
    String ADDGCMUSER = "index.php?r=api_2_7_/addgcmusernew";
    String PERSONALPOST = "index.php?r=api_2_7_/social_profile ";
    String POSTLIST = "index.php?r=api_2_7_/post_list ";
    String UPLOADPOST = "index.php?r=api_2_7_/add_post";
    String LIKEPOST = "index.php?r=api_2_7_/addlike ";
    String ADD_COMMENT = "index.php?r=api_2_7_/add_comment ";
    String GET_COMMENT = "index.php?r=api_2_7_/comment_list ";
    String UPLOADIMAGE = "index.php?r=api_2_7_/uploadprofileimage";
    /**
     * Profile images come from the same host as BASEURL, but under common/uploads rather than
     * backend/web.
     */
    String IMGURL = "https://app-host.example/common/uploads/user_profile_images/";
    String GETNOTIFYLISTS = "index.php?r=api_2_7_/notification_list";
    String CHECK_EMAIL_EXIST = "index.php?r=api_2_7_/check_email_exist ";
    String DELETE_POST = "index.php?r=api_2_7_/delete_post ";
    String LIKE_LIST = "index.php?r=api_2_7_/like_list ";
    String DELETE_COMMENT = "index.php?r=api_2_7_/delete_comment ";
    String SESSION_TRACK = "index.php?r=api_2_7_/session_track ";
    String SUPPORT_LIST = "index.php?r=api_2_7_/support_list ";
    String CHATCONTACTS = "index.php?r=api_2_7_/chat_contacts";
    String CHATFILEUPLOAD = "index.php?r=api_2_7_/chat_file_upload";

    //Firebase database paths
    String FIREBASEFCMTOKEN = "fcm_tokens_live";
    String FIREBASEUSERS = "users_live";
    String FIREBASEWARDS = "wards_development";
    String FIREBASEPARISHS = "parish";
    String FIREBASEMESSAGES = "messages_live";
    String FIREBASEWARDMESSAGES = "ward_test_development";
    String FIREBASEPARISHMESSAGES = "parish_messages_live";
    String FIREBASEPARISHTOKEN = "parish_fcm_tokens_live";
    /**
     * Holds the same value as FIREMEMBERLIVE, so both names point at one node.
     */
    String FIREBASEMEMBERS = "members_live";
    String FIREBASETESTDEV = "test_development";
    String FIREMEMBERLIVE = "members_live";
}
