/*
 * Part of the stand-in for the mall's backend (see StandInServer): the account endpoints and the check that every
 * mall call carries a known appKey and a good sign, from the Store (users, sessions, refresh tokens, SMS codes).
 *
 * Serves (action -> endpoint):
 * - every mall call (the open-API router, *.do, *.htm): appKey must be a seed app's and sign the lowercase hex MD5
 *   of appSecret + name1 + value1 + ... + appSecret over the other parameters sorted by name (README, "Wire
 *   format"); otherwise "appNoExist" or "paramError".
 * - LoginAction (both) -> /login.do: username (login name or phone) with the password's MD5 hex, or the phone with
 *   phoneCode (an SMS code of scene 5); a GCLoginBean whose cipherText is the session token.
 * - GCSilenceLoginAction, SilenceLoginAction -> /quietLogin.do: username and the refreshToken of a login.
 * - JointLoginAction -> /jointLogin.do: the host app's token against the users' jointToken; a GCUserBean.
 * - QueryUserAction -> user.info.query: the session's user ("noLogin" / "OverTimeError" without a valid session).
 * - VerificationPhoneAction (both) -> /phoneNumCheck.htm: result / isRegist "1" registered, "0" not.
 * - VerificationCodeAction (both) -> /sms/sendCode.htm: a 6-digit code kept in the store (Store.smsCode); smsScene
 *   1 register and 4 new phone need an unregistered phone, 2 reset password, 3 current phone and 5 phone login a
 *   registered one; one code per phone and scene a minute; the slider token must be there.
 * - VerificationForgetCodeAction (both) -> /sms/validateCode.htm: the code must match and be under 5 minutes old;
 *   delAfterVerify "0" keeps it for the register / reset call that follows, else it is used up.
 * - RegisterAction (both) -> /register.htm (phone, password, a scene-1 code; a GCRegisterBean with a session);
 *   ResetPasswordAction (both) -> /resetPassword.htm (a scene-2 code; the user's sessions end);
 *   GCResetPhoneNumberAction -> /user/updateCPhone.htm (the user gets the phone of a scene-4 code).
 *
 * What the stand-in can't check: register, reset password and the pay password setting send the password
 * RSA-encrypted (CryptoUtils) with a public key whose private half nobody has. The store keeps that text
 * (User.passwordCipher / payPasswordCipher) but can't read it, so it can't tell whether a later login's MD5 (or a
 * payment's pay-password MD5) matches it: the first MD5 sent after such a change is taken as the password from then
 * on, and later ones must match it. The slider (drag) token is made on the device, so only its presence is checked.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class AccountEndpoints {

    /** The app's failure codes (GCHttpReply.ResultErrorCode names). */
    public static final String LOGIN_ERROR = "loginError";
    public static final String NO_LOGIN = "noLogin";
    public static final String APP_NO_EXIST = "appNoExist";
    public static final String PARAM_ERROR = "paramError";

    private static volatile AccountEndpoints instance;

    private final Store store;
    private final Random random = new Random();

    private AccountEndpoints(Store store) {
        this.store = store;
    }

    /** Serves the account endpoints on the server and checks appKey and sign on every mall call. */
    public static void install(StandInServer server) {
        AccountEndpoints endpoints = new AccountEndpoints(server.store);
        instance = endpoints;
        Store store = server.store;
        server.check(endpoints::checkApp);
        server.path("/login.do", store.locked(endpoints::login));
        server.path("/quietLogin.do", store.locked(endpoints::quietLogin));
        server.path("/jointLogin.do", store.locked(endpoints::jointLogin));
        server.method("user.info.query", store.signedIn(endpoints::userInfo));
        server.path("/phoneNumCheck.htm", store.locked(endpoints::phoneCheck));
        server.path("/sms/sendCode.htm", store.locked(endpoints::sendCode));
        server.path("/sms/validateCode.htm", store.locked(endpoints::validateCode));
        server.path("/register.htm", store.locked(endpoints::register));
        server.path("/resetPassword.htm", store.locked(endpoints::resetPassword));
        server.path("/user/updateCPhone.htm", store.signedIn(endpoints::updatePhone));
    }

    /** The user of the call's session token, or null when the call has none, an unknown or an expired one. */
    public static Store.User userOf(StandInServer.Call call) {
        AccountEndpoints endpoints = instance;
        return endpoints == null ? null : endpoints.store.userOf(call);
    }

    /** The sign of the parameters: MD5 hex of appSecret + sorted name/value pairs (sign left out) + appSecret. */
    public static String sign(Map<String, String> params, String appSecret) {
        StringBuilder text = new StringBuilder(appSecret);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                text.append(entry.getKey()).append(entry.getValue());
            }
        }
        text.append(appSecret);
        return md5(text.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the app signs: the open-API router and the mall's *.do / *.htm endpoints (not the APM uploads). */
    static boolean isMallCall(StandInServer.Call call) {
        // the IP-location service and MAA's servers are not the mall's backend
        if (call.path.startsWith("/maa/") || call.path.equals("/app/ip.do")) {
            return false;
        }
        return StandInServer.ROUTER.equals(call.path) || call.path.endsWith(".do") || call.path.endsWith(".htm");
    }

    private boolean checkApp(StandInServer.Call call) throws IOException {
        if (!isMallCall(call)) {
            return true;
        }
        Map<String, String> params = Multipart.isMultipart(call) ? Multipart.parse(call).fields : call.params;
        String secret = null;
        for (Store.App app : store.apps) {
            if (app.appKey.equals(params.get("appKey"))) {
                secret = app.appSecret;
            }
        }
        if (secret == null) {
            call.fail(APP_NO_EXIST, "应用不存在");
            return false;
        }
        String sign = params.get("sign");
        if (sign == null || !sign.equalsIgnoreCase(sign(params, secret))) {
            call.fail(PARAM_ERROR, "签名错误");
            return false;
        }
        return true;
    }

    private void login(StandInServer.Call call) throws IOException {
        String username = call.param("username");
        String password = call.param("password");
        String phoneCode = call.param("phoneCode");
        if (Store.isBlank(username) || (Store.isBlank(password) && Store.isBlank(phoneCode))) {
            call.fail(PARAM_ERROR, "请输入账号和密码");
            return;
        }
        Store.User user = store.userByAccount(username.trim());
        if (user == null) {
            call.fail(LOGIN_ERROR, "账号或密码错误");
            return;
        }
        if (!Store.isBlank(password)) {
            if (user.passwordMd5 == null) {
                user.passwordMd5 = password.toLowerCase(); // set by RSA text: the first MD5 is taken (see top)
            } else if (!password.equalsIgnoreCase(user.passwordMd5)) {
                call.fail(LOGIN_ERROR, "账号或密码错误");
                return;
            }
        } else if (takeCode(user.phoneNum, phoneCode, "5") == null) {
            call.fail(LOGIN_ERROR, "验证码错误或已过期");
            return;
        }
        call.ok(loginBean(user, store.openSession(user), store.refreshToken(user)));
    }

    private void quietLogin(StandInServer.Call call) throws IOException {
        String username = call.param("username");
        String refreshToken = call.param("refreshToken");
        String userId = refreshToken == null ? null : store.refreshTokens.get(refreshToken);
        Store.User user = userId == null ? null : store.user(userId);
        if (user == null || Store.isBlank(username)
                || !(username.equals(user.username) || username.equals(user.phoneNum))) {
            call.fail(LOGIN_ERROR, "登录已失效，请重新登录");
            return;
        }
        call.ok(loginBean(user, store.openSession(user), refreshToken));
    }

    private void jointLogin(StandInServer.Call call) throws IOException {
        String userId = call.param("userId");
        String token = call.param("token");
        if (Store.isBlank(userId) || Store.isBlank(token)) {
            call.fail(PARAM_ERROR, "userId 和 token 不能为空");
            return;
        }
        Store.User user = Store.find(store.users, u -> !u.cancelled && token.equals(u.jointToken));
        if (user == null) {
            call.fail(LOGIN_ERROR, "联合登录失败");
        } else {
            String session = store.openSession(user);
            // the app goes on sending the host's token (LoginServiceImpl keeps it in the request data): it names the
            // session too
            store.sessions.put(token, store.sessions.get(session));
            call.ok(userBean(store, user, session));
        }
    }

    private void userInfo(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(userBean(store, user, call.param("token")));
    }

    private void phoneCheck(StandInServer.Call call) throws IOException {
        String phone = call.param("phoneNum");
        if (!isPhone(phone)) {
            call.fail(PARAM_ERROR, "请输入正确的手机号");
            return;
        }
        String registered = store.userByAccount(phone) != null ? "1" : "0";
        Map<String, Object> bean = Store.bean("result", registered, "isRegist", registered);
        call.ok(bean);
    }

    private void sendCode(StandInServer.Call call) throws IOException {
        String phone = call.param("phoneNum");
        String scene = call.param("smsScene");
        if (!isPhone(phone)) {
            call.fail(PARAM_ERROR, "请输入正确的手机号");
            return;
        }
        if (scene == null || !"12345".contains(scene) || scene.length() != 1) {
            call.fail(PARAM_ERROR, "短信场景错误");
            return;
        }
        if (Store.isBlank(call.param("token"))) {
            call.fail(PARAM_ERROR, "请先完成滑动验证");
            return;
        }
        boolean registered = store.userByAccount(phone) != null;
        if (registered && ("1".equals(scene) || "4".equals(scene))) {
            call.fail("phoneRegistered", "该手机号已注册");
            return;
        }
        if (!registered && !("1".equals(scene) || "4".equals(scene))) {
            call.fail("phoneNotRegistered", "该手机号未注册");
            return;
        }
        for (Store.SmsCode sent : store.smsCodes) {
            if (sent.phone.equals(phone) && sent.scene.equals(scene) && store.now() - sent.sentAt < 60_000) {
                call.fail("sendTooOften", "验证码发送过于频繁，请稍后再试");
                return;
            }
        }
        Store.SmsCode code = new Store.SmsCode();
        code.phone = phone;
        code.scene = scene;
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.sentAt = store.now();
        store.smsCodes.add(code);
        call.ok(new LinkedHashMap<String, Object>());
    }

    private void validateCode(StandInServer.Call call) throws IOException {
        String phone = call.param("phoneNum");
        Store.SmsCode code = findCode(phone, call.param("verifyCode"), null);
        if (code == null) {
            call.fail("codeError", "验证码错误或已过期");
            return;
        }
        if (!"0".equals(call.param("delAfterVerify"))) {
            store.smsCodes.remove(code);
        }
        call.ok(new LinkedHashMap<String, Object>());
    }

    private void register(StandInServer.Call call) throws IOException {
        String phone = call.param("phoneNum");
        String password = call.param("password");
        if (!isPhone(phone) || Store.isBlank(password)) {
            call.fail(PARAM_ERROR, "请输入手机号和密码");
            return;
        }
        if (store.userByAccount(phone) != null) {
            call.fail("phoneRegistered", "该手机号已注册");
            return;
        }
        if (takeCode(phone, call.param("verifyCode"), "1") == null) {
            call.fail("codeError", "验证码错误或已过期");
            return;
        }
        Store.User user = new Store.User();
        user.userId = store.newId();
        user.username = phone;
        user.phoneNum = phone;
        user.passwordCipher = password;
        user.nickname = "用户" + phone.substring(phone.length() - 4);
        user.logoUrl = "";
        user.type = "20";
        store.users.add(user);
        Map<String, Object> bean = Store.bean("account", user.username, "birthday", user.birthday, "cipherText",
                store.openSession(user), "gender", user.gender, "logoUrl", user.logoUrl, "nickname", user.nickname,
                "phoneNum", user.phoneNum, "type", user.type, "userId", user.userId);
        call.ok(bean);
    }

    private void resetPassword(StandInServer.Call call) throws IOException {
        String phone = call.param("phoneNum");
        Store.User user = phone == null ? null : store.userByAccount(phone);
        if (user == null || Store.isBlank(call.param("password"))) {
            call.fail(PARAM_ERROR, "该手机号未注册");
            return;
        }
        if (takeCode(phone, call.param("verifyCode"), "2") == null) {
            call.fail("codeError", "验证码错误或已过期");
            return;
        }
        user.passwordCipher = call.param("password");
        user.passwordMd5 = null;
        store.sessions.values().removeIf(session -> session.userId.equals(user.userId));
        store.refreshTokens.values().removeIf(userId -> userId.equals(user.userId));
        call.ok(new LinkedHashMap<String, Object>());
    }

    private void updatePhone(StandInServer.Call call, Store.User user) throws IOException {
        String phone = call.param("phoneNum");
        if (!isPhone(phone) || store.userByAccount(phone) != null) {
            call.fail("phoneRegistered", "该手机号已注册");
            return;
        }
        if (takeCode(phone, call.param("verifyCode"), "4") == null) {
            call.fail("codeError", "验证码错误或已过期");
            return;
        }
        if (user.phoneNum != null && user.phoneNum.equals(user.username)) {
            user.username = phone;
        }
        user.phoneNum = phone;
        call.ok(new LinkedHashMap<String, Object>());
    }

    /** The newest unexpired code of the phone equal to the given one (of the scene, when one is named). */
    private Store.SmsCode findCode(String phone, String code, String scene) {
        for (int i = store.smsCodes.size() - 1; i >= 0; i--) {
            Store.SmsCode sent = store.smsCodes.get(i);
            if (sent.phone.equals(phone) && sent.code.equals(code) && (scene == null || scene.equals(sent.scene))
                    && store.now() - sent.sentAt <= Store.SMS_TTL) {
                return sent;
            }
        }
        return null;
    }

    /** Like findCode, and a code found is used up. */
    private Store.SmsCode takeCode(String phone, String code, String scene) {
        Store.SmsCode sent = phone == null || code == null ? null : findCode(phone, code, scene);
        if (sent != null) {
            store.smsCodes.remove(sent);
        }
        return sent;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static Map<String, Object> loginBean(Store.User user, String token, String refreshToken) {
        Map<String, Object> login = Store.bean("phoneNum", user.phoneNum, "type", user.type, "nickname", user.nickname,
                "logoUrl", user.logoUrl, "gender", user.gender, "birthday", user.birthday, "refreshToken",
                refreshToken, "cipherText", token);
        return login;
    }

    /** A user in the shape of GCUserBean (password and joint token left out). */
    static Map<String, Object> userBean(Store store, Store.User user, String token) {
        Map<String, Object> bean = Store.bean("userId", user.userId, "nickname", user.nickname, "logoUrl",
                user.logoUrl, "phoneNum", user.phoneNum, "type", user.type, "hasEc", user.hasEc, "account",
                user.username, "gender", user.gender, "birthday", user.birthday, "cipherText", token);
        if (user.hasEc) {
            Map<String, Object> company = Store.bean("userId", user.userId, "fullName", user.fullName, "employeeNo",
                    user.employeeNo, "company", user.company);
            bean.put("companyInfo", company);
        }
        return bean;
    }
}
