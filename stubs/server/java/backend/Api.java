// Backend stand-in: the routing table; generic collection handling plus the rules the app's screens rely on.
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Res;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static backend.BackendServer.map;
import static backend.Db.bool;
import static backend.Db.eq;
import static backend.Db.num;
import static backend.Db.str;

class Api {
    interface H {
        Res h(Req q);
    }

    static class Halt extends RuntimeException {
        final Res res;

        Halt(Res res) {
            super(null, null, false, false);
            this.res = res;
        }
    }

    private static class Route {
        final String method;
        final String[] segs;
        final H h;

        Route(String method, String path, H h) {
            this.method = method;
            this.segs = path.split("/");
            this.h = h;
        }
    }

    static final long DAY = 24L * 3600 * 1000;
    static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("addresses", "orders", "messages", "bank-cards", "subscriptions",
            "withdrawal-records", "wallet-logs", "credit-details", "credit-orders", "enrollments", "feedbacks", "resells", "locked-products"));
    static final Set<String> OLDEST_FIRST = new HashSet<>(Arrays.asList("markets", "product-categories", "product-specifications", "regions",
            "payments", "order-deposits", "customer-services", "shippings", "addresses", "stores", "comments", "short-descriptions"));
    static final Map<String, Object> STATE_NAMES = map("PENDING", "待付款", "SHIPPING", "待发货", "SHIPPED", "已发货", "FINISHED", "已完成",
            "CANCELLED", "已取消", "RETURNING", "退货中", "RETURNED", "已退货");

    private final BackendServer s;
    private final Db db;
    private final List<Route> routes = new ArrayList<>();

    Api(BackendServer s) {
        this.s = s;
        this.db = s.db;
        for (Map<String, Object> u : db.all("users")) if (u.get("im_token") != null) imAccount(u);
        routes();
    }

    synchronized Res handle(Req q) {
        q.user = q.key == null || q.key.isEmpty() ? null : db.first("users", "api_key", q.key);
        for (Route r : routes) {
            if (!r.method.equals(q.method) || r.segs.length != q.segs.length) continue;
            q.vars.clear();
            boolean ok = true;
            for (int i = 0; i < r.segs.length && ok; i++) {
                if (r.segs[i].startsWith("{")) q.vars.put(r.segs[i].substring(1, r.segs[i].length() - 1), q.segs[i].trim());
                else ok = r.segs[i].equals(q.segs[i].trim());
            }
            if (!ok) continue;
            try {
                return r.h.h(q);
            } catch (Halt h) {
                return h.res;
            }
        }
        return Res.error(404, 404000, "no route for " + q.method + " " + q.path);
    }

    private void on(String method, String path, H h) {
        routes.add(new Route(method, path, h));
    }

    private void crud(String path, final String coll, String ops) {
        final boolean newest = !OLDEST_FIRST.contains(coll);
        if (ops.contains("L")) on("GET", path, q -> {
            if (PRIVATE.contains(coll)) guard(q);
            return ok(outs(coll, db.query(scoped(coll, q), q.params, newest)));
        });
        if (ops.contains("C")) on("POST", path, q -> {
            guard(q);
            Map<String, Object> rec = rename(q.fields());
            rec.putIfAbsent("user_id", me(q).get("id"));
            return new Res(201, out(coll, db.insert(coll, rec)));
        });
        String one = path + "/{id}";
        if (ops.contains("G")) on("GET", one, q -> {
            if (PRIVATE.contains(coll)) guard(q);
            return ok(out(coll, must(find(coll, q))));
        });
        H upd = q -> ok(out(coll, update(owned(q, coll), q.fields())));
        if (ops.contains("U")) on("PUT", one, upd);
        if (ops.contains("U")) on("PATCH", one, upd);
        if (ops.contains("D")) on("DELETE", one, q -> {
            db.remove(coll, owned(q, coll));
            return none();
        });
    }

    // ---------------------------------------------------------------- helpers

    static Res ok(Object body) {
        return new Res(200, body);
    }

    static Res none(Object... effects) {
        return new Res(204, null);
    }

    static Halt fail(int status, int ext, String message) {
        return new Halt(Res.error(status, ext, message));
    }

    static Map<String, Object> must(Map<String, Object> r) {
        if (r == null) throw fail(404, 404000, "not found");
        return r;
    }

    Map<String, Object> me(Req q) {
        if (q.user == null) throw fail(401, 401000, "X-API-KEY missing or unknown");
        return q.user;
    }

    static boolean role(Map<String, Object> u, String... roles) {
        Object have = u == null ? null : u.get("roles");
        for (String r : roles) if (have instanceof List && ((List<?>) have).contains(r)) return true;
        return false;
    }

    static boolean admin(Map<String, Object> u) {
        return role(u, "ROLE_ADMIN", "ROLE_SUPER_ADMIN");
    }

    static boolean staff(Map<String, Object> u) {
        return role(u, "ROLE_ADMIN", "ROLE_SUPER_ADMIN", "ROLE_BUSINESS_MANAGER");
    }

    static boolean manages(Map<String, Object> u, Map<String, Object> store) {
        return store != null && (eq(store.get("owner_id"), u.get("id")) || eq(store.get("agent_id"), u.get("id")) || admin(u) || role(u, "ROLE_AGENT_MANAGER"));
    }

    /** Path variables user_id and store_id must name the caller or a store the caller manages. */
    Map<String, Object> guard(Req q) {
        Map<String, Object> u = me(q);
        if (q.vars.containsKey("user_id") && !eq(q.vars.get("user_id"), u.get("id")) && !staff(u)) throw fail(403, 403000, "not your account");
        if (q.vars.containsKey("store_id") && !manages(u, must(db.get("stores", q.vars.get("store_id"))))) throw fail(403, 403000, "not your store");
        return u;
    }

    List<Map<String, Object>> scoped(String coll, Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : db.all(coll)) {
            boolean ok = true;
            for (Map.Entry<String, String> v : q.vars.entrySet())
                if (v.getKey().endsWith("_id")) ok &= eq(r.get(v.getKey()), v.getValue());
            if (ok) out.add(r);
        }
        return out;
    }

    Map<String, Object> find(String coll, Req q) {
        for (Map<String, Object> r : scoped(coll, q)) if (eq(r.get("id"), q.vars.get("id"))) return r;
        return null;
    }

    Map<String, Object> owned(Req q, String coll) {
        Map<String, Object> u = guard(q), r = must(find(coll, q));
        if (r.containsKey("user_id") && !eq(r.get("user_id"), u.get("id")) && !staff(u) && !q.vars.containsKey("store_id")) throw fail(403, 403000, "not yours");
        return r;
    }

    static Map<String, Object> update(Map<String, Object> r, Map<String, Object> fields) {
        fields.remove("id");
        r.putAll(rename(fields));
        r.put("updated_at", Db.now(0));
        return r;
    }

    static Map<String, Object> rename(Map<String, Object> m) {
        String[][] names = {{"tuid", "to_user_id"}, {"related_product", "related_product_id"}, {"spec_id", "spec_ids"}, {"mob", "mobile"},
                {"bcid", "bank_card_id"}, {"default", "def"}, {"dest_region_id", "destination_id"}};
        for (String[] n : names) if (m.containsKey(n[0]) && !m.containsKey(n[1])) m.put(n[1], BackendServer.type(n[1], m.remove(n[0])));
        if (m.containsKey("spec_ids") && !(m.get("spec_ids") instanceof List)) m.put("spec_ids", new ArrayList<>(Arrays.asList(m.get("spec_ids"))));
        if (m.containsKey("product_ids") && !(m.get("product_ids") instanceof List)) m.put("product_ids", new ArrayList<>(Arrays.asList(m.get("product_ids"))));
        return m;
    }

    static List<Object> list(Object o) {
        if (o == null) return new ArrayList<>();
        if (o instanceof List) return new ArrayList<>((List<?>) o);
        List<Object> l = new ArrayList<>();
        for (String p : str(o).split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sub(Map<String, Object> r, String key) {
        Object v = r.get(key);
        if (!(v instanceof Map)) r.put(key, v = new LinkedHashMap<String, Object>());
        return (Map<String, Object>) v;
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    String upload(Req q) {
        if (q.files.isEmpty()) throw fail(400, 400000, "file part missing");
        List<Object> values = list(q.params.get(q.files.get(q.files.size() - 1)));
        return str(values.get(values.size() - 1));
    }

    // ---------------------------------------------------------------- views

    Map<String, Object> out(String coll, Map<String, Object> rec) {
        if (rec == null) return null;
        Map<String, Object> v = db.view(coll, rec, 0);
        if (rec.get("product_id") != null && !coll.equals("products")) v.put("product", product(db.get("products", rec.get("product_id")), 1));
        if (rec.get("region_id") != null) v.put("region_label", label(rec.get("region_id"), ""));
        switch (coll) {
            case "products":
                return product(rec, 0);
            case "addresses":
                v.put("full_address", label(rec.get("region_id"), "") + str(rec.get("address")));
                break;
            case "orders":
                List<Object> items = new ArrayList<>();
                for (Object i : list(rec.get("items"))) {
                    Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) i);
                    item.put("product", map("id", item.get("product_id")));
                    items.add(item);
                }
                v.put("items", items);
                break;
            case "timelines":
                v.put("comments", outs("comments", db.where("comments", "timeline_id", rec.get("id"))));
                v.put("total", db.where("likes", "target", "timelines", "target_id", rec.get("id")).size());
                break;
            case "requirements":
                v.put("fulfillments", outs("fulfillments", db.where("fulfillments", "requirement_id", rec.get("id"))));
                v.put("total", db.where("comments", "requirement_id", rec.get("id")).size());
                if (rec.get("related_product_id") != null) v.put("related_product", product(db.get("products", rec.get("related_product_id")), 1));
                break;
            case "fulfillments":
                if (rec.get("related_product_id") != null) v.put("related_product", product(db.get("products", rec.get("related_product_id")), 1));
                break;
            case "new-fulfillments":
                v.put("related_product", product(db.get("products", rec.get("product_id")), 1));
                break;
            case "new-requirements":
                List<Map<String, Object>> fs = db.where("new-fulfillments", "new_requirement_id", rec.get("id"));
                v.put("fulfillment_count", fs.size());
                v.put("fulfillments", outs("new-fulfillments", fs));
                v.put("specifications", specs(rec.get("spec_ids")));
                break;
            case "allocatings":
            case "allocating-enrollments":
                List<Map<String, Object>> ps = new ArrayList<>();
                Set<String> origins = new LinkedHashSet<>();
                for (Object pid : list(rec.get("product_ids"))) {
                    Map<String, Object> p = db.get("products", pid);
                    if (p == null) continue;
                    ps.add(product(p, 1));
                    origins.add(label(p.get("region_id"), ""));
                }
                v.put("products", ps);
                v.put("quantity", ps.size());
                v.put("origin_region_labels", new ArrayList<>(origins));
                v.put("destination_label", label(rec.get("destination_id"), ""));
                List<Map<String, Object>> imgs = new ArrayList<>();
                for (Object iid : list(rec.get("kept_image_ids"))) if (db.get("allocating-images", iid) != null) imgs.add(db.get("allocating-images", iid));
                imgs.addAll(db.where("allocating-images", coll.equals("allocatings") ? "allocating_id" : "allocating_enrollment_id", rec.get("id")));
                v.put("allocating_images", imgs);
                break;
            default:
        }
        return v;
    }

    List<Map<String, Object>> outs(String coll, List<Map<String, Object>> recs) {
        List<Map<String, Object>> o = new ArrayList<>();
        for (Map<String, Object> r : recs) o.add(out(coll, r));
        return o;
    }

    String label(Object regionId, String sep) {
        StringBuilder b = new StringBuilder();
        for (Object title : db.tree("regions", regionId)) b.append(title).append(sep);
        return b.toString();
    }

    List<Map<String, Object>> specs(Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : list(ids)) {
            Map<String, Object> r = db.get("product-specifications", id);
            if (r == null) continue;
            Map<String, Object> m = map("id", r.get("id"), "title", r.get("title"));
            Map<String, Object> parent = db.get("product-specifications", r.get("parent_id"));
            if (parent != null) m.put("parent", map("id", parent.get("id"), "title", parent.get("title")));
            out.add(m);
        }
        return out;
    }

    Map<String, Object> product(Map<String, Object> p, int depth) {
        if (p == null) return null;
        Map<String, Object> v = db.view("products", p, depth);
        List<Map<String, Object>> imgs = db.where("product-images", "product_id", p.get("id"));
        Map<String, Object> cover = imgs.isEmpty() ? null : imgs.get(0);
        for (Map<String, Object> i : imgs) if (bool(i.get("cover"))) cover = i;
        v.put("images", imgs);
        v.put("default_image", cover == null ? null : cover.get("source"));
        List<Map<String, Object>> vids = db.where("product-videos", "product_id", p.get("id"));
        if (!vids.isEmpty()) v.put("video", vids.get(vids.size() - 1));
        v.put("specifications", specs(p.get("spec_ids")));
        Map<String, Object> lock = activeLock(p.get("id"));
        v.put("locked", lock != null);
        if (lock != null) v.put("locked_product", db.view("locked-products", lock, 1));
        v.put("is_lent", lent(p));
        v.put("is_saleable", !bool(p.get("is_sold")) && !bool(p.get("booked")));
        v.put("created_at_short", str(p.get("created_at")).substring(5, 10));
        return v;
    }

    static boolean lent(Map<String, Object> p) {
        return num(p.get("lent_region_id")).longValue() > 0;
    }

    Map<String, Object> activeLock(Object pid) {
        for (Map<String, Object> l : db.where("locked-products", "product_id", pid, "state", "locked")) {
            if (Db.time(l.get("expired_at")) > System.currentTimeMillis()) return l;
            release(l, l.get("expired_at"));
        }
        return null;
    }

    static Object release(Map<String, Object> lock, Object at) {
        lock.put("state", "unlocked");
        lock.put("unlocked_at", at);
        return lock.put("reset_at", Db.now(Db.time(at) - System.currentTimeMillis() + DAY));
    }

    Map<String, Object> login(Map<String, Object> u) {
        imAccount(u);
        Map<String, Object> m = map("id", u.get("id"), "username", u.get("username"), "api_key", u.get("api_key"), "im_token", u.get("im_token"),
                "roles", u.get("roles"), "wechat_union_id", u.get("wechat_union_id"), "profile", u.get("profile"));
        Map<String, Object> store = db.first("stores", "owner_id", u.get("id"));
        if (store != null) m.put("store", map("id", store.get("id"), "title", store.get("title")));
        return m;
    }

    /** The user's IM account (the user id, with the token IM logins take), made known to the IM server under the user's name. */
    Map<String, Object> imAccount(Map<String, Object> u) {
        if (u.get("im_token") == null) u.put("im_token", UUID.randomUUID().toString());
        String account = str(u.get("id")), name = str(sub(u, "profile").get("display_name"));
        if (name == null) name = str(u.get("username"));
        UserService.registerAccount(account, name);
        return map("account", account, "im_token", u.get("im_token"), "name", name);
    }

    Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> v = db.view("users", u, 0);
        v.keySet().removeAll(Arrays.asList("wallet", "credit_account", "mobile"));
        Map<String, Object> store = db.first("stores", "owner_id", u.get("id"));
        if (store != null) v.put("store", db.view("stores", store, 1));
        return v;
    }

    // ---------------------------------------------------------------- products

    List<Map<String, Object>> products(Req q, List<Map<String, Object>> base, boolean publicList) {
        Map<String, Object> p = q.params;
        Map<String, Object> u = q.user;
        Map<String, Object> own = u == null ? null : db.first("stores", "owner_id", u.get("id"));
        List<Map<String, Object>> hits = new ArrayList<>();
        String kw = str(p.get("keyword"));
        for (Map<String, Object> r : base) {
            boolean ok = !publicList || p.containsKey("is_sold") || !bool(r.get("is_sold"));
            if (p.get("is_sold") != null) ok &= bool(r.get("is_sold")) == bool(p.get("is_sold"));
            if (p.get("is_saleable") != null) ok &= (!bool(r.get("is_sold")) && !bool(r.get("booked"))) == bool(p.get("is_saleable"));
            if (p.get("is_lent") != null) ok &= lent(r) == bool(p.get("is_lent"));
            for (String f : new String[]{"store_id", "market_id"}) if (p.get(f) != null && !str(p.get(f)).isEmpty()) ok &= eq(r.get(f), p.get(f));
            if (p.get("category_id") != null && num(p.get("category_id")).longValue() > 0)
                ok &= db.ancestors("product-categories", r.get("category_id")).contains(str(num(p.get("category_id")).longValue()));
            if (p.get("region_id") != null) ok &= db.ancestors("regions", r.get("region_id")).contains(str(num(p.get("region_id")).longValue()));
            Map<String, Object> st = db.get("stores", r.get("store_id"));
            if (p.get("grade_id") != null) ok &= st != null && eq(st.get("grade_id"), p.get("grade_id"));
            if (p.get("price_min") != null) ok &= num(r.get("price")).doubleValue() >= num(p.get("price_min")).doubleValue();
            if (p.get("price_max") != null && num(p.get("price_max")).doubleValue() > 0) ok &= num(r.get("price")).doubleValue() <= num(p.get("price_max")).doubleValue();
            if (p.get("ids") != null) ok &= Db.idList(p.get("ids")).contains(str(r.get("id")));
            if (bool(p.get("exclude_own_store_products")) && own != null) ok &= !eq(r.get("store_id"), own.get("id"));
            for (Object sid : list(p.get("spec_id"))) ok &= Db.idList(r.get("spec_ids")).contains(str(num(sid).longValue()));
            for (String f : new String[]{"color", "material", "size"}) {
                if (p.get(f) == null || str(p.get(f)).isEmpty()) continue;
                boolean hit = false;
                for (Map<String, Object> sp : specs(r.get("spec_ids"))) hit |= str(p.get(f)).equals(sp.get("title"));
                ok &= hit;
            }
            if (kw != null && !kw.isEmpty()) {
                String text = (str(r.get("title")) + " " + str(r.get("short_description")) + " " + str(r.get("description")) + " " + str(r.get("pn"))).toLowerCase();
                ok &= text.contains(kw.toLowerCase());
            }
            if (ok) hits.add(r);
        }
        Db.sort(hits, p.get("sort_by") == null ? "updated_at" : str(p.get("sort_by")), p.get("order") == null ? "DESC" : str(p.get("order")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : Db.page(hits, p)) out.add(product(r, 0));
        return out;
    }

    Map<String, Object> managedProduct(Req q) {
        Map<String, Object> u = me(q), p = must(db.get("products", q.vars.get("pid")));
        if (!manages(u, db.get("stores", p.get("store_id")))) throw fail(403, 403000, "not your product");
        return p;
    }

    Map<String, Object> storeOf(Req q) {
        Map<String, Object> u = me(q);
        Map<String, Object> store = q.vars.containsKey("store_id") ? db.get("stores", q.vars.get("store_id"))
                : q.params.get("store_id") != null ? db.get("stores", q.params.get("store_id")) : db.first("stores", "owner_id", u.get("id"));
        if (store == null) throw fail(404, 404000, "no store");
        if (!manages(u, store)) throw fail(403, 403000, "not your store");
        return store;
    }

    Map<String, Object> productFields(Req q) {
        Map<String, Object> f = rename(q.fields());
        for (String k : new String[]{"sid", "pid", "aid", "store_id", "images", "videoPath", "user_id"}) f.remove(k);
        return f;
    }

    // ---------------------------------------------------------------- auth

    Map<String, Object> checkSms(Req q) {
        String mobile = q.p("mobile"), code = q.p("code");
        if (code == null || !code.equals(s.smsCodes.get(mobile))) throw fail(400, 400101, "wrong SMS code");
        s.smsCodes.remove(mobile);
        return db.first("users", "mobile", mobile);
    }


    Map<String, Object> newUser(String mobile, String username, String password, Object inviterId) {
        String name = username != null ? username : mobile;
        Map<String, Object> profile = map("display_name", "用户" + (mobile == null ? name : mobile.substring(Math.max(0, mobile.length() - 4))),
                "avatar", null, "mobile", mobile, "verified", false, "mobile_bound", mobile != null);
        return db.insert("users", map("username", name, "password", password, "api_key", UUID.randomUUID().toString(),
                "im_token", UUID.randomUUID().toString(), "roles", new ArrayList<>(), "mobile", mobile, "inviter_id", inviterId, "profile", profile,
                "wallet", map("active", true, "amount", 0L), "credit_account", map("active", false, "points", 0L, "unsettled_points", 0L)));
    }

    static String code4() {
        return String.valueOf(1000 + new java.util.Random().nextInt(9000));
    }

    /** A live invitation for the mobile, with the given code if one is given. */
    Map<String, Object> invitation(String mobile, String code) {
        for (Map<String, Object> i : db.where("invitation-codes", "mobile", mobile, "used_at", null))
            if (Db.time(i.get("expired_at")) > System.currentTimeMillis() && (code == null || eq(i.get("code"), code))) return i;
        return null;
    }

    /** Registration by SMS: the code is the texted SMS code or the invitation code (which is texted too). */
    Res register(Req q) {
        Map<String, Object> inv = invitation(q.p("mobile"), q.p("code"));
        if (inv == null) {
            checkSms(q);
            inv = invitation(q.p("mobile"), q.p("invitation_code"));
        }
        if (inv == null && bool(sub(lookup("configurations", "name", "invitation"), "configs").get("enabled"))) throw fail(404, 404101, "no invitation for this mobile");
        Map<String, Object> u = newUser(q.p("mobile"), null, null, inv == null ? null : inv.get("inviter_id"));
        if (inv != null) inv.put("used_at", Db.now(0));
        s.smsCodes.remove(q.p("mobile"));
        return new Res(201, login(u));
    }

    Res smsLogin(Req q) {
        if (db.first("users", "mobile", q.p("mobile")) == null) return register(q);
        return ok(login(checkSms(q)));
    }

    // ---------------------------------------------------------------- orders

    Map<String, Object> order(Req q, boolean asStore) {
        Map<String, Object> u = guard(q), o = must(find("orders", q));
        if (!asStore && !eq(o.get("user_id"), u.get("id")) && !staff(u)) throw fail(403, 403000, "not your order");
        return o;
    }

    void setState(Map<String, Object> o, String state) {
        o.put("state", state);
        o.put("state_name", STATE_NAMES.get(state));
        o.put("updated_at", Db.now(0));
    }

    Res createOrder(Req q) {
        Map<String, Object> u = guard(q);
        List<Object> pids = list(q.params.get("product_id"));
        if (pids.isEmpty()) throw fail(400, 400201, "product_id required");
        List<Map<String, Object>> ps = new ArrayList<>(), items = new ArrayList<>();
        double price = 0;
        for (Object pid : pids) {
            Map<String, Object> p = db.get("products", pid);
            if (p == null) throw fail(404, 404201, "no product " + pid);
            if (bool(p.get("is_sold")) || bool(p.get("booked"))) throw fail(409, 409201, "product not for sale");
            Map<String, Object> lock = activeLock(pid);
            if (lock != null && !eq(lock.get("user_id"), u.get("id"))) throw fail(423, 423201, "locked by another user");
            ps.add(p);
            price += num(p.get("price")).doubleValue();
            // one piece per item: its subtotal is its price
            items.add(map("product_id", p.get("id"), "title", p.get("title"), "price", p.get("price"), "quantity", 1L, "subtotal", p.get("price"), "product", product(p, 1)));
        }
        Map<String, Object> address = db.get("addresses", q.params.get("address_id"));
        if (address == null || !eq(address.get("user_id"), u.get("id"))) throw fail(400, 400202, "address required");
        Map<String, Object> shipping = db.get("shippings", q.params.get("shipping_id"));
        double fee = shipping == null ? 0 : fee(shipping, address.get("region_id"));
        double total = price + fee;
        Map<String, Object> wallet = sub(u, "wallet"), credit = sub(u, "credit_account");
        double coins = num(q.params.get("dorrefen_coins")).doubleValue();
        long points = num(q.params.get("use_credit_points")).longValue();
        if (coins < 0 || coins > num(wallet.get("amount")).doubleValue()) throw fail(400, 400203, "not enough coins");
        if (points < 0 || points > num(credit.get("points")).longValue()) throw fail(400, 400204, "not enough credit points");
        coins = Math.min(coins, total);
        double ratio = num(db.all("credit-points").get(0).get("expenses_ratio")).doubleValue();
        double creditAmount = Math.min(points * ratio, total - coins);
        double amount = round2(total - coins - creditAmount), deposit = 0;
        if (bool(q.params.get("use_deposit"))) {
            Map<String, Object> rule = null;
            for (Map<String, Object> d : db.all("order-deposits"))
                if (total > num(d.get("start")).doubleValue() && total < num(d.get("end")).doubleValue()) rule = d;
            if (rule == null) throw fail(400, 400205, "no deposit for this amount");
            deposit = round2(Math.min(amount * num(rule.get("ratio")).doubleValue(), num(rule.get("max")).doubleValue()));
        }
        Map<String, Object> o = map("user_id", u.get("id"), "store_id", ps.get(0).get("store_id"), "out_trade_no", "T" + System.currentTimeMillis(),
                "items", items, "price", round2(price), "amount", amount, "total", round2(total), "deposit", deposit, "use_deposit", deposit > 0,
                "pay_amount", deposit > 0 ? deposit : amount, "credit_points", points, "credit_amount", round2(creditAmount),
                "use_credit_point", points > 0, "use_coins", coins, "payment_id", q.params.get("payment_id") == null ? null : num(q.params.get("payment_id")).longValue(),
                "shipment", map("consignee", address.get("consignee"), "mobile", address.get("mobile"), "fee", fee,
                        "full_address", label(address.get("region_id"), "") + str(address.get("address")),
                        "shipping", shipping == null ? null : map("id", shipping.get("id"), "title", shipping.get("title"))));
        setState(o, amount == 0 ? "SHIPPING" : "PENDING");
        wallet.put("amount", round2(num(wallet.get("amount")).doubleValue() - coins));
        credit.put("points", num(credit.get("points")).longValue() - points);
        for (Map<String, Object> p : ps) {
            p.put("booked", true);
            if (amount == 0) p.put("is_sold", true);
        }
        return new Res(201, db.view("orders", db.insert("orders", o), 0));
    }

    double fee(Map<String, Object> shipping, Object regionId) {
        Map<String, Object> store = db.get("stores", shipping.get("store_id"));
        List<Object> a = db.tree("regions", regionId), b = db.tree("regions", store == null ? null : store.get("region_id"));
        boolean same = !a.isEmpty() && !b.isEmpty() && eq(a.get(0), b.get(0));
        return num(shipping.get(same ? "same_province_fee" : "difference_province_fee")).doubleValue();
    }

    /** The pay parameters of an unpaid order, or of a store application in the paying state (its grade's fee); nothing is paid here. */
    Res pay(Req q) {
        Map<String, Object> u = me(q), o = db.get("orders", q.vars.get("id"));
        String kind = o != null ? "order" : "enrollment";
        if (o == null) o = must(db.get("enrollments", q.vars.get("id")));
        if (!eq(o.get("user_id"), u.get("id"))) throw fail(403, 403000, "not your " + kind);
        if (!(kind.equals("order") ? "PENDING" : "paying").equals(o.get("state"))) throw fail(409, 409301, kind + " is not awaiting payment");
        Map<String, Object> pay = db.get("payments", o.get("payment_id"));
        if (pay == null) throw fail(400, 400302, "no payment way chosen");
        if (kind.equals("enrollment")) o.putIfAbsent("out_trade_no", "T" + System.currentTimeMillis());
        String code = str(pay.get("code")), no = str(o.get("out_trade_no"));
        Object amount = kind.equals("order") ? o.get("pay_amount") : must(db.get("store-grades", o.get("grade_id"))).get("price");
        Map<String, Object> body;
        if (code.equals("wechat")) {
            long ts = System.currentTimeMillis() / 1000;
            // The sign is the uppercase hex of a Java hashCode of the trade number, timestamp and
            // amount, and prepay_id is made from the trade number. WeChat Pay issues the prepay id
            // from its own order call and expects an MD5 or HMAC-SHA256 signature over the sorted
            // parameters and the merchant key.
            body = map("prepay_id", "wx" + no, "mch_id", "1000000001", "nonce", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(ts),
                    "sign", Integer.toHexString((no + ts + amount).hashCode()).toUpperCase());
        } else if (code.equals("unionpay")) {
            // tn is built here from the trade number without its leading letter, followed by the
            // record id. UnionPay hands out the transaction number from its own order request.
            body = map("tn", no.substring(1) + o.get("id"));
        } else {
            // The string carries only biz_content and method, with no signature or URL encoding.
            // Alipay's app-pay order string also needs app_id, charset, sign_type, timestamp and
            // version, plus an RSA or RSA2 sign.
            body = map("order_info_str", "biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + kind + " " + o.get("id") + "\"}&method=alipay.trade.app.pay");
        }
        db.insert("pay-requests", map(kind + "_id", o.get("id"), "payment_id", o.get("payment_id"), "amount", amount));
        return ok(body);
    }

    Res changeOrder(Req q) {
        Map<String, Object> o = order(q, false);
        String action = q.p("action"), state = str(o.get("state"));
        if (q.params.get("payment_id") != null) o.put("payment_id", num(q.params.get("payment_id")).longValue());
        if ("cancel".equals(action)) {
            if (!state.equals("PENDING")) throw fail(409, 409302, "only unpaid orders can be cancelled");
            Map<String, Object> u = db.get("users", o.get("user_id"));
            sub(u, "wallet").put("amount", round2(num(sub(u, "wallet").get("amount")).doubleValue() + num(o.get("use_coins")).doubleValue()));
            sub(u, "credit_account").put("points", num(sub(u, "credit_account").get("points")).longValue() + num(o.get("credit_points")).longValue());
            for (Object item : list(o.get("items"))) {
                Map<String, Object> p = db.get("products", ((Map<?, ?>) item).get("product_id"));
                if (p != null) p.put("booked", false);
            }
            setState(o, "CANCELLED");
        } else if ("receive".equals(action)) {
            if (!state.equals("SHIPPED")) throw fail(409, 409303, "order is not shipped");
            setState(o, "FINISHED");
        } else if (action != null) throw fail(400, 400301, "unknown action");
        return none();
    }

    // ---------------------------------------------------------------- transshipments

    String changes(Map<String, Object> before, Map<String, Object> f) {
        StringBuilder b = new StringBuilder();
        String[][] names = {{"sender", "发货人"}, {"consignee", "收货人"}, {"destination_id", "目的地"}, {"remark", "备注"}, {"product_ids", "商品"}};
        for (String[] n : names) {
            if (!f.containsKey(n[0]) || str(f.get(n[0])).equals(str(before.get(n[0])))) continue;
            Object from = before.get(n[0]), to = f.get(n[0]);
            if (n[0].equals("destination_id")) {
                from = label(from, "");
                to = label(to, "");
            }
            b.append(b.length() == 0 ? "" : "；").append(n[1]).append("：").append(from).append(" → ").append(to);
        }
        return b.toString();
    }

    Map<String, Object> amend(Map<String, Object> alloc, Map<String, Object> f, Object by) {
        f.keySet().retainAll(Arrays.asList("sender", "consignee", "destination_id", "remark", "product_ids"));
        String text = changes(alloc, f);
        alloc.putAll(f);
        alloc.put("updated_at", Db.now(0));
        if (!text.isEmpty()) db.insert("allocating-records", map("allocating_id", alloc.get("id"), "user_id", by, "change_record", text));
        return alloc;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // start-up, catalogue and configuration
        crud("markets", "markets", "L");
        on("GET", "markets/{market_id}/products", q -> ok(products(q, db.where("products", "market_id", q.vars.get("market_id")), true)));
        on("GET", "recommended-products", q -> ok(products(q, db.where("products", "recommended", true), true)));
        on("GET", "products", q -> ok(products(q, db.all("products"), true)));
        on("GET", "products/{id}", q -> ok(product(visit(must(db.get("products", q.vars.get("id")))), 0)));
        on("GET", "product-categories", q -> ok(db.children("product-categories", 0L)));
        on("GET", "product-specifications", q -> ok(db.children("product-specifications", 0L)));
        on("GET", "product-specifications/{id}/children", q -> ok(db.children("product-specifications", num(q.vars.get("id")).longValue())));
        on("GET", "region/{id}/children", q -> {
            List<Map<String, Object>> children = db.children("regions", num(q.vars.get("id")).longValue());
            if (children.isEmpty()) throw fail(404, 404000, "no child regions");
            return ok(children);
        });
        crud("store-grades", "store-grades", "L");
        crud("payments", "payments", "L");
        crud("order-deposits", "order-deposits", "L");
        on("GET", "credit-points/configuration", q -> ok(db.all("credit-points").get(0)));
        on("GET", "app/configurations/{id}", q -> ok(must(lookup("configurations", "name", q.vars.get("id")))));
        on("GET", "customer-services", q -> {
            Object store = null;
            if (q.params.get("product_id") != null) store = must(db.get("products", q.params.get("product_id"))).get("store_id");
            List<Map<String, Object>> l = store == null ? new ArrayList<>() : db.where("customer-services", "store_id", store);
            return ok(outs("customer-services", l.isEmpty() ? db.where("customer-services", "store_id", null) : l));
        });
        on("GET", "apps/{app}/platforms/{platform}/version", q -> {
            List<Map<String, Object>> l = db.where("app-versions", "platform", q.vars.get("platform"));
            if (l.isEmpty()) throw fail(404, 404000, "no version");
            Db.sort(l, "id", "DESC");
            return ok(l.get(0));
        });
        on("GET", "articles/{id}", q -> ok(must(lookup("articles", "alias", q.vars.get("id")))));
        crud("announcements", "announcements", "L");
        crud("system/short-descriptions", "system-short-descriptions", "L");

        // sign-in and accounts
        on("GET", "mobiles/{mobile}", q -> none(must(db.first("users", "mobile", q.vars.get("mobile")))));
        on("POST", "sms-verication", q -> {
            String mobile = q.p("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw fail(400, 400100, "invalid mobile");
            Long last = s.smsSentAt.get(mobile);
            if (last != null && System.currentTimeMillis() - last < 60000) throw fail(403, 403101, "SMS requested too often");
            s.issueSms(mobile, code4());
            return none();
        });
        on("POST", "invitation-codes", q -> {
            String mobile = q.p("mobile");
            Map<String, Object> inviter = must(db.first("users", "mobile", q.p("inviter_mobile")));
            if (!role(inviter, "ROLE_BUSINESS_MANAGER", "ROLE_ADMIN", "ROLE_SUPER_ADMIN") || db.first("users", "mobile", mobile) != null)
                throw fail(400, 400110, "inviter is not a salesman or mobile already registered");
            String code = code4();
            db.insert("invitation-codes", map("mobile", mobile, "code", code, "inviter_id", inviter.get("id"), "expired_at", Db.now(DAY)));
            s.issueSms(mobile, code);
            return new Res(201, map("code", code, "mobile", mobile));
        });
        on("GET", "mobiles/{mobile}/invitation-codes/{code}", q -> {
            if (invitation(q.vars.get("mobile"), q.vars.get("code")) != null) return none();
            throw fail(404, 404102, "invitation code unknown or expired");
        });
        on("POST", "v2/sms/login", this::smsLogin);
        on("POST", "v2/sns/login", q -> {
            throw fail(400, 400102, "WeChat account cannot be verified");
        });
        on("POST", "account/login", q -> {
            String account = q.p("account");
            Map<String, Object> u = db.first("users", "username", account);
            if (u == null) u = db.first("users", "mobile", account);
            if (u == null) throw fail(404, 404101, "no such account");
            if (u.get("password") == null || !u.get("password").equals(q.p("password"))) throw fail(403, 403103, "wrong password");
            return ok(login(u));
        });
        on("POST", "find-password", q -> {
            Map<String, Object> u = must(db.first("users", "mobile", q.p("mobile")));
            checkSms(q);
            if (q.p("password") == null || q.p("password").length() < 6) throw fail(400, 400104, "password too short");
            u.put("password", q.p("password"));
            return none();
        });
        on("POST", "token", q -> ok(login(me(q))));
        on("POST", "v2/users/{user_id}/im/user/create", q -> {
            guard(q);
            return ok(imAccount(must(db.get("users", q.vars.get("user_id")))));
        });
        on("POST", "bind-mobile", q -> {
            Map<String, Object> u = me(q), other = checkSms(q);
            if (other != null && other != u) throw fail(403, 403102, "mobile bound to another account");
            return none(u.put("mobile", q.p("mobile")), sub(u, "profile").put("mobile", q.p("mobile")), sub(u, "profile").put("mobile_bound", true));
        });
        on("DELETE", "users/{user_id}/mobile", q -> none(guard(q).put("mobile", null), sub(q.user, "profile").put("mobile", null), sub(q.user, "profile").put("mobile_bound", false)));
        on("DELETE", "users/{user_id}/social-connections/{type}", q -> none(guard(q).put("wechat_union_id", null)));
        on("POST", "users", q -> {
            staffer(q);
            String mobile = q.p("mobile"), username = q.p("username");
            if (mobile != null && !mobile.isEmpty() && db.first("users", "mobile", mobile) != null) throw fail(406, 406101, "mobile registered");
            if (db.first("users", "username", username != null ? username : mobile) != null) throw fail(409, 409101, "username taken");
            return new Res(201, publicUser(newUser(mobile == null || mobile.isEmpty() ? null : mobile, username, q.p("password"), me(q).get("id"))));
        });

        // users
        on("GET", "v2/users/{id}", q -> ok(publicUser(must(db.get("users", q.vars.get("id"))))));
        on("GET", "v2/users", q -> ok(db.query(db.all("users"), q.params, false).stream().map(this::publicUser).collect(Collectors.toList())));
        on("GET", "users/{user_id}/profile", q -> ok(must(db.get("users", q.vars.get("user_id"))).get("profile")));
        on("PUT", "users/{user_id}/profile", q -> {
            Map<String, Object> profile = sub(guard(q), "profile");
            for (String k : new String[]{"display_name", "android_version"}) if (q.params.containsKey(k)) profile.put(k, q.params.get(k));
            return ok(profile);
        });
        on("GET", "user/stats", q -> {
            Object id = me(q).get("id");
            return ok(map("favorite_products", db.where("favorite-products", "user_id", id).size(),
                    "followers", db.where("follows", "following_user_id", id).size(), "followings", db.where("follows", "user_id", id).size()));
        });
        on("POST", "user/avatar", q -> {
            sub(me(q), "profile").put("avatar", upload(q));
            return ok(q.user.get("profile"));
        });
        on("GET", "users/{user_id}/wallet", q -> ok(guard(q).get("wallet")));
        on("GET", "users/{user_id}/credit-account", q -> ok(guard(q).get("credit_account")));
        crud("users/{user_id}/wallet-logs", "wallet-logs", "L");
        crud("users/{user_id}/credit-details", "credit-details", "L");
        crud("users/{user_id}/credit-orders", "credit-orders", "L");
        crud("users/{user_id}/bank-cards", "bank-cards", "LCUD");
        crud("users/{user_id}/withdrawal-records", "withdrawal-records", "L");
        on("POST", "users/{user_id}/withdrawal-records", q -> {
            Map<String, Object> wallet = sub(guard(q), "wallet");
            double amount = num(q.params.get("amount")).doubleValue();
            if (amount <= 0 || amount > num(wallet.get("amount")).doubleValue()) throw fail(400, 400401, "amount exceeds balance");
            must(db.get("bank-cards", q.params.get("bcid")));
            wallet.put("amount", round2(num(wallet.get("amount")).doubleValue() - amount));
            db.insert("wallet-logs", map("user_id", me(q).get("id"), "type", "withdrawal", "amount", -amount, "content", "提现"));
            return new Res(201, db.insert("withdrawal-records", map("user_id", me(q).get("id"), "amount", amount, "bank_card_id", num(q.params.get("bcid")).longValue(), "state", "pending")));
        });
        on("POST", "v2/users/{user_id}/addresses", this::saveAddress);
        on("PUT", "users/{user_id}/addresses/{id}", this::saveAddress);
        crud("users/{user_id}/addresses", "addresses", "LD");
        crud("users/{user_id}/feedbacks", "feedbacks", "C");
        crud("users/{user_id}/messages", "messages", "LUD");
        crud("users/{user_id}/resells", "resells", "LCD");
        crud("users/{user_id}/short-descriptions", "short-descriptions", "LCUD");
        crud("users/{user_id}/subscriptions", "subscriptions", "LUD");
        on("POST", "users/{user_id}/subscriptions", q -> {
            if (db.where("subscriptions", "user_id", guard(q).get("id")).size() >= 10) throw fail(400, 400501, "at most 10 subscriptions");
            return new Res(201, db.insert("subscriptions", rename(q.fields())));
        });
        on("GET", "users/{user_id}/subscriptions/{id}/products", q -> {
            Map<String, Object> sub = must(find("subscriptions", q));
            for (String[] k : new String[][]{{"category_id", "category_id"}, {"region_id", "region_id"}, {"min_price", "price_min"}, {"max_price", "price_max"},
                    {"color", "color"}, {"material", "material"}, {"size", "size"}})
                if (sub.get(k[0]) != null) q.params.put(k[1], sub.get(k[0]));
            return ok(products(q, db.all("products"), true));
        });

        // favourites and follows
        on("GET", "user/favorite-products", q -> ok(outs("favorite-products", db.query(db.where("favorite-products", "user_id", me(q).get("id")), q.params, true))));
        on("POST", "user/favorite-products", q -> favor(me(q), q.params.get("product_id")));
        on("DELETE", "user/favorite-products/{id}", q -> none(db.remove("favorite-products", mine(q, must(db.get("favorite-products", q.vars.get("id")))))));
        on("GET", "users/{user_id}/favorite-products", q -> ok(map("products", ids("favorite-products", "product_id", guard(q).get("id")))));
        on("POST", "users/{user_id}/favorite-products/{pid}", q -> favor(guard(q), q.vars.get("pid")));
        on("GET", "users/{user_id}/favorite-stores", q -> ok(map("stores", ids("favorite-stores", "store_id", guard(q).get("id")))));
        on("POST", "users/{user_id}/favorite-stores/{sid}", q -> {
            Object uid = guard(q).get("id"), sid = must(db.get("stores", q.vars.get("sid"))).get("id");
            if (db.where("favorite-stores", "user_id", uid, "store_id", sid).isEmpty()) db.insert("favorite-stores", map("user_id", uid, "store_id", sid));
            return none();
        });
        on("DELETE", "users/{user_id}/favorite-stores/{sid}", q -> none(db.all("favorite-stores").removeAll(db.where("favorite-stores", "user_id", guard(q).get("id"), "store_id", q.vars.get("sid")))));
        on("GET", "users/{uid}/followings", q -> ok(outs("follows", db.query(db.where("follows", "user_id", q.vars.get("uid")), q.params, true))));
        on("GET", "users/{uid}/followers", q -> ok(outs("follows", db.query(db.where("follows", "following_user_id", q.vars.get("uid")), q.params, true))));
        on("POST", "users/{user_id}/followings", q -> {
            Map<String, Object> u = guard(q);
            Object fuid = num(q.params.get("fuid")).longValue();
            must(db.get("users", fuid));
            if (eq(fuid, u.get("id")) || !db.where("follows", "user_id", u.get("id"), "following_user_id", fuid).isEmpty()) throw fail(400, 400601, "already following");
            db.insert("follows", map("user_id", u.get("id"), "following_user_id", fuid));
            return none();
        });
        // The follow of that user: 200 with it when the caller follows them, 404 when not.
        on("GET", "users/{user_id}/followings/{fuid}", q -> {
            Map<String, Object> u = guard(q), other = must(db.get("users", q.vars.get("fuid")));
            if (db.where("follows", "user_id", u.get("id"), "following_user_id", other.get("id")).isEmpty()) throw fail(404, 404601, "not following");
            return ok(map("user", publicUser(u), "following_user", publicUser(other)));
        });
        on("DELETE", "users/{user_id}/followings/{fuid}", q -> none(db.all("follows").removeAll(db.where("follows", "user_id", guard(q).get("id"), "following_user_id", q.vars.get("fuid")))));
        on("GET", "users/{user_id}/following/products", q -> ok(products(q, followed(q, "products"), true)));
        on("GET", "users/{user_id}/following/timelines", q -> ok(outs("timelines", db.query(followed(q, "timelines"), q.params, true))));
        on("GET", "users/{user_id}/following/requirements", q -> ok(outs("requirements", db.query(followed(q, "requirements"), q.params, true))));
        on("GET", "users/{user_id}/following/factory-products", q -> ok(outs("factory-products", db.query(followed(q, "factory-products"), q.params, true))));

        // locks
        on("POST", "users/{user_id}/locked-products", q -> {
            Map<String, Object> u = guard(q), p = must(db.get("products", q.params.get("product_id")));
            if (!bool(sub(u, "profile").get("verified"))) throw fail(403, 403201, "real-name verification required to lock");
            if (activeLock(p.get("id")) != null) throw fail(423, 423101, "already locked");
            for (Map<String, Object> l : db.where("locked-products", "user_id", u.get("id"), "product_id", p.get("id")))
                if (Db.time(l.get("reset_at")) > System.currentTimeMillis()) throw fail(406, 406201, "cooling down until " + l.get("reset_at"));
            return new Res(201, out("locked-products", db.insert("locked-products", map("user_id", u.get("id"), "product_id", p.get("id"),
                    "state", "locked", "locked_at", Db.now(0), "expired_at", Db.now(3 * DAY)))));
        });
        on("GET", "users/{user_id}/locked-products", q -> {
            guard(q);
            return ok(outs("locked-products", db.query(locks(scoped("locked-products", q)), q.params, true)));
        });
        on("PUT", "users/{user_id}/locked-products/{id}", q -> none(release(held(owned(q, "locked-products")), Db.now(0))));
        on("GET", "locked-products", q -> {
            staffer(q);
            return ok(outs("locked-products", db.query(locks(db.all("locked-products")), q.params, true)));
        });
        on("PUT", "locked-products/{id}", q -> {
            staffer(q);
            Map<String, Object> l = held(must(db.get("locked-products", q.vars.get("id"))));
            if ("extend".equals(q.p("action"))) l.put("expired_at", Db.now(Db.time(l.get("expired_at")) - System.currentTimeMillis() + 7 * DAY));
            else if ("unlock".equals(q.p("action"))) release(l, Db.now(0));
            else throw fail(400, 400301, "unknown action");
            return none();
        });

        // stores and store products
        on("GET", "stores", q -> {
            if (q.params.containsKey("grade")) q.params.put("grade_id", q.params.remove("grade"));
            List<Map<String, Object>> l = db.query(db.all("stores"), q.params, false);
            return l.isEmpty() && (q.params.containsKey("keyword") || q.params.containsKey("title")) ? new Res(404, new ArrayList<>()) : ok(outs("stores", l));
        });
        crud("stores", "stores", "G");
        on("GET", "users/{user_id}/store", q -> ok(out("stores", must(db.first("stores", "owner_id", q.vars.get("user_id"))))));
        on("PUT", "users/{user_id}/stores/{store_id}", q -> {
            guard(q);
            Map<String, Object> f = q.fields();
            f.keySet().removeAll(Arrays.asList("user_id", "store_id", "owner_id", "grade_id", "business_manager_id", "agent_id"));
            return ok(out("stores", update(db.get("stores", q.vars.get("store_id")), f)));
        });
        for (String image : new String[]{"logo", "banner"}) on("POST", "stores/{store_id}/" + image, q -> none(guard(q), db.get("stores", q.vars.get("store_id")).put(image, upload(q))));
        on("GET", "stores/{id}/stat", q -> {
            Map<String, Object> st = must(db.get("stores", q.vars.get("id")));
            int fresh = 0;
            for (Map<String, Object> p : db.where("products", "store_id", st.get("id")))
                if (Db.time(p.get("created_at")) > System.currentTimeMillis() - 7 * DAY) fresh++;
            return ok(map("followers", db.where("follows", "following_user_id", st.get("owner_id")).size(), "new_products", fresh,
                    "timelines", db.where("timelines", "user_id", st.get("owner_id")).size(), "total_products", db.where("products", "store_id", st.get("id")).size()));
        });
        H usage = q -> {
            Map<String, Object> st = storeOf(q), grade = db.get("store-grades", st.get("grade_id"));
            long max = grade == null ? 0 : num(grade.get("max_products")).longValue();
            return ok(map("is_exceeded", db.where("products", "store_id", st.get("id")).size() >= max, "max", max));
        };
        on("GET", "stores/{store_id}/product-usage", usage);
        on("GET", "agents/{aid}/stores/{store_id}/product-usage", usage);
        on("GET", "stores/{store_id}/products", q -> ok(products(q, db.where("products", "store_id", q.vars.get("store_id")), true)));
        on("GET", "store/products", q -> ok(products(q, db.where("products", "store_id", storeOf(q).get("id")), false)));
        on("GET", "agent/products", q -> ok(products(q, db.where("products", "store_id", storeOf(q).get("id")), false)));
        for (String path : new String[]{"store/products/{pid}", "agent/products/{pid}", "agents/{aid}/stores/{sid}/products/{pid}"})
            on("GET", path, q -> ok(product(managedProduct(q), 0)));
        H create = q -> {
            Map<String, Object> st = storeOf(q), f = productFields(q);
            f.put("store_id", st.get("id"));
            f.putIfAbsent("market_id", st.get("market_id"));
            f.putIfAbsent("is_sold", false);
            Map<String, Object> grade = db.get("store-grades", st.get("grade_id"));
            if (grade != null && db.where("products", "store_id", st.get("id")).size() >= num(grade.get("max_products")).longValue()) throw fail(403, 403301, "product limit of the store grade reached");
            return new Res(201, product(db.insert("products", f), 0));
        };
        on("POST", "stores/{store_id}/products", create);
        on("POST", "agents/{aid}/stores/{store_id}/products", create);
        H edit = q -> {
            Map<String, Object> p = managedProduct(q), f = productFields(q);
            if (f.get("cover_image_id") != null)
                for (Map<String, Object> i : db.where("product-images", "product_id", p.get("id"))) i.put("cover", eq(i.get("id"), f.get("cover_image_id")));
            return ok(product(update(p, f), 0));
        };
        for (String path : new String[]{"store/products/{pid}", "agent/products/{pid}"}) on("PUT", path, edit);
        on("PATCH", "products/{pid}", edit);
        on("PUT", "stores/{store_id}/products", q -> {
            for (Map<String, Object> p : db.where("products", "store_id", storeOf(q).get("id")))
                if (!bool(q.params.get("unsold_only")) || !bool(p.get("is_sold"))) p.put("updated_at", Db.now(0));
            return none();
        });
        H remove = q -> none(db.remove("products", managedProduct(q)), db.all("product-images").removeAll(db.where("product-images", "product_id", q.vars.get("pid"))));
        on("DELETE", "stores/{sid}/products/{pid}", remove);
        on("DELETE", "agents/{aid}/stores/{sid}/products/{pid}", remove);
        H image = q -> {
            Map<String, Object> p = managedProduct(q);
            boolean cover = bool(q.params.get("cover"));
            if (cover) for (Map<String, Object> i : db.where("product-images", "product_id", p.get("id"))) i.put("cover", false);
            String url = upload(q);
            return new Res(201, db.insert("product-images", map("product_id", p.get("id"), "source", url, "thumb", url, "cover", cover)));
        };
        on("POST", "store/products/{pid}/images", image);
        on("POST", "agent/products/{pid}/images", image);
        H video = q -> new Res(201, db.insert("product-videos", map("product_id", managedProduct(q).get("id"), "source", upload(q), "thumb", upload(q))));
        on("POST", "stores/{sid}/products/{pid}/videos", video);
        on("POST", "agents/{aid}/stores/{sid}/products/{pid}/videos", video);
        for (String kind : new String[]{"images", "videos"}) {
            final String coll = kind.equals("images") ? "product-images" : "product-videos";
            H del = q -> none(db.all(coll).removeAll(db.where(coll, "product_id", managedProduct(q).get("id"), "id", q.vars.get("iid"))));
            on("DELETE", "stores/{sid}/products/{pid}/" + kind + "/{iid}", del);
            on("DELETE", "agents/{aid}/stores/{sid}/products/{pid}/" + kind + "/{iid}", del);
        }
        crud("stores/{store_id}/shippings", "shippings", "LGCUD");
        on("GET", "shippings/{id}/region/{region_id}/fee", q -> ok(map("fee", fee(must(db.get("shippings", q.vars.get("id"))), q.vars.get("region_id")))));
        on("GET", "agents/{agent_id}/stores", q -> ok(outs("stores", db.query(scoped("stores", q), q.params, false))));
        crud("business-managers/{business_manager_id}/stores", "stores", "LG");
        on("POST", "business-managers/{bm}/invitation", q -> new Res(201, db.insert("business-invitations", map("business_manager_id", staffer(q).get("id"),
                "user_id", must(db.get("users", q.params.get("user_id"))).get("id")))));

        // orders and payment
        on("POST", "v3/users/{user_id}/orders", this::createOrder);
        crud("users/{user_id}/orders", "orders", "LG");
        on("PUT", "users/{user_id}/orders/{id}", this::changeOrder);
        on("DELETE", "users/{user_id}/orders/{id}", q -> {
            if (!Arrays.asList("CANCELLED", "FINISHED").contains(order(q, false).get("state"))) throw fail(409, 409304, "order still open");
            return none(db.remove("orders", order(q, false)));
        });
        on("GET", "users/{user_id}/orders/{id}/express", q -> {
            Map<String, Object> found = must(db.get("orders", q.vars.get("id")));
            Map<String, Object> o = manages(guard(q), db.get("stores", found.get("store_id"))) ? found : order(q, false);
            List<Map<String, Object>> steps = new ArrayList<>();
            if (o.get("shipped_at") != null) steps.add(map("time", o.get("shipped_at"), "content", "商家已发货，运单号 " + o.get("tracking_no")));
            if ("FINISHED".equals(o.get("state"))) steps.add(0, map("time", o.get("updated_at"), "content", "已签收"));
            return ok(map("tracking_no", o.get("tracking_no"), "timelines", steps));
        });
        crud("stores/{store_id}/orders", "orders", "LG");
        on("PUT", "stores/{store_id}/orders/{id}", q -> {
            Map<String, Object> o = order(q, true);
            if (!"ship".equals(q.p("action"))) throw fail(400, 400301, "unknown action");
            if (!"SHIPPING".equals(o.get("state"))) throw fail(409, 409305, "order is not paid");
            setState(o, "SHIPPED");
            return none(o.put("tracking_no", q.p("tracking_no")), o.put("shipped_at", Db.now(0)));
        });
        on("POST", "orders/{id}/pay", this::pay);

        // requirements, fulfilments, comments, likes
        crud("new-requirements", "new-requirements", "LG");
        crud("users/{user_id}/new-requirements", "new-requirements", "LGD");
        on("POST", "users/{user_id}/new-requirements", q -> {
            guard(q);
            if (q.params.get("content") == null && q.params.get("category_id") == null) throw fail(400, 400701, "content or category required");
            return new Res(201, out("new-requirements", db.insert("new-requirements", rename(q.fields()))));
        });
        for (String kind : new String[]{"images", "videos"}) on("POST", "users/{user_id}/new-requirements/{id}/" + kind, q -> {
            Map<String, Object> r = owned(q, "new-requirements"), media = map("source", upload(q), "thumb", upload(q));
            List<Object> imgs = list(r.get("images"));
            return none(imgs.add(media), r.put(kind.equals("videos") ? "video" : "images", kind.equals("videos") ? media : imgs));
        });
        on("GET", "new-requirements/users/{user_id}", q -> {
            Map<String, Object> u = must(db.get("users", q.vars.get("user_id")));
            if (!staff(me(q)) && !eq(u.get("id"), me(q).get("id"))) throw fail(403, 403000, "not allowed");
            Map<String, Object> v = publicUser(u);
            v.put("new_requirements", outs("new-requirements", db.where("new-requirements", "user_id", u.get("id"))));
            return ok(v);
        });
        on("POST", "new-requirements/{id}/new-fulfillments", q -> {
            Map<String, Object> u = me(q), r = must(db.get("new-requirements", q.vars.get("id"))), p = must(db.get("products", q.params.get("product_id")));
            if (!db.where("new-fulfillments", "new_requirement_id", r.get("id"), "product_id", p.get("id")).isEmpty()) throw fail(409, 409701, "already recommended");
            return none(db.insert("new-fulfillments", map("new_requirement_id", r.get("id"), "product_id", p.get("id"), "user_id", u.get("id"))));
        });
        crud("requirements", "requirements", "LG");
        crud("users/{user_id}/requirements", "requirements", "LD");
        crud("users/{uid}/requirements/{requirement_id}/fulfillments", "fulfillments", "CD");
        crud("requirements/{requirement_id}/comments", "comments", "LCD");
        crud("fulfillments/{fulfillment_id}/comments", "comments", "LCD");
        crud("factory-products/{factory_product_id}/comments", "comments", "L");
        crud("stores/{sid}/factory-products/{factory_product_id}/comments", "comments", "CD");
        // The path names the post's author; the caller comments (tuid: a reply to that user), and the one addressed gets a message.
        on("POST", "users/{uid}/timelines/{timeline_id}/timelinecomments", q -> {
            Map<String, Object> u = me(q), t = must(db.get("timelines", q.vars.get("timeline_id")));
            if (!eq(t.get("user_id"), q.vars.get("uid")) || q.p("content") == null || q.p("content").trim().isEmpty()) throw fail(400, 400000, "no such post or no content");
            Object to = q.params.get("tuid") == null ? null : num(q.params.get("tuid")).longValue();
            Map<String, Object> c = db.insert("comments", map("timeline_id", t.get("id"), "user_id", u.get("id"), "to_user_id", to, "content", q.p("content")));
            Object addressee = to == null ? t.get("user_id") : to;
            if (!eq(addressee, u.get("id"))) db.insert("messages", map("user_id", addressee, "sender_id", u.get("id"),
                    "comment_type", "timeline", "timeline_id", t.get("id"), "content", c.get("content"), "read", false));
            return new Res(201, out("comments", c));
        });
        crud("users/{user_id}/timelines/{timeline_id}/timelinecomments", "comments", "D");
        crud("timelines", "timelines", "LG");
        crud("users/{user_id}/timelines", "timelines", "LD");
        on("POST", "users/{user_id}/timelines", q -> {
            Map<String, Object> u = guard(q);
            if (q.p("content") == null || q.p("content").trim().isEmpty()) throw fail(400, 400000, "content required");
            List<Object> images = new ArrayList<>();
            for (Object url : list(q.params.get("images"))) images.add(map("source", url, "thumb", url));
            return new Res(201, out("timelines", db.insert("timelines", map("user_id", u.get("id"), "content", q.p("content"), "images", images))));
        });
        crud("factory-products", "factory-products", "LG");
        crud("stores/{store_id}/factory-products", "factory-products", "LD");
        for (String target : new String[]{"requirements", "fulfillments", "timelines", "factory-products"}) {
            on("GET", target + "/{id}/like", q -> ok(like(q, target)));
            on("POST", target + "/{id}/like", q -> {
                must(db.get(target, q.vars.get("id")));
                if (db.where("likes", "target", target, "target_id", q.vars.get("id"), "user_id", me(q).get("id")).isEmpty())
                    db.insert("likes", map("target", target, "target_id", num(q.vars.get("id")).longValue(), "user_id", me(q).get("id")));
                return ok(like(q, target));
            });
            if (target.equals("timelines")) on("DELETE", target + "/{id}/like", q -> {
                db.all("likes").removeAll(db.where("likes", "target", target, "target_id", q.vars.get("id"), "user_id", me(q).get("id")));
                return ok(like(q, target));
            });
        }

        // store applications and real-name review
        // The applicant's applications, newest first; 404 when there are none (the apply screen reads a success as one at least).
        on("GET", "users/{user_id}/enrollments", q -> {
            List<Map<String, Object>> l = db.query(db.where("enrollments", "user_id", guard(q).get("id")), q.params, true);
            return l.isEmpty() ? new Res(404, new ArrayList<>()) : ok(outs("enrollments", l));
        });
        on("POST", "v3/users/{user_id}/enrollments", q -> {
            Map<String, Object> u = guard(q);
            if (db.first("stores", "owner_id", u.get("id")) != null) throw fail(403, 403401, "already has a store");
            for (Map<String, Object> e : db.where("enrollments", "user_id", u.get("id")))
                if (Arrays.asList("pending", "paying").contains(e.get("state"))) throw fail(403, 403402, "an application is open");
            Map<String, Object> f = rename(q.fields()), inviter = null;
            if (f.get("inviter_mobile") != null && !str(f.get("inviter_mobile")).isEmpty())
                inviter = must(db.first("users", "mobile", f.remove("inviter_mobile")));
            if (db.first("stores", "title", f.get("store_name")) != null) throw fail(400, 400401, "store name taken");
            Map<String, Object> grade = must(db.get("store-grades", f.get("grade_id")));
            f.put("mobile_inviter_id", inviter == null ? null : inviter.get("id"));
            f.put("mobile", u.get("mobile"));
            f.put("should_pay", num(grade.get("price")).doubleValue() > 0);
            f.put("paid", false);
            f.put("state", "pending");
            return new Res(201, out("enrollments", db.insert("enrollments", f)));
        });
        for (String doc : new String[]{"license", "id-card-front", "id-card-reverse"})
            on("POST", "users/{user_id}/enrollments/{id}/" + doc, q -> none(owned(q, "enrollments").put(doc.replace('-', '_'), upload(q))));
        on("PUT", "users/{user_id}/enrollments/{id}", q -> {
            Map<String, Object> e = owned(q, "enrollments"), f = q.fields();
            if ("cancel".equals(f.remove("action"))) {
                if (!Arrays.asList("pending", "paying").contains(e.get("state"))) throw fail(409, 409401, "application closed");
                e.put("state", "canceled");
            }
            f.keySet().removeAll(Arrays.asList("state", "paid"));
            return none(update(e, f));
        });
        on("PUT", "enrollments/{id}", q -> {
            staffer(q);
            Map<String, Object> e = must(db.get("enrollments", q.vars.get("id"))), f = q.fields();
            String action = str(f.remove("action"));
            update(e, f);
            if ("accept".equals(action)) {
                if (db.first("stores", "owner_id", e.get("user_id")) != null) throw fail(409, 409402, "already accepted");
                Map<String, Object> u = db.get("users", e.get("user_id"));
                db.insert("stores", map("title", e.get("store_name"), "owner_id", u.get("id"), "grade_id", e.get("grade_id"), "region_id", e.get("region_id"),
                        "address", e.get("address"), "market_id", 1L, "business_manager_id", e.get("mobile_inviter_id"), "actived", true, "price_ratio", 1.0, "wholesaler_discount", 1.0));
                List<Object> roles = list(u.get("roles"));
                if (!roles.contains("ROLE_STORE")) roles.add("ROLE_STORE");
                u.put("roles", roles);
                e.put("state", "finished");
            } else if ("refuse".equals(action) || "reject".equals(action)) e.put("state", "rejected");
            else if ("verify".equals(action)) e.put("state", "paying");
            else if ("reset".equals(action)) e.put("state", "pending");
            return none();
        });
        on("GET", "users/{user_id}/real-authentication", q -> {
            List<Map<String, Object>> l = db.where("real-authentications", "user_id", guard(q).get("id"));
            if (l.isEmpty()) throw fail(404, 404801, "no real-name record");
            return ok(out("real-authentications", l.get(l.size() - 1)));
        });
        on("POST", "users/{user_id}/real-authentication", q -> {
            Map<String, Object> u = guard(q), last = null;
            for (Map<String, Object> r : db.where("real-authentications", "user_id", u.get("id"))) {
                if (Arrays.asList("pending", "finished").contains(r.get("state"))) throw fail(409, 409801, "already submitted");
                last = r;
            }
            // a resubmission may send one new side; the other is kept from the last request
            Object front = q.params.get("id_card_front"), back = q.params.get("id_card_reverse");
            if (last != null && front == null) front = last.get("id_card_front");
            if (last != null && back == null) back = last.get("id_card_reverse");
            if (front == null || back == null) throw fail(400, 400801, "both sides of the ID card are required");
            return new Res(201, out("real-authentications", db.insert("real-authentications", map("user_id", u.get("id"), "state", "pending",
                    "id_card_front", front, "id_card_reverse", back))));
        });
        for (String coll : new String[]{"enrollments", "real-authentications", "allocatings", "allocating-enrollments"})
            on("GET", coll, q -> {
                if (coll.startsWith("alloc")) admined(q);
                else staffer(q);
                return ok(outs(coll, db.query(db.all(coll), q.params, true)));
            });
        on("PUT", "real-authentications/{id}", q -> {
            staffer(q);
            Map<String, Object> r = must(db.get("real-authentications", q.vars.get("id"))), profile = sub(db.get("users", r.get("user_id")), "profile");
            if (!"pending".equals(r.get("state"))) throw fail(409, 409802, "already reviewed");
            if ("accept".equals(q.p("action"))) none(r.put("state", "finished"), profile.put("verified", true), profile.put("real_name", q.p("real_name")), profile.put("verified_at", Db.now(0)));
            else if ("reject".equals(q.p("action"))) none(r.put("state", "rejected"), r.put("rejected_message", q.p("rejected_message")));
            else throw fail(400, 400301, "unknown action");
            return none(r.put("updated_at", Db.now(0)));
        });

        // transshipments and their amendment requests
        for (String coll : new String[]{"allocatings", "allocating-enrollments"})
            on("GET", "business-manager/" + coll, q -> ok(outs(coll, db.query(db.where(coll, "creator_id", staffer(q).get("id")), q.params, true))));
        on("GET", "allocatings/{id}", q -> ok(out("allocatings", allocating(q))));
        on("POST", "allocatings", q -> {
            Map<String, Object> u = staffer(q), f = rename(q.fields());
            f.keySet().retainAll(Arrays.asList("sender", "consignee", "destination_id", "remark", "product_ids"));
            f.put("creator_id", u.get("id"));
            f.put("state", "normal");
            f.put("batch_no", "DB" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
            return new Res(201, out("allocatings", db.insert("allocatings", f)));
        });
        on("PUT", "allocatings/{id}", q -> ok(out("allocatings", amend(allocating(q), rename(q.fields()), me(q).get("id")))));
        on("POST", "allocatings/{id}/images", q -> new Res(201, db.insert("allocating-images", map("allocating_id", allocating(q).get("id"), "source", upload(q)))));
        on("DELETE", "allocating-images/{id}", q -> none(staffer(q), db.remove("allocating-images", must(db.get("allocating-images", q.vars.get("id"))))));
        crud("allocatings/{allocating_id}/records", "allocating-records", "L");
        on("POST", "allocatings/{id}/enrollment", q -> {
            Map<String, Object> a = allocating(q), f = rename(q.fields());
            f.keySet().retainAll(Arrays.asList("sender", "consignee", "destination_id", "remark", "product_ids"));
            for (String k : new String[]{"sender", "consignee", "destination_id", "remark", "product_ids", "batch_no"}) f.putIfAbsent(k, a.get(k));
            f.put("allocating_id", a.get("id"));
            f.put("creator_id", me(q).get("id"));
            f.put("state", "pending");
            f.put("has_approved", false);
            return new Res(201, out("allocating-enrollments", db.insert("allocating-enrollments", f)));
        });
        on("POST", "allocating-enrollments/{id}/allocatings/images", q -> none(amendment(q).put("kept_image_ids", list(q.params.get("allocating_image_ids")))));
        on("POST", "allocating-enrollments/{id}/images", q -> new Res(201, db.insert("allocating-images",
                map("allocating_enrollment_id", amendment(q).get("id"), "source", upload(q)))));
        on("GET", "allocating-enrollments/{id}", q -> ok(out("allocating-enrollments", amendment(q))));
        on("PUT", "allocating-enrollments/{id}", q -> {
            admined(q);
            Map<String, Object> e = amendment(q);
            if (!"pending".equals(e.get("state"))) throw fail(409, 409901, "already reviewed");
            if ("accept".equals(q.p("action"))) {
                Map<String, Object> a = must(db.get("allocatings", e.get("allocating_id")));
                amend(a, new LinkedHashMap<>(e), e.get("creator_id"));
                Set<String> keep = Db.idList(e.get("kept_image_ids"));
                for (Map<String, Object> i : db.where("allocating-images", "allocating_id", a.get("id"))) if (!keep.contains(str(i.get("id")))) db.remove("allocating-images", i);
                for (Map<String, Object> i : db.where("allocating-images", "allocating_enrollment_id", e.get("id"))) i.put("allocating_id", a.get("id"));
                e.put("state", "accepted");
            } else if ("reject".equals(q.p("action"))) e.put("state", "rejected");
            else throw fail(400, 400301, "unknown action");
            e.put("has_approved", true);
            return none();
        });
    }

    Res saveAddress(Req q) {
        Map<String, Object> u = guard(q), f = rename(q.fields());
        f.put("user_id", u.get("id"));
        if (f.get("consignee") == null && !q.vars.containsKey("id")) throw fail(400, 400501, "consignee required");
        if (bool(f.get("default_address"))) for (Map<String, Object> a : db.where("addresses", "user_id", u.get("id"))) a.put("default_address", false);
        Map<String, Object> a = q.vars.containsKey("id") ? update(owned(q, "addresses"), f) : db.insert("addresses", f);
        return new Res(q.vars.containsKey("id") ? 200 : 201, out("addresses", a));
    }

    Res favor(Map<String, Object> u, Object pid) {
        Map<String, Object> p = must(db.get("products", pid));
        List<Map<String, Object>> have = db.where("favorite-products", "user_id", u.get("id"), "product_id", p.get("id"));
        if (!have.isEmpty()) return ok(out("favorite-products", have.get(0)));
        return new Res(201, out("favorite-products", db.insert("favorite-products", map("user_id", u.get("id"), "product_id", p.get("id")))));
    }

    List<Object> ids(String coll, String field, Object uid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : db.where(coll, "user_id", uid)) out.add(f.get(field));
        return out;
    }

    List<Map<String, Object>> followed(Req q, String coll) {
        Set<String> users = new HashSet<>();
        for (Map<String, Object> f : db.where("follows", "user_id", guard(q).get("id"))) users.add(str(f.get("following_user_id")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : db.all(coll)) {
            Object owner = r.get("user_id");
            if (r.get("store_id") != null && db.get("stores", r.get("store_id")) != null) owner = db.get("stores", r.get("store_id")).get("owner_id");
            if (users.contains(str(owner))) out.add(r);
        }
        return out;
    }

    Map<String, Object> like(Req q, String target) {
        List<Map<String, Object>> users = new ArrayList<>();
        boolean contains = false;
        for (Map<String, Object> l : db.where("likes", "target", target, "target_id", q.vars.get("id"))) {
            users.add(publicUser(db.get("users", l.get("user_id"))));
            contains |= q.user != null && eq(l.get("user_id"), q.user.get("id"));
        }
        return map("count", users.size(), "contains", contains, "users", Db.page(users, q.params));
    }

    Map<String, Object> staffer(Req q) {
        if (!staff(me(q))) throw fail(403, 403000, "not allowed");
        return q.user;
    }

    Map<String, Object> admined(Req q) {
        if (!admin(me(q))) throw fail(403, 403000, "admins only");
        return q.user;
    }

    Map<String, Object> mine(Req q, Map<String, Object> r) {
        if (!eq(r.get("user_id"), me(q).get("id"))) throw fail(403, 403000, "not yours");
        return r;
    }

    /** The record with this id, or else the one whose key (a name or alias) has this value. */
    Map<String, Object> lookup(String coll, String key, String value) {
        Map<String, Object> r = value.matches("\\d+") ? db.get(coll, value) : null;
        return r != null ? r : db.first(coll, key, value);
    }

    Map<String, Object> visit(Map<String, Object> p) {
        p.put("visit", num(p.get("visit")).longValue() + 1);
        return p;
    }

    /** Releases expired locks among the given ones first. */
    List<Map<String, Object>> locks(List<Map<String, Object>> list) {
        for (Map<String, Object> l : new ArrayList<>(list)) activeLock(l.get("product_id"));
        return list;
    }

    Map<String, Object> held(Map<String, Object> lock) {
        if (activeLock(lock.get("product_id")) != lock) throw fail(423, 423102, "not locked");
        return lock;
    }

    Map<String, Object> allocating(Req q) {
        Map<String, Object> u = staffer(q), a = must(db.get("allocatings", q.vars.get("id")));
        if (!admin(u) && !eq(a.get("creator_id"), u.get("id"))) throw fail(403, 403000, "not your transshipment");
        return a;
    }

    Map<String, Object> amendment(Req q) {
        Map<String, Object> u = staffer(q), e = must(db.get("allocating-enrollments", q.vars.get("id")));
        if (!admin(u) && !eq(e.get("creator_id"), u.get("id"))) throw fail(403, 403000, "not your request");
        return e;
    }
}
