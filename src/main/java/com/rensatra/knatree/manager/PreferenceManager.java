/*
 * Persists the app's login state, member identity, location and cached server data as key/value
 * entries in one SharedPreferences file, through paired getters and setters. Scalars are stored
 * directly. Model objects and lists are converted to JSON with Gson on write and parsed back on
 * read, with an empty string meaning "no value". Almost every method opens the file again from the
 * Context it is given, so those methods share no in-memory state. The exceptions are
 * getContactList, setContactList, setSession and getSession, which go through the static settings
 * field and so rely on one of the Context getters that assign it having run first in the process.
 */
package com.rensatra.knatree.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.rensatra.knatree.models.Data;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.ParentDetails;
import com.rensatra.knatree.models.response.ParishData;
import com.rensatra.knatree.models.response.PersonalPostData;
import com.rensatra.knatree.models.response.PostData;
import com.rensatra.knatree.models.response.RelationsData;
import com.rensatra.knatree.models.response.Sibling;
import com.rensatra.knatree.models.response.Spouse;
import com.rensatra.knatree.models.response.SuffixData;
import com.rensatra.knatree.models.response.UsersModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every accessor uses one SharedPreferences file named after the app's package, opened with
 * Context.MODE_PRIVATE. Every setter calls commit(), which writes to disk on the calling thread
 * before returning, so each setter blocks its caller for one disk write. Keys are case-sensitive
 * strings. Renaming a key leaves the values already stored under the old spelling unreadable.
 */
public class PreferenceManager {
    /**
     * Created lazily by getInstance. The class has no instance fields, so an instance from
     * getInstance and one from the public constructor behave the same way.
     */
    private static PreferenceManager instance = null;
    // Set by the token/device/notification-key and user-details getters and used by the
    // context-free accessors below.
    private static SharedPreferences settings;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    /**
     * Empty, because all data lives in the preferences file or the static settings field, so
     * creating an instance does no I/O.
     */
    public PreferenceManager() {

    }

    /**
     * Besides reading the token, this getter stores the opened preferences in the static settings
     * field, which the context-free session and contact-list methods need. Returns "" when no
     * token has been saved.
     */
    public String getFirebaseToken(Context context) {
        final String PREFS_NAME = context.getPackageName();
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("firebasetoken", "");
    }   public void setFirebaseToken(Context context, String firebasetoken) {
        // Writes under "firebasetoken", the key getFirebaseToken reads. Putting a null string
        // removes the key in SharedPreferences, so the getter then falls back to "".
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("firebasetoken", firebasetoken);
        editor.commit();
    }
    /**
     * Like getFirebaseToken, this also assigns the static settings field as a side effect of
     * reading "deviceid".
     */
    public String getDeviceId(Context context) {
        final String PREFS_NAME = context.getPackageName();
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("deviceid", "");
    }   public void setDeviceId(Context context, String deviceid) {
        // Stores the device id under "deviceid". A null value removes the key, and getDeviceId
        // then returns "".
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("deviceid", deviceid);
        editor.commit();
    }

