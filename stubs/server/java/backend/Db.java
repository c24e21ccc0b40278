// Backend stand-in: in-memory state (collections of records), seeded from /backend/seed.json, with list/filter/page and reference expansion.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Db {
    static final Set<String> RESERVED = new HashSet<>(Arrays.asList("page", "limit", "sort_by", "order", "keyword", "ids"));
    static final Set<String> KEYWORD_FIELDS = new HashSet<>(Arrays.asList("title", "content", "username", "name", "store_name", "short_description", "batch_no"));
    static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password", "api_key", "im_token", "wallet", "credit_account"));
    static final Map<String, String> REFS = new LinkedHashMap<>();

    static {
        String[] pairs = {"user", "users", "owner", "users", "to_user", "users", "following_user", "users", "sender", "users",
                "creator", "users", "product", "products", "store", "stores", "region", "regions", "lent_region", "regions",
                "destination", "regions", "category", "product-categories", "grade", "store-grades", "market", "markets",
                "payment", "payments", "shipping", "shippings", "address", "addresses", "timeline", "timelines",
                "factory_product", "factory-products", "related_product", "products", "allocating", "allocatings",
                "requirement", "requirements", "new_requirement", "new-requirements", "mobile_inviter", "users"};
        for (int i = 0; i < pairs.length; i += 2) REFS.put(pairs[i], pairs[i + 1]);
    }

    /** Orders and store applications are both paid through orders/{id}/pay: they take their ids from one sequence. */
    static final List<String> PAYABLE = Arrays.asList("orders", "enrollments");

    final Map<String, List<Map<String, Object>>> data = new LinkedHashMap<>();
    private final Map<String, Long> nextIds = new LinkedHashMap<>();

    void load(String base) {
        String text;
        try (java.util.Scanner in = new java.util.Scanner(Db.class.getResourceAsStream("/backend/seed.json"), "UTF-8")) {
            text = in.useDelimiter("\\A").next().replace("{base}", base);
        }
        Map<String, List<Map<String, Object>>> seed = new Gson().fromJson(text, new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {}.getType());
        for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : e.getValue()) list.add(normalize(r));
            data.put(e.getKey(), list);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T normalize(T v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && Math.abs((Double) v) < 1e15) return (T) Long.valueOf(((Double) v).longValue());
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), normalize(e.getValue()));
            return (T) m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) l.add(normalize(o));
            return (T) l;
        }
        return v;
    }

    List<Map<String, Object>> all(String coll) {
        List<Map<String, Object>> l = data.get(coll);
        if (l == null) data.put(coll, l = new ArrayList<>());
        return l;
    }

    Map<String, Object> get(String coll, Object id) {
        if (id == null) return null;
        for (Map<String, Object> r : all(coll)) if (eq(r.get("id"), id)) return r;
        return null;
    }

    Map<String, Object> first(String coll, String key, Object value) {
        for (Map<String, Object> r : all(coll)) if (eq(r.get(key), value)) return r;
        return null;
    }

    List<Map<String, Object>> where(String coll, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : all(coll)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) ok &= eq(r.get((String) kv[i]), kv[i + 1]);
            if (ok) out.add(r);
        }
        return out;
    }

    synchronized Map<String, Object> insert(String coll, Map<String, Object> rec) {
        List<String> shared = PAYABLE.contains(coll) ? PAYABLE : Collections.singletonList(coll);
        Long next = nextIds.get(shared.get(0));
        if (next == null) {
            next = 1L;
            for (String c : shared) for (Map<String, Object> r : all(c)) next = Math.max(next, num(r.get("id")).longValue() + 1);
        }
        nextIds.put(shared.get(0), next + 1);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", next);
        r.putAll(rec);
        r.put("id", next);
        r.putIfAbsent("created_at", now(0));
        r.put("updated_at", r.get("created_at"));
        all(coll).add(r);
        return r;
    }

    boolean remove(String coll, Map<String, Object> rec) {
        return all(coll).remove(rec);
    }

    /** Equality filters from the query (fields some record has), keyword, ids, then sort_by/order and page/limit. */
    List<Map<String, Object>> query(List<Map<String, Object>> list, Map<String, Object> q, boolean newestFirst) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> known = new HashSet<>();
        for (Map<String, Object> r : list) known.addAll(r.keySet());
        String kw = str(q.get("keyword"));
        Object ids = q.get("ids");
        for (Map<String, Object> r : list) {
            boolean ok = true;
            for (Map.Entry<String, Object> e : q.entrySet()) {
                String k = known.contains(e.getKey()) ? e.getKey() : "is_" + e.getKey();
                if (RESERVED.contains(e.getKey()) || !known.contains(k) || str(e.getValue()).isEmpty()) continue;
                ok &= eq(r.get(k), e.getValue());
            }
            if (ok && kw != null && !kw.isEmpty()) {
                boolean hit = false;
                for (String f : KEYWORD_FIELDS) hit |= r.get(f) != null && str(r.get(f)).toLowerCase().contains(kw.toLowerCase());
                ok = hit;
            }
            if (ok && ids != null) ok = idList(ids).contains(str(r.get("id")));
            if (ok) out.add(r);
        }
        sort(out, str(q.get("sort_by")), q.containsKey("order") ? str(q.get("order")) : (newestFirst ? "DESC" : "ASC"));
        return page(out, q);
    }

    static void sort(List<Map<String, Object>> list, String by, String order) {
        final String key = by == null || by.isEmpty() ? "id" : by;
        Comparator<Map<String, Object>> c = new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                Object x = a.get(key), y = b.get(key);
                int r = x instanceof Number && y instanceof Number ? Double.compare(num(x).doubleValue(), num(y).doubleValue())
                        : String.valueOf(x).compareTo(String.valueOf(y));
                return r != 0 ? r : Long.compare(num(a.get("id")).longValue(), num(b.get("id")).longValue());
            }
        };
        Collections.sort(list, "DESC".equalsIgnoreCase(order) ? Collections.reverseOrder(c) : c);
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, Object> q) {
        int limit = q.containsKey("limit") ? num(q.get("limit")).intValue() : 20;
        int page = q.containsKey("page") ? Math.max(1, num(q.get("page")).intValue()) : 1;
        int from = Math.min(list.size(), (page - 1) * limit);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    /** Copy of a record with its *_id references expanded (two levels), tree paths for regions/categories, secrets removed. */
    Map<String, Object> view(String coll, Map<String, Object> rec, int depth) {
        if (rec == null) return null;
        Map<String, Object> out = new LinkedHashMap<>(rec);
        if ("users".equals(coll)) out.keySet().removeAll(HIDDEN);
        Map<String, Object> parent = coll.equals("regions") || coll.startsWith("product-") ? get(coll, rec.get("parent_id")) : null;
        if (parent != null) out.put("parent", new LinkedHashMap<>(parent));
        if (depth >= 2) return out;
        for (Map.Entry<String, Object> e : rec.entrySet()) {
            String k = e.getKey();
            if (!k.endsWith("_id") || e.getValue() == null) continue;
            String name = k.substring(0, k.length() - 3), target = REFS.get(name);
            if (target == null || rec.containsKey(name)) continue;
            Map<String, Object> ref = get(target, e.getValue());
            if (ref == null) continue;
            out.put(name, view(target, ref, depth + 1));
            if (target.equals("regions") || target.equals("product-categories")) out.put(name + "_tree", tree(target, e.getValue()));
        }
        return out;
    }

    /** Path from the top (below the root) to the record, as titles (the app reads region_tree[] and category_tree[] as strings). */
    List<Object> tree(String coll, Object id) {
        List<Object> path = new ArrayList<>();
        Map<String, Object> r = get(coll, id);
        while (r != null && !(coll.equals("regions") && eq(r.get("parent_id"), 0))) {
            path.add(0, r.get("title"));
            r = get(coll, r.get("parent_id"));
        }
        return path;
    }

    /** Nested {id,title,children[]} of the records under parentId. */
    List<Map<String, Object>> children(String coll, Object parentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : where(coll, "parent_id", parentId)) {
            Map<String, Object> n = new LinkedHashMap<>(r);
            n.put("children", children(coll, r.get("id")));
            out.add(n);
        }
        return out;
    }

    Set<Object> ancestors(String coll, Object id) {
        Set<Object> s = new HashSet<>();
        for (Map<String, Object> r = get(coll, id); r != null && s.add(str(r.get("id"))); r = get(coll, r.get("parent_id"))) ;
        return s;
    }

    static boolean eq(Object a, Object b) {
        if (a == null || b == null) return a == b || "null".equals(str(a)) || "null".equals(str(b));
        String x = str(a), y = str(b);
        if (a instanceof Boolean || b instanceof Boolean) return bool(a) == bool(b);
        if (x.equals(y)) return true;
        try {
            return Double.parseDouble(x) == Double.parseDouble(y);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String str(Object o) {
        if (o instanceof List && ((List<?>) o).size() == 1) o = ((List<?>) o).get(0);
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? null : String.valueOf(o);
    }

    static Number num(Object o) {
        if (o instanceof Number) return (Number) o;
        try {
            String s = str(o);
            return s == null || s.trim().isEmpty() ? 0 : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(Object o) {
        String s = str(o);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    static Set<String> idList(Object o) {
        Set<String> s = new HashSet<>();
        if (o instanceof List) for (Object x : (List<?>) o) s.addAll(idList(x));
        else if (o != null) for (String p : str(o).split(",")) if (!p.trim().isEmpty()) s.add(str(num(p.trim())));
        return s;
    }

    static String now(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    static long time(Object s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(s)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
