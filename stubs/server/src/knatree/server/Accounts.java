// Part of the stand-in server (see StubServer): the account routes. A sign-up makes a new member
// (accept 0), or claims an existing member who has no account yet (accept 1, member_id): the
// claimant then waits (member_login 2) until the member who added that record accepts a "Login"
// request. Either way a six-digit code is mailed, and only a verified account logs in.
//
// member_login replies: 200 status "1" with data[0] the member and a new session_id; 200 status
// "2", a message and an empty data list (no session) while the e-mail is not verified; 401 for an
// unknown e-mail or a wrong password.
package knatree.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import knatree.server.Backend.Call;
import knatree.server.Store.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class Accounts {
    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    /** The member as UsersModel reads him; sessionId is "" when the reply is not a login. */
    static JsonObject user(Store store, Member member, String sessionId) {
        return Json.object(
                "member_id", member.id,
                "member_first_name", member.firstName,
                "member_last_name", member.lastName,
                "member_email", member.email,
                "member_phone", member.phone,
                "member_dob", member.dob,
                "member_gender", member.gender,
                "member_family_name", member.familyName,
                "member_profile_image", store.imageUrl(member),
                "member_parent_id", member.fatherId,
                "member_married", member.married,
                "member_login", member.login,
                "member_status", member.verified ? 1 : 0,
                "session_id", sessionId,
                "member_parish_id", member.parishId,
                "parish_name", store.parishName(member.parishId),
                "parish_place", store.parishPlace(member.parishId),
                "member_is_admin", 0);
    }

    /** parish_suffix_relations: the parishes and name suffixes for the sign-up and search forms. */
    JsonObject parishesAndSuffixes(Call call) {
        List<JsonElement> parishes = new ArrayList<>();
        for (Store.Parish parish : store.parishes.values()) {
            parishes.add(Json.object("parish_id", parish.id, "parish_name", parish.name, "parish_place", parish.place));
        }
        List<JsonElement> suffixes = new ArrayList<>();
        for (Store.Suffix suffix : store.suffixes.values()) {
            suffixes.add(Json.object("suffix_id", suffix.id, "suffix_name", suffix.name));
        }
        JsonObject reply = Json.reply("1", "Parishes and suffixes");
        reply.add("data", Json.object("parish", Json.array(parishes), "suffix", Json.array(suffixes)));
        return reply;
    }

    /** check_email_exist: 2xx with status "1" when the e-mail is taken, HTTP 400 when it is free. */
    JsonObject checkEmail(Call call) throws ApiError {
        String email = call.text("member_email");
        if (email.isEmpty() || store.memberByEmail(email) == null) {
            throw ApiError.badRequest("This email is not registered");
        }
        JsonObject reply = Json.reply("1", "Email already exists");
        List<JsonElement> found = new ArrayList<>();
        found.add(new JsonObject());
        reply.add("data", Json.array(found));
        return reply;
    }

    /** member_registration: SignUpResponse status 1 on success, 0 with the reason otherwise. */
    JsonObject register(Call call) {
        String email = call.text("member_email");
        String password = call.string("member_password");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            return Json.reply(0, "Enter a valid email");
        }
        if (password == null || password.isEmpty()) {
            return Json.reply(0, "Enter a password");
        }
        if (store.memberByEmail(email) != null) {
            return Json.reply(0, "Email already exists");
        }
        if (call.text("first_name").isEmpty()) {
            return Json.reply(0, "Enter your first name");
        }
        if (!store.parishes.containsKey(call.integer("member_parish_id"))) {
            return Json.reply(0, "Choose your parish");
        }
        Member member;
        if (call.integer("accept") == 1) {
            member = store.member(call.integer("member_id"));
            if (member == null) {
                return Json.reply(0, "The chosen member does not exist");
            }
            if (member.hasAccount()) {
                return Json.reply(0, "The chosen member already has an account");
            }
            member.login = Store.AWAITING_APPROVAL;
            JsonObject claim = call.body.deepCopy();
            claim.remove("member_password");
            Store.Request request = store.newRequest(Store.LOGIN_REQUEST, member.id, member.addedBy, member.id);
            request.claim = claim;
            String claimant = (call.text("first_name") + " " + call.text("last_name")).trim();
            store.push(member.addedBy, "Login", "Login request",
                    claimant + " asks for a separate login as " + member.name(), member.id);
        } else {
            member = store.newMember(0);
            fill(store, member, call.body);
            member.login = Store.ACCOUNT;
        }
        member.email = email;
        member.password = password;
        member.phone = call.text("member_phone");
        member.verified = false;
        sendCode(member);
        return Json.reply(1, "Registration completed. An OTP has been sent to " + email);
    }

    /** Copies a sign-up's details (SignUpRequest's keys) onto the member. */
    static void fill(Store store, Member member, JsonObject signUp) {
        member.firstName = Json.text(signUp, "first_name");
        member.lastName = Json.text(signUp, "last_name");
        member.nickName = Json.text(signUp, "member_nickname");
        member.familyName = Json.text(signUp, "member_family_name");
        member.parishId = Json.integer(signUp, "member_parish_id");
        if (store.suffixes.containsKey(Json.integer(signUp, "member_suffix_id"))) {
            member.suffixId = Json.integer(signUp, "member_suffix_id");
        }
        if (Json.integer(signUp, "member_gender") > 0) {
            member.gender = Json.integer(signUp, "member_gender");
        }
        String dob = Store.date(Json.string(signUp, "member_dob"));
        if (dob != null) {
            member.dob = dob;
        }
        if (Json.integer(signUp, "member_married") > 0) {
            member.married = Json.integer(signUp, "member_married");
        }
        member.livingStatus = 1;
        member.dod = Store.UNKNOWN_DATE;
    }

    private void sendCode(Member member) {
        member.otp = store.digits(6);
        store.mail(member.email, "Your Knatree verification code",
                "Dear " + member.firstName + ",\n\nYour Knatree verification code is " + member.otp + ".\n");
    }

    /** otp_validation: status 1 when the code is right (or the e-mail already verified), else 0. */
    JsonObject validateOtp(Call call) throws ApiError {
        Member member = accountOf(call.text("email"));
        if (member.verified) {
            return Json.reply(1, "Your email is already verified");
        }
        if (call.text("otp").isEmpty() || !call.text("otp").equals(member.otp)) {
            return Json.reply(0, "Invalid OTP");
        }
        member.verified = true;
        member.otp = "";
        return Json.reply(1, "Your email has been verified. Please log in.");
    }

    /** resend_otp: mails a new code. */
    JsonObject resendOtp(Call call) throws ApiError {
        Member member = accountOf(call.text("email"));
        if (member.verified) {
            return Json.reply("0", "Your email is already verified");
        }
        sendCode(member);
        return Json.reply("1", "A new OTP has been sent to " + member.email);
    }

    private Member accountOf(String email) throws ApiError {
        Member member = email.isEmpty() ? null : store.memberByEmail(email);
        if (member == null) {
            throw ApiError.badRequest("No account with this email");
        }
        return member;
    }

    /** member_login: see the top of this file. */
    JsonObject login(Call call) throws ApiError {
        String email = call.text("email");
        String password = call.string("password");
        Member member = email.isEmpty() ? null : store.memberByEmail(email);
        if (member == null || password == null || !password.equals(member.password)) {
            throw new ApiError(401, "Incorrect email or password");
        }
        JsonObject reply;
        List<JsonElement> users = new ArrayList<>();
        if (!member.verified) {
            reply = Json.reply("2", "Your email is not verified yet. Please enter the OTP sent to " + member.email);
        } else {
            Store.Session session = store.newSession(member.id);
            users.add(user(store, member, session.id));
            reply = Json.reply("1", "Login successful");
        }
        reply.add("data", Json.array(users));
        return reply;
    }

    /** forgot_password: sets a new random password and mails it. */
    JsonObject forgotPassword(Call call) throws ApiError {
        Member member = accountOf(call.text("email"));
        member.password = store.password();
        store.mail(member.email, "Your new Knatree password",
                "Dear " + member.firstName + ",\n\nYour new Knatree password is " + member.password + ".\n");
        return Json.reply("1", "A new password has been sent to " + member.email);
    }

    /** login_reset_password: the logged-in member's new password. */
    JsonObject changePassword(Call call) throws ApiError {
        Member member = store.sessionMember(call.string("session_id"));
        String password = call.string("password");
        if (password == null || password.isEmpty()) {
            throw ApiError.badRequest("Enter a new password");
        }
        member.password = password;
        return Json.reply("1", "Password changed successfully");
    }

    /** logout: ends the session and forgets the device token it names. */
    JsonObject logout(Call call) throws ApiError {
        Member member = store.sessionMember(call.string("session_id"));
        store.tokensOf(member.id).remove(call.text("device_token"));
        store.sessions.remove(call.text("session_id"));
        return Json.reply("1", "Logged out");
    }

    /** addgcmusernew: keeps a device token of the member; a device belongs to one member at a time. */
    JsonObject addDeviceToken(Call call) throws ApiError {
        Member member = store.sessionMember(call.string("session_id"));
        String token = call.text("device_token");
        if (token.isEmpty()) {
            throw ApiError.badRequest("No device token");
        }
        for (Set<String> tokens : store.deviceTokens.values()) {
            tokens.remove(token);
        }
        store.tokensOf(member.id).add(token);
        return Json.reply("1", "Device registered");
    }

    /** session_track: records the report as sent. */
    JsonObject trackSession(Call call) throws ApiError {
        store.sessionMember(call.string("session_id"));
        store.sessionTracks.add(call.body.deepCopy());
        return Json.reply("1", "Session recorded");
    }

    /** support_list: the support contact; the app sends placeholder ids, so no session is checked. */
    JsonObject support(Call call) {
        JsonObject reply = Json.reply("1", "Support");
        reply.addProperty("email", store.supportEmail);
        reply.addProperty("phone", store.supportPhone);
        return reply;
    }
}
