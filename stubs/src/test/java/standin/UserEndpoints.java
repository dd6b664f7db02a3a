/*
 * Part of the stand-in for the mall's backend (see StandInServer): the user's own things and the app's settings,
 * from the Store.
 *
 * Serves (action -> endpoint):
 * - UpdatePersonalAction -> /user/updateC.htm: the profile fields sent (nickname 1-20 characters, gender m/w,
 *   birthday yyyy-MM-dd, logoUrl, employeeNo, company).
 * - QueryOrgTreeAction -> /user/queryOrgTree.htm: the company tree of customerId (the app key); EecAction ->
 *   /user/eec.htm: employee certification, company "group-company-department" (the last two may be empty) along
 *   the tree; the user then has hasEc and companyInfo.
 * - QueryNotifyListAction -> advices.query.list (newest first, paged), GetNotifyCountAction -> advices.query.count
 *   (unread), UpdateNotifyReadStatusAction -> advices.update.read (answers the unread left), DeleteNotifyAction ->
 *   advices.del.byId (ids comma-separated; answers how many went).
 * - IntegralAction -> integral.query.amount (the sum of the point details); IntegralDetailAction ->
 *   integral.query.detail (operateType 1 gained / 2 used, dealTimeType 1 a month / 2 three months / 3 a year);
 *   CashBalanceAction -> integral.query.cashBalance (the money left on the user's usable cards).
 * - RuleStatuteAction (both) -> content.query.statutes (1 registration agreement, 2 after-sales, 3 about the mall);
 *   QueryPhoneAction -> content.query.content (service contents of shopType; 2 the service phones).
 * - GCCheckVersionAction, CheckVersionAction -> app.version.check: the newest version of the channel (or of all),
 *   its APK at /download/goldcloud-<versionCode>.apk (a small zip made here).
 * - ScmConfigAction -> scm.query.config (privacyProtocol); PartFunctionAction -> function.query.part.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.AccountEndpoints.PARAM_ERROR;

public final class UserEndpoints {

    private final Store store;

    private UserEndpoints(Store store) {
        this.store = store;
    }

    public static void install(StandInServer server) {
        UserEndpoints e = new UserEndpoints(server.store);
        Store s = server.store;
        server.path("/user/updateC.htm", s.signedIn(e::updateProfile));
        server.path("/user/queryOrgTree.htm", s.locked(e::orgTree));
        server.path("/user/eec.htm", s.signedIn(e::certify));
        server.method("advices.query.list", s.signedIn(e::notices));
        server.method("advices.query.count", s.signedIn(e::unreadCount));
        server.method("advices.update.read", s.signedIn(e::readNotice));
        server.method("advices.del.byId", s.signedIn(e::deleteNotices));
        server.method("integral.query.amount", s.signedIn(e::points));
        server.method("integral.query.detail", s.signedIn(e::pointDetails));
        server.method("integral.query.cashBalance", s.signedIn(e::cashBalance));
        server.method("content.query.statutes", s.locked(e::statute));
        server.method("content.query.content", s.locked(e::serviceContent));
        server.method("app.version.check", s.locked(e::version));
        server.prefix("/download/", s.locked(e::apk));
        server.method("scm.query.config", s.locked(e::scm));
        server.method("function.query.part", s.locked(e::functions));
    }

    // ---------------------------------------------------------------- profile and company

    private void updateProfile(StandInServer.Call call, Store.User user) throws IOException {
        String nickname = call.param("nickname");
        String gender = call.param("gender");
        String birthday = call.param("birthday");
        if (nickname != null && (nickname.trim().isEmpty() || nickname.trim().length() > 20)) {
            call.fail(PARAM_ERROR, "昵称为1到20个字符");
        } else if (gender != null && !gender.isEmpty() && !"m".equals(gender) && !"w".equals(gender)) {
            call.fail(PARAM_ERROR, "性别错误");
        } else if (birthday != null && !birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            call.fail(PARAM_ERROR, "生日格式错误");
        } else {
            user.nickname = nickname != null ? nickname.trim() : user.nickname;
            user.gender = gender != null ? gender : user.gender;
            user.birthday = birthday != null ? birthday : user.birthday;
            user.logoUrl = call.param("logoUrl") != null ? call.param("logoUrl") : user.logoUrl;
            user.employeeNo = call.param("employeeNo") != null ? call.param("employeeNo") : user.employeeNo;
            user.company = call.param("company") != null ? call.param("company") : user.company;
            call.ok(null);
        }
    }

    private List<JsonObject> companiesOf(String customerId) {
        return Store.filter(store.companies, c -> c.get("customerId").getAsString().equals(customerId));
    }

    private void orgTree(StandInServer.Call call) throws IOException {
        String customerId = call.param("customerId") != null ? call.param("customerId") : call.param("appKey");
        List<Object> tree = new ArrayList<>();
        for (JsonObject company : companiesOf(customerId)) {
            JsonObject bean = company.deepCopy();
            bean.remove("customerId");
            tree.add(bean);
        }
        call.ok(tree);
    }

    /** The unit of the name among the units, or null. */
    private static JsonObject unit(Iterable<JsonElement> units, String name) {
        for (JsonElement unit : units) {
            if (unit.getAsJsonObject().get("name").getAsString().equals(name)) {
                return unit.getAsJsonObject();
            }
        }
        return null;
    }

    private void certify(StandInServer.Call call, Store.User user) throws IOException {
        String employeeNo = call.param("employeeNo");
        String fullName = call.param("fullName");
        String company = call.param("company") == null ? "" : call.param("company");
        String[] path = company.split("-", -1);
        List<JsonElement> groups = new ArrayList<>(companiesOf(call.param("appKey")));
        JsonObject group = unit(groups, path[0]);
        JsonObject sub = group == null || path.length < 2 || path[1].isEmpty() ? null
                : unit(group.getAsJsonArray("companyOrgs"), path[1]);
        boolean subOk = path.length < 2 || path[1].isEmpty() || sub != null;
        boolean departmentOk = path.length < 3 || path[2].isEmpty()
                || (sub != null && unit(sub.getAsJsonArray("companyOrgs"), path[2]) != null);
        if (Store.isBlank(employeeNo) || Store.isBlank(fullName)) {
            call.fail(PARAM_ERROR, "请填写工号和姓名");
        } else if (group == null || !subOk || !departmentOk) {
            call.fail(PARAM_ERROR, "请选择正确的集团、公司和部门");
        } else {
            user.hasEc = true;
            user.employeeNo = employeeNo.trim();
            user.fullName = fullName.trim();
            user.company = company;
            call.ok(AccountEndpoints.userBean(store, user, call.param("token")).get("companyInfo"));
        }
    }

    // ---------------------------------------------------------------- notices

    private List<Store.Notice> noticesOf(Store.User user) {
        List<Store.Notice> found = Store.filter(store.notices, n -> n.userId.equals(user.userId) && !n.deleted);
        found.sort(Comparator.<Store.Notice>comparingLong(n -> n.createTime).reversed());
        return found;
    }

    private int unread(Store.User user) {
        return Store.filter(noticesOf(user), n -> n.readStatus != 1).size();
    }

    private void notices(StandInServer.Call call, Store.User user) throws IOException {
        List<Object> beans = new ArrayList<>();
        for (Store.Notice n : noticesOf(user)) {
            beans.add(Store.bean("benable", "1", "changeStatus", n.changeStatus, "createTime", n.createTime,
                    "messageId", n.messageId, "messageType", n.messageType, "nickname", user.nickname, "orderId",
                    n.orderId, "orderNum", n.orderNum, "productId", n.productId, "productImgsUrl",
                    store.image("product", String.valueOf(n.productId)), "productName", n.productName, "readStatus",
                    n.readStatus, "snMessageId", "M" + n.messageId, "updateTime", n.createTime, "userId", user.userId));
        }
        call.page(beans);
    }

    private void unreadCount(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(unread(user));
    }

    private void readNotice(StandInServer.Call call, Store.User user) throws IOException {
        Store.Notice notice = Store.find(noticesOf(user),
                n -> String.valueOf(n.messageId).equals(call.param("noticeId")));
        if (notice == null) {
            call.fail(PARAM_ERROR, "消息不存在");
        } else {
            notice.readStatus = 1;
            call.ok(unread(user));
        }
    }

    private void deleteNotices(StandInServer.Call call, Store.User user) throws IOException {
        List<String> ids = Arrays.asList(String.valueOf(call.param("ids")).replace(" ", "").split(","));
        List<Store.Notice> found = Store.filter(noticesOf(user), n -> ids.contains(String.valueOf(n.messageId)));
        found.forEach(n -> n.deleted = true);
        if (found.isEmpty()) {
            call.fail(PARAM_ERROR, "消息不存在");
        } else {
            call.ok(found.size());
        }
    }

    // ---------------------------------------------------------------- points and cards

    private void points(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(Store.bean("integralAmount", String.valueOf(store.points(user.userId))));
    }

    private void pointDetails(StandInServer.Call call, Store.User user) throws IOException {
        String operateType = call.param("operateType");
        int days = "1".equals(call.param("dealTimeType")) ? 30 : "2".equals(call.param("dealTimeType")) ? 90
                : "3".equals(call.param("dealTimeType")) ? 365 : Integer.MAX_VALUE;
        List<Store.PointDetail> found = Store.filter(store.pointDetails, d -> {
            int points = Store.integer(d.operateMoney, 0);
            return d.userId.equals(user.userId) && store.now() - d.time <= days * Store.DAY
                    && (Store.isBlank(operateType) || ("1".equals(operateType) ? points > 0 : points < 0));
        });
        found.sort(Comparator.<Store.PointDetail>comparingLong(d -> d.time).reversed());
        List<Object> beans = new ArrayList<>();
        for (Store.PointDetail d : found) {
            String amount = Store.integer(d.operateMoney, 0) > 0 ? "+" + d.operateMoney : d.operateMoney;
            beans.add(Store.bean("createTime", d.time, "operateMoney", amount, "integralDes", d.integralDes, "date",
                    Store.time(d.time)));
        }
        call.page(beans);
    }

    private void cashBalance(StandInServer.Call call, Store.User user) throws IOException {
        BigDecimal balance = BigDecimal.ZERO;
        for (Store.Welfare card : Store.filter(store.welfare,
                c -> c.userId.equals(user.userId) && store.state(c) == 1)) {
            balance = balance.add(Store.money(card.availableMoney));
        }
        call.ok(Store.fmt(balance));
    }

    // ---------------------------------------------------------------- contents and settings

    private void statute(StandInServer.Call call) throws IOException {
        Store.Statute statute = Store.find(store.statutes, t -> String.valueOf(t.type).equals(call.param("type")));
        if (statute == null) {
            call.fail(PARAM_ERROR, "没有该条款");
        } else {
            call.ok(Store.bean("content", statute.content));
        }
    }

    private void serviceContent(StandInServer.Call call) throws IOException {
        JsonObject content = Store.find(store.serviceContents,
                c -> c.get("shopType").getAsString().equals(call.param("shopType")));
        if (content == null) {
            call.fail(PARAM_ERROR, "暂无联系方式");
        } else {
            JsonObject bean = content.deepCopy();
            bean.remove("shopType");
            call.ok(bean);
        }
    }

    private void version(StandInServer.Call call) throws IOException {
        Store.Version version = null;
        for (Store.Version v : Store.filter(store.versions, v -> "*".equals(v.channel) || v.channel.equals(
                call.param("channel")))) {
            version = version == null || Store.integer(v.versionCode, 0) > Store.integer(version.versionCode, 0) ? v
                    : version;
        }
        if (version == null) {
            call.fail(PARAM_ERROR, "没有版本信息");
            return;
        }
        // a forced update only when the version says so and the app is older than it
        boolean forced = version.forceUpdate && call.number("version", 0) < Store.integer(version.versionCode, 0);
        call.ok(Store.bean("versionName", version.versionName, "versionCode", version.versionCode, "url",
                store.url("/download/goldcloud-" + version.versionCode + ".apk"), "forceUpdate", forced));
    }

    /** /download/goldcloud-<versionCode>.apk: a small zip standing in for the APK of a known version. */
    private void apk(StandInServer.Call call) throws IOException {
        Store.Version version = Store.find(store.versions,
                v -> call.path.endsWith("/goldcloud-" + v.versionCode + ".apk"));
        if (version == null) {
            call.send(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + version.versionName + "\nVersion-Code: "
                    + version.versionCode + "\n").getBytes(StandardCharsets.UTF_8));
        }
        call.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private void scm(StandInServer.Call call) throws IOException {
        call.ok(store.scm);
    }

    private void functions(StandInServer.Call call) throws IOException {
        call.ok(store.functions);
    }
}