    /**
     * The third getter that assigns the static settings field. It reads "notification_key" and
     * returns "" when the key is unset.
     */
    public String getNotification_key(Context context) {
        final String PREFS_NAME = context.getPackageName();
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("notification_key", "");
    }   public void setNotification_key(Context context, String notification_key) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("notification_key", notification_key);
        editor.commit();
    }
    /**
     * The login status is stored as an int under the key "member_status", not under a key named
     * after login, so code that reads the raw preferences must use that key.
     */
    public void setLoginStatus(Context context, int loginstatus) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("member_status", loginstatus);
        editor.commit();
    }   public int getLoginStatus(Context context) {
        // Returns 0 when nothing has been stored, including right after clearPrefs.
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("member_status", 0);
    }


    /**
     * Stores the numeric member id as an int under "MemberId". This is separate from the string
     * stored by setNodeMemberId.
     */
    public void setMemberId(Context context, int value) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("MemberId", value);
        editor.commit();
    }   public int getMemberId(Context context) {
        final String PREFS_NAME = context.getPackageName();
        // Defaults to -1 when unset, so a missing id can be told apart from a stored 0.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("MemberId", -1   );
    }


    /**
     * Stored as an int, not a boolean, under "IsAdmin".
     */
    public void setIsAdmin(Context context, int value) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("IsAdmin", value);
        editor.commit();
    }   public int getIsAdmin(Context context) {
        final String PREFS_NAME = context.getPackageName();
        // Returns -1 when unset, which differs from any 0 a caller may have stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("IsAdmin", -1);
    }


    /**
     * A string id kept under "nodeMemberId". It is independent of the int "MemberId" and of
     * "Node_id".
     */
    public void setNodeMemberId(Context context, String nodeMemberId) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("nodeMemberId", nodeMemberId);
        editor.commit();
    }   public String getNodeMemberId(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("nodeMemberId", "");
    }

    /**
     * Stores the first name under "firstName". getFirstName returns "" when it is unset.
     */
    public void setFirstName(Context context, String firstname) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("firstName", firstname);
        editor.commit();
    }   public String getFirstName(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("firstName", "");
    }


    /**
     * Stores the last name under "lastName". getLastName returns "" when it is unset.
     */
    public void setLastName(Context context, String lastname) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("lastName", lastname);
        editor.commit();
    }   public String getLastName(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("lastName", "");
    }

    /**
     * Writes the "added_to_id" key. getAddedtoID returns "" until it is set.
     */
    public void setAddedtoID(Context context, String added_to_id) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("added_to_id", added_to_id);
        editor.commit();
    }   public String getAddedtoID(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("added_to_id", "");
    }

    /**
     * Reads "box_id" and returns "" when it is unset.
     */
    public String getBoxid(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("box_id", "");
    }
    public void setBoxid(Context context, String box_id) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("box_id", box_id);
        editor.commit();
    }

    /**
     * Reads "Node_id" with a capital N. Because keys are case-sensitive, this key is unrelated to
     * "node_details", the JSON entry that refreshNodeData removes.
     */
    public String getNodeid(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("Node_id", "");
    }
    /**
     * Writes the "Node_id" key. It never touches the "box_id" key used by setBoxid.
     */
    public void setNodeid(Context context, String nodeId) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("Node_id", nodeId);
        editor.commit();
    }
    /**
     * Reads the "member_family" key and returns "" when it is unset.
     */
    public String getMembeFamily(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("member_family", "");
    }
    public void setMembeFamily(Context context, String memberFamily) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("member_family", memberFamily);
        editor.commit();
    }

    /**
     * Stores the gender as an int code under "memberGender".
     */
    public void setMemberGender(Context context, int gender) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("memberGender", gender);
        editor.commit();
    }   public int getMemberGender(Context context) {
        final String PREFS_NAME = context.getPackageName();
        // Returns -1 when no gender has been stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("memberGender", -1);
    }




    /**
     * Writes "SessionId". This is a different key from "session", used by setSession, and from
     * "SessionStart".
     */
    public void setSessionId(Context context, String SessionId) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("SessionId", SessionId);
        editor.commit();
    }   public String getSessionId(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("SessionId", "");
    }

    /**
     * Returns the stored Base64 SHA-256 digest, because setPassword never stores the plain text.
     * Returns "" if no password has been saved.
     */
    public String getPassword(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("password", "");
    }
    public void setPassword(Context context, String password) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Stores the digest of the argument, not the argument itself. A null password makes
        // passwordDigest throw before putString, so nothing is committed.
        editor.putString("password", passwordDigest(password));
        editor.commit();
    }

    /** The password is stored only as this SHA-256 digest; an entered password is compared by its digest. */
    public String passwordDigest(String password) {
        try {
            // Encodes the password as UTF-8, hashes it and Base64-encodes the result. SHA-256
            // always gives 32 bytes, which encode to 44 characters ending in one '=', for example
            // for "abc". NO_WRAP leaves out line breaks, so equal passwords give byte-identical
            // strings.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception in an unchecked one, so callers of passwordDigest and
            // setPassword need no try/catch.
            throw new IllegalStateException(e);
        }
    }
    /**
     * A string counter under "not_count" that defaults to "0" and must be parsed by the caller. It
     * is separate from the int "notification_count", which defaults to -1.
     */
    public String getNotCount(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("not_count", "0");
    }
    public void setNotCount(Context context, String notcount) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("not_count", notcount);
        editor.commit();
    }

    /**
     * Reads "userimage", which the method name suggests holds Base64 image text. It is a different
     * key from "member_profile_image", used by getUserImage and getProfile_image.
     */
    public String getImage(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("userimage", "");
    }
    public void setImage(Context context, String base64) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("userimage", base64);
        editor.commit();
    }
    /**
     * Reads "member_profile_image", the same key as getProfile_image, so the two getters always
     * return the same value.
     */
    public String getUserImage(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("member_profile_image", "");
    }
    /**
     * Shares its key with setProfile_image, so whichever of the two runs last decides the stored
     * value.
     */
    public void setUserImage(Context context, String value) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("member_profile_image", value);
        editor.commit();
    }


    /**
     * Reads the "times" key and returns "" when it is unset.
     */
    public String getTimeIn(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("times", "");
    }

    public void setTimeIn(Context context, String times) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("times", times);
        editor.commit();
    }

    /**
     * Serializes the whole model with Gson on every call and replaces the previous JSON. A null
     * model is stored as "", which getUserDetails treats as absent.
     */
    public void setUserDetails(Context context, UsersModel usersModel) {
        String usersDetails = "";
        if (usersModel != null) {
            Gson gson = new Gson();
            usersDetails = gson.toJson(usersModel);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("userdetails", usersDetails);
        editor.commit();
    }

    /**
     * Returns null both when nothing was saved and when null was saved. Otherwise it returns a
     * freshly parsed object, so changes to it are not persisted until setUserDetails is called
     * again. Also assigns the static settings field before reading.
     */
    public UsersModel getUserDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userDetails = settings.getString("userdetails", "");
        // The empty-string check keeps Gson from being run on "". Any non-empty text is parsed as
        // a UsersModel.
        if (!userDetails.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(userDetails, UsersModel.class);
        } else {
            return null;
        }
    }


    /**
     * Stores one Data object as JSON under "node_details". A null object is stored as "", and
     * getNodeDetails reads that back as null.
     */
    public void setNodeDetails(Context context, Data notificationData) {
        String json = "";
        if (notificationData != null) {
            Gson gson = new Gson();
            json = gson.toJson(notificationData);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("node_details", json);
        editor.commit();
    }

    /**
     * Returns null when the key is unset, after a null was saved, or after refreshNodeData has
     * removed the key. Otherwise it returns a newly parsed Data.
     */
    public Data getNodeDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("node_details", "");
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(json, Data.class);
        } else {
            return null;
        }
    }

    /**
     * Saves the list as a JSON array under "post_details". A null list is stored as "", which
     * reads back as an empty list rather than null.
     */
    public void setPostDetails(Context context, ArrayList<PostData> postDetails) {
        String json = "";
        if (postDetails != null) {
            Gson gson = new Gson();
            json = gson.toJson(postDetails);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("post_details", json);
        editor.commit();
    }

    /**
     * Never returns null. An unset or empty entry gives an empty ArrayList.
     */
    public ArrayList<PostData> getPostDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("post_details", "");
        ArrayList<PostData> postList = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            // Gson parses into an array, and Arrays.asList wraps it in a fixed-size list. Copying
            // it into a new ArrayList gives the caller a list it can add to. For example, "[]"
            // gives size 0 and a two-element array gives size 2.
            List<PostData> postData = Arrays.asList(gson.fromJson(json, PostData[].class));
            postList = new ArrayList<>(postData);
        }
        return postList;
    }


    /**
     * Uses "per_post_details", a separate key from "post_details", so the two post lists never
     * overwrite each other.
     */
    public void setPerPostDetails(Context context, ArrayList<PersonalPostData> personalpostData) {
        String perpostDetails = "";
        if (personalpostData != null) {
            Gson gson = new Gson();
            perpostDetails = gson.toJson(personalpostData);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("per_post_details", perpostDetails);
        editor.commit();
    }

    /**
     * Same parse-and-copy steps as getPostDetails, but over PersonalPostData, and it never returns
     * null.
     */
    public ArrayList<PersonalPostData> getPerPostDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String perpostDetails = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("per_post_details", "");
        ArrayList<PersonalPostData> personalpostModel = new ArrayList<>();
        if (!perpostDetails.isEmpty()) {
            Gson gson = new Gson();
            List<PersonalPostData> personalPosts = Arrays.asList(gson.fromJson(perpostDetails, PersonalPostData[].class));
            personalpostModel = new ArrayList<>(personalPosts);
        }
        return personalpostModel;
    }


    /**
     * Stores a single MemberData under "personal_details". This is separate from the MemberData
     * list under "member_data", which ClearCache removes.
     */
    public void setPersonalDetails(Context context, MemberData memberData) {
        String memberDetail = "";
        if (memberData != null) {
            Gson gson = new Gson();
            memberDetail = gson.toJson(memberData);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("personal_details", memberDetail);
        editor.commit();
    }

    /**
     * Returns null when "personal_details" is unset or was saved as null.
     */
    public MemberData getPersonalDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String memberDetail = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("personal_details", "");
        if (!memberDetail.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(memberDetail, MemberData.class);
        } else {
            return null;
        }
    }


    /**
     * Removes only "node_details", so the next getNodeDetails returns null. "Node_id" and every
     * other key are left unchanged.
     */
    public void refreshNodeData(Context context) {
        final String PREFS_NAME = context.getPackageName();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove("node_details").commit();
    }

    /**
     * Accepts any List and stores it as a JSON array under "parish_data". A null list is stored as
     * "".
     */
    public void setParishDetails(Context context, List<ParishData> parishList) {
        String parishJson = "";
        if (parishList != null) {
            Gson gson = new Gson();
            parishJson = gson.toJson(parishList);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("parish_data", parishJson);
        editor.commit();
    }

    /**
     * Returns a new, resizable ArrayList parsed from "parish_data", or an empty one when nothing
     * is stored.
     */
    public ArrayList<ParishData> getParishDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("parish_data", "");
        ArrayList<ParishData> parishList1 = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            List<ParishData> parishList = Arrays.asList(gson.fromJson(json, ParishData[].class));
            parishList1 = new ArrayList<>(parishList);
        }

        return parishList1;
    }



    /**
     * Stores the suffix list as a JSON array under "suffix_data". Null is stored as "".
     */
    public void setSuffixDetails(Context context, List<SuffixData> suffixList) {
        String suffixJson = "";
        if (suffixList != null) {
            Gson gson = new Gson();
            suffixJson = gson.toJson(suffixList);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("suffix_data", suffixJson);
        editor.commit();
    }

    /**
     * An empty or unset "suffix_data" gives an empty list, never null.
     */
    public ArrayList<SuffixData> getSuffixDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("suffix_data", "");
        ArrayList<SuffixData> suffixList1 = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            List<SuffixData> suffixList = Arrays.asList(gson.fromJson(json, SuffixData[].class));
            suffixList1 = new ArrayList<>(suffixList);
        }

        return suffixList1;
    }

    /**
     * Stores the relation list under "relation_data". A null list reads back as an empty list.
     */
    public void setRelationsDetails(Context context, List<RelationsData> relationList) {
        String relationJson = "";
        if (relationList != null) {
            Gson gson = new Gson();
            relationJson = gson.toJson(relationList);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("relation_data", relationJson);
        editor.commit();
    }

    /**
     * Parses "relation_data" into an array and copies it into a resizable ArrayList.
     */
    public ArrayList<RelationsData> getRelationsDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("relation_data", "");
        ArrayList<RelationsData> relationList1 = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            List<RelationsData> relationList = Arrays.asList(gson.fromJson(json, RelationsData[].class));
            relationList1 = new ArrayList<>(relationList);
        }
        return relationList1;
    }

    /**
     * Writes the "member_data" list. It is one of the four keys that ClearCache removes.
     */
    public void setMemberDetails(Context context, List<MemberData> memberList) {
        String memberJson = "";
        if (memberList != null) {
            Gson gson = new Gson();
            memberJson = gson.toJson(memberList);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("member_data", memberJson);
        editor.commit();
    }

    /**
     * Returns an empty list when "member_data" is unset or has been removed by ClearCache.
     */
    public ArrayList<MemberData> getMemberDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("member_data", "");
        ArrayList<MemberData> memberList1 = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            List<MemberData> memberList = Arrays.asList(gson.fromJson(json, MemberData[].class));
            memberList1 = new ArrayList<>(memberList);
        }
        return memberList1;
    }


    /**
     * Stores parent entries under "parent_data". clearParentData and ClearCache both remove this
     * key.
     */
    public void setParentsDetails(Context context, List<ParentDetails> parentdetails) {
        String parentlist = "";
        if (parentdetails != null) {
            Gson gson = new Gson();
            parentlist = gson.toJson(parentdetails);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("parent_data", parentlist);
        editor.commit();
    }

    /**
     * An empty list results when "parent_data" has never been written or has been cleared.
     */
    public ArrayList<ParentDetails> getParentsDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("parent_data", "");
        ArrayList<ParentDetails> parentdetails1 = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            List<ParentDetails> parentdetails = Arrays.asList(gson.fromJson(json, ParentDetails[].class));
            parentdetails1 = new ArrayList<>(parentdetails);
        }
        return parentdetails1;
    }

    /**
     * Removes the parent, spouse, sibling and member list keys, with a separate commit for each,
     * so four disk writes in total. "childs_data", "personal_details" and all login keys are kept.
     */
    public void ClearCache(Context context) {
        final String PREFS_NAME = context.getPackageName();
        // This local variable hides the static settings field, so ClearCache neither assigns nor
        // uses it.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().remove("parent_data").commit();
        settings.edit().remove("spouse_data").commit();
        settings.edit().remove("sibling_data").commit();
        settings.edit().remove("member_data").commit();
    }

    /**
     * Removes only "spouse_data". getSpouseDetails then returns an empty list.
     */
    public void clearSpouseData(Context context) {
        final String PREFS_NAME = context.getPackageName();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove("spouse_data").commit();
    }
    /**
     * Removes only "parent_data". The other relation lists are not touched.
     */
    public void clearParentData(Context context) {
        final String PREFS_NAME = context.getPackageName();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove("parent_data").commit();
    }
    /**
     * Removes only "sibling_data". getSiblingDetails then returns an empty list.
     */
    public void clearSiblingData(Context context) {
        final String PREFS_NAME = context.getPackageName();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove("sibling_data").commit();
    }


    /**
     * Stores spouse entries under "spouse_data". A null list is stored as "".
     */
    public void setSpouseDetails(Context context, List<Spouse> spousedetails) {
        String spouselist = "";
        if (spousedetails != null) {
            Gson gson = new Gson();
            spouselist = gson.toJson(spousedetails);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("spouse_data", spouselist);
        editor.commit();
    }

    /**
     * Returns a resizable list parsed from "spouse_data", or an empty list when nothing is stored.
     */
    public ArrayList<Spouse> getSpouseDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("spouse_data", "");
        ArrayList<Spouse> spousedetails1 = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            List<Spouse> spousedetails = Arrays.asList(gson.fromJson(json, Spouse[].class));
            spousedetails1 = new ArrayList<>(spousedetails);
        }
        return spousedetails1;
    }


    /**
     * The JSON is written from Spouse objects, so it carries Spouse's field names, and
     * getChildsDetails reads it back as Spouse.
     */
    public void setChildsDetails(Context context, List<Spouse> spousedetails) {
        String spouselist = "";
        if (spousedetails != null) {
            Gson gson = new Gson();
            spouselist = gson.toJson(spousedetails);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("childs_data", spouselist);
        editor.commit();
    }

    /**
     * Reads "childs_data", which neither ClearCache nor the three clear methods remove. Only
     * clearPrefs or a new setChildsDetails call changes it.
     */
    public ArrayList<Spouse> getChildsDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("childs_data", "");
        ArrayList<Spouse> spousedetails1 = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            List<Spouse> spousedetails = Arrays.asList(gson.fromJson(json, Spouse[].class));
            spousedetails1 = new ArrayList<>(spousedetails);
        }
        return spousedetails1;
    }


    /**
     * Stores sibling entries under "sibling_data". A null list reads back as an empty list.
     */
    public void setSiblingDetails(Context context, List<Sibling> siblingdetails) {
        String siblinglist = "";
        if (siblingdetails != null) {
            Gson gson = new Gson();
            siblinglist = gson.toJson(siblingdetails);
        }
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("sibling_data", siblinglist);
        editor.commit();
    }

    /**
     * Uses the same array-then-copy parse as the other list getters, so the result is never null.
     */
    public ArrayList<Sibling> getSiblingDetails(Context context) {
        final String PREFS_NAME = context.getPackageName();
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("sibling_data", "");
        ArrayList<Sibling> siblingdetails1 = new ArrayList<>();
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            List<Sibling> siblingdetails = Arrays.asList(gson.fromJson(json, Sibling[].class));
            siblingdetails1 = new ArrayList<>(siblingdetails);
        }
        return siblingdetails1;
    }



    //clear all the preferences
    public void clearPrefs(Context context) {
        // Removes every key in the file with one commit, including the password digest, tokens and
        // cached lists. The static settings field still refers to the same file, so getSession
        // afterwards returns "".
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * An int counter that returns -1 when unset. It is independent of the string "not_count".
     */
    public int getNotificationCount(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("notification_count", -1);
    }

    public void setNotificationCount(Context context, int notification_count) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("notification_count", notification_count);
        editor.commit();
    }

    /**
     * Returns 0 when "wife_status" has never been set.
     */
    public int getWifeRelationStatus(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("wife_status", 0);
    }

    public void setWifeRelationStatus(Context context, int wife_status) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("wife_status", wife_status);
        editor.commit();
    }

    /**
     * Reads "navigation_direction" and returns "" when it is unset.
     */
    public String getNavigationDirection(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("navigation_direction", "");
    }

    public void setNavigationDirection(Context context, String navigation_direction) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("navigation_direction", navigation_direction);
        editor.commit();
    }

    /**
     * Takes no Context and reads through the static settings field. It therefore depends on
     * getFirebaseToken, getDeviceId, getNotification_key or getUserDetails having run earlier in
     * this process. An unset key gives an empty list.
     */
    public ArrayList<UsersModel> getContactList(){
        ArrayList<UsersModel> usersList = new ArrayList<>();
        // Reads "usermodel_cache", which lives in the same file as the Context-based keys because
        // settings was opened with the package name.
        String user_cache = settings.getString("usermodel_cache", "");
        if(!user_cache.isEmpty()) {
            Gson gson = new Gson();
            List<UsersModel> user = Arrays.asList(gson.fromJson(user_cache, UsersModel[].class));
            usersList = new ArrayList<>(user);
        }
        return  usersList;
    }
    /**
     * Uses the same settings-field precondition as getContactList. A null list is stored as "".
     */
    public void setContactList(List<UsersModel> usersList){
        String userString = "";
        if (usersList != null) {
            Gson gson = new Gson();
            userString = gson.toJson(usersList);
        }
        // Edits through the static field, so the write goes to the same package-named file as the
        // other setters.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("usermodel_cache", userString);
        editor.commit();
    }
    /**
     * Writes "session" through the static field, which must already have been assigned by
     * getFirebaseToken, getDeviceId, getNotification_key or getUserDetails.
     */
    public void setSession(String session) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("session", session);
        editor.commit();
    }
    /**
     * Returns "" when "session" is unset. Needs the static settings field to be assigned, just
     * like setSession.
     */
    public String getSession(){
        return settings.getString("session","");
    }

    /**
     * Stores the parish id as an int. The parish name is kept separately under "parish_name".
     */
    public void setMember_parish_id(Context context, int member_parish_id) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("member_parish_id", member_parish_id);
        editor.commit();
    }   public int getMember_parish_id(Context context) {
        final String PREFS_NAME = context.getPackageName();
        // Returns -1 when no parish id has been stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("member_parish_id", -1);
    }

    /**
     * Stores the married flag as an int code under "member_married".
     */
    public void setMember_married(Context context, int member_married) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("member_married", member_married);
        editor.commit();
    }   public int getMember_married(Context context) {
        final String PREFS_NAME = context.getPackageName();
        // Returns -1 when "member_married" is unset.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("member_married", -1);
    }

    /**
     * Stores the parish name under "parish_name". The getter returns "" until it is set.
     */
    public void setParish_name(Context context, String parish_name) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("parish_name", parish_name);
        editor.commit();
    }   public String getParish_name(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("parish_name", "");
    }

    /**
     * Writes the same "member_profile_image" key as setUserImage, so both setters and both
     * matching getters act on one value.
     */
    public void setProfile_image(Context context, String profile_image) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("member_profile_image", profile_image);
        editor.commit();
    }   public String getProfile_image(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("member_profile_image", "");
    }


    /**
     * Stores the link under "youtube_url". The getter returns "" when it is unset.
     */
    public void setYoutubeUrl(Context context, String youtube_url) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("youtube_url", youtube_url);
        editor.commit();
    }   public String getYoutubeUrl(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("youtube_url", "");
    }


    /**
     * Writes "SessionStart", which is separate from "SessionId" and "session".
     */
    public void setSessionStart(Context context, String SessionStart) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("SessionStart", SessionStart);
        editor.commit();
    }   public String getSessionStart(Context context) {
        final String PREFS_NAME = context.getPackageName();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("SessionStart", "");
    }

    /**
     * The key is spelled "Longtitude". Reads and writes must use that exact spelling, or they will
     * address a different entry.
     */
    public void setLongtitude(Context context, String Longtitude) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("Longtitude",Longtitude);
        editor.commit();
    }   public String getLongtitude(Context context) {
        final String PREFS_NAME = context.getPackageName();
        // The default is the string "0.0", not a number. Callers parse it, so an unset value
        // becomes 0.0.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("Longtitude","0.0");
    }


    /**
     * Stores the latitude as a string under "Latitude". The value is not checked.
     */
    public void setLatitude(Context context, String Latitude) {
        final String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("Latitude",Latitude);
        editor.commit();
    }   public String getLatitude(Context context) {
        final String PREFS_NAME = context.getPackageName();
        // Like getLongtitude, this returns the string "0.0" when nothing has been stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("Latitude","0.0");
    }
}
