/*
 * Part of the stand-in for the mall's backend (see StandInServer): the user's own things and the app's settings.
 * Data: Store (users, the company tree, notices, point details, welfare cards, statutes, service contents,
 * versions, SCM config, function switches).
 *
 * Serves (action -> endpoint):
 * - UpdatePersonalAction -> /user/updateC.htm: the profile fields sent (nickname 1-20 characters, gender 1/2,
 *   birthday yyyy-MM-dd, logoUrl, employeeNo, company).
 * - QueryOrgTreeAction -> /user/queryOrgTree.htm: the company tree of customerId (the app key).
 * - EecAction -> /user/eec.htm: employee certification; company is "group-company-department" (company and
 *   department may be empty) and must follow the tree; the user then has hasEc and companyInfo.
 * - QueryNotifyListAction -> advices.query.list (newest first, paged), GetNotifyCountAction -> advices.query.count
 *   (unread), UpdateNotifyReadStatusAction -> advices.update.read (noticeId; answers the unread left),
 *   DeleteNotifyAction -> advices.del.byId (ids, comma-separated; answers how many went).
 * - IntegralAction -> integral.query.amount: the sum of the point details; IntegralDetailAction ->
 *   integral.query.detail: operateType 1 gained / 2 used, dealTimeType 1 last month / 2 three months / 3 a year.
 * - CashBalanceAction -> integral.query.cashBalance: the money left on the user's usable cards.
 * - RuleStatuteAction (both) -> content.query.statutes: 1 registration agreement, 2 after-sales, 3 about the mall.
 * - QueryPhoneAction -> content.query.content: the service contents of shopType (2: the service phones).
 * - GCCheckVersionAction, CheckVersionAction -> app.version.check: the newest version of the channel (or of
 *   every channel), with the APK's URL /download/goldcloud-<versionCode>.apk (a small zip made here).
 * - ScmConfigAction -> scm.query.config: privacyProtocol. PartFunctionAction -> function.query.part.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        } else if (gender != null && !gender.isEmpty() && !"1".equals(gender) && !"2".equals(gender)) {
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
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject company : store.companies) {
            if (customerId != null && customerId.equals(company.get("customerId").getAsString())) {
                found.add(company);
            }
        }
        return found;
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
        List<Store.Notice> found = new ArrayList<>();
        for (Store.Notice notice : store.notices) {
            if (notice.userId.equals(user.userId) && !notice.deleted) {
                found.add(notice);
            }
        }
        found.sort(Comparator.<Store.Notice>comparingLong(n -> n.createTime).reversed());
        return found;
    }

    private int unread(Store.User user) {
        int unread = 0;
        for (Store.Notice notice : noticesOf(user)) {
            unread += notice.readStatus == 1 ? 0 : 1;
        }
        return unread;
    }

    private void notices(StandInServer.Call call, Store.User user) throws IOException {
        List<Object> beans = new ArrayList<>();
        for (Store.Notice notice : noticesOf(user)) {
            Map<String, Object> bean = Store.bean("benable", "1", "changeStatus", notice.changeStatus, "createTime",
                    notice.createTime, "messageId", notice.messageId, "messageType", notice.messageType, "nickname",
                    user.nickname, "orderId", notice.orderId, "orderNum", notice.orderNum, "productId",
                    notice.productId, "productImgsUrl", store.image("product", String.valueOf(notice.productId)),
                    "productName", notice.productName, "readStatus", notice.readStatus, "snMessageId",
                    "M" + notice.messageId, "updateTime", notice.createTime, "userId", user.userId);
            beans.add(bean);
        }
        call.page(beans, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 10));
    }

    private void unreadCount(StandInServer.Call call, Store.User user) throws IOException {
        call.ok(unread(user));
    }

    private void readNotice(StandInServer.Call call, Store.User user) throws IOException {
        for (Store.Notice notice : noticesOf(user)) {
            if (String.valueOf(notice.messageId).equals(call.param("noticeId"))) {
                notice.readStatus = 1;
                call.ok(unread(user));
                return;
            }
        }
        call.fail(PARAM_ERROR, "消息不存在");
    }

    private void deleteNotices(StandInServer.Call call, Store.User user) throws IOException {
        List<String> ids = new ArrayList<>();
        for (String id : (call.param("ids") == null ? "" : call.param("ids")).split(",")) {
            ids.add(id.trim());
        }
        int deleted = 0;
        for (Store.Notice notice : noticesOf(user)) {
            if (ids.contains(String.valueOf(notice.messageId))) {
                notice.deleted = true;
                deleted++;
            }
        }
        if (deleted == 0) {
            call.fail(PARAM_ERROR, "消息不存在");
        } else {
            call.ok(deleted);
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
        List<Store.PointDetail> found = new ArrayList<>();
        for (Store.PointDetail detail : store.pointDetails) {
            long points = Store.integer(detail.operateMoney, 0);
            boolean type = Store.isBlank(operateType) || ("1".equals(operateType) && points > 0)
                    || ("2".equals(operateType) && points < 0);
            if (detail.userId.equals(user.userId) && type && store.now() - detail.time <= days * Store.DAY) {
                found.add(detail);
            }
        }
        found.sort(Comparator.<Store.PointDetail>comparingLong(d -> d.time).reversed());
        List<Object> beans = new ArrayList<>();
        for (Store.PointDetail detail : found) {
            Map<String, Object> bean = Store.bean("createTime", detail.time);
            bean.put("operateMoney", Store.integer(detail.operateMoney, 0) > 0 ? "+" + detail.operateMoney
                    : detail.operateMoney);
            bean.put("integralDes", detail.integralDes);
            bean.put("date", Store.time(detail.time));
            beans.add(bean);
        }
        call.page(beans, Store.integer(call.param("pageNum"), 1), Store.integer(call.param("pageSize"), 10));
    }

    private void cashBalance(StandInServer.Call call, Store.User user) throws IOException {
        java.math.BigDecimal balance = java.math.BigDecimal.ZERO;
        for (Store.Welfare card : store.welfare) {
            if (card.userId.equals(user.userId) && store.state(card) == 1) {
                balance = balance.add(Store.money(card.availableMoney));
            }
        }
        call.ok(Store.fmt(balance));
    }

    // ---------------------------------------------------------------- contents and settings

    private void statute(StandInServer.Call call) throws IOException {
        for (Store.Statute statute : store.statutes) {
            if (String.valueOf(statute.type).equals(call.param("type"))) {
                call.ok(Store.bean("content", statute.content));
                return;
            }
        }
        call.fail(PARAM_ERROR, "没有该条款");
    }

    private void serviceContent(StandInServer.Call call) throws IOException {
        for (JsonObject content : store.serviceContents) {
            if (content.get("shopType").getAsString().equals(call.param("shopType"))) {
                JsonObject bean = content.deepCopy();
                bean.remove("shopType");
                call.ok(bean);
                return;
            }
        }
        call.fail(PARAM_ERROR, "暂无联系方式");
    }

    private Store.Version newest(String channel) {
        Store.Version newest = null;
        for (Store.Version version : store.versions) {
            boolean fits = "*".equals(version.channel) || version.channel.equals(channel);
            if (fits && (newest == null || Store.integer(version.versionCode, 0) > Store.integer(newest.versionCode, 0))) {
                newest = version;
            }
        }
        return newest;
    }

    private void version(StandInServer.Call call) throws IOException {
        Store.Version version = newest(call.param("channel"));
        if (version == null) {
            call.fail(PARAM_ERROR, "没有版本信息");
            return;
        }
        Map<String, Object> bean = Store.bean("versionName", version.versionName, "versionCode", version.versionCode,
                "url", store.url("/download/goldcloud-" + version.versionCode + ".apk"));
        // forced only when the version says so and the app is older than it
        bean.put("forceUpdate", version.forceUpdate && Store.integer(call.param("version"), 0)
                < Store.integer(version.versionCode, 0));
        call.ok(bean);
    }

    /** /download/goldcloud-<versionCode>.apk: a small zip standing in for the APK of a known version. */
    private void apk(StandInServer.Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (Store.Version version : store.versions) {
            if (name.equals("goldcloud-" + version.versionCode + ".apk")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                    zip.write(("Manifest-Version: 1.0\nVersion-Name: " + version.versionName + "\nVersion-Code: "
                            + version.versionCode + "\n").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                call.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
                return;
            }
        }
        call.send(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
    }

    private void scm(StandInServer.Call call) throws IOException {
        call.ok(store.scm);
    }

    private void functions(StandInServer.Call call) throws IOException {
        call.ok(store.functions);
    }
}
