/*
 * Holds the product kind, shape and specification lists that pickers read by index and that
 * Product uses to class specification ids. Init registers two HTTP receivers, fills the lists at
 * once by running those receivers on parsed asset data, and then requests fresh data whose
 * successful responses overwrite the lists. Each kind is kept as a MapOption whose string is its
 * title, with an id and a list of shapes; shapes whose title contains 镯 are also recorded as
 * bracelet shapes. The specification response is split by position into bracelet water, colour and
 * size and general water and colour. The *IndexById methods map ids back to list positions, giving
 * -1 when nothing matches.
 */
package com.telmeren.model;

import com.telmeren.api.InitApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.utils.AssertUtil;
import com.telmeren.utils.GsonUtil;
import com.telmeren.utils.L;
import com.telmeren.utils.O;

import java.util.ArrayList;
import java.util.List;

/** Product kinds, shapes and specifications, first loaded from bundled assets
 * and then refreshed from the API. */
public class ProductCondition extends BasicModel {
    public static final int SPECIFICATION_TYPE_NONE = 0;
    public static final int SPECIFICATION_TYPE_WATER = 1;
    public static final int SPECIFICATION_TYPE_COLOR = 2;
    public static final int SPECIFICATION_TYPE_SIZE = 3;

    private static List<MapOption> Kinds = new ArrayList<>();
    private static List<MapOption> Water = new ArrayList<>();
    private static List<MapOption> Color = new ArrayList<>();

    private static List<Integer> braceletShapeId = new ArrayList<>(); // all shapeId of which title contains 镯
    private static List<MapOption> BraceletWater = new ArrayList<>();
    private static List<MapOption> BraceletColor = new ArrayList<>();
    /**
     * BraceletWater and BraceletColor are read only by GetSpecificationIdType; the pickers get
     * Water and Color.
     */
    private static List<MapOption> BraceletSize = new ArrayList<>();

    private static final EventReceiver whenCategories = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption response) {
            // A failed response leaves the current lists, so asset data stays in use when the
            // request fails.
            if (!response.isSuccessful()) { return; }
            // The kinds are the children of the first root node.
            List<MapOption> list = ((MapOption) response.list().get(0)).list("children");
            // An empty kind list returns before the clear, so the previous kinds are kept.
            if (O.iE(list)) { return; }
            Kinds.clear(); braceletShapeId.clear();
            for (MapOption mo : list) {
                List<MapOption> setList = mo.list("children");
                List<MapOption> shapes = new ArrayList<>();
                for (MapOption set : setList) {
                    String title = set.str("title");
                    int id = set.num("id");
                    shapes.add(new MapOption(title).set("id", id));
                    // The title is trimmed before the check, and 镯 anywhere in it marks the shape
                    // as a bracelet shape.
                    if (title.trim().contains("镯")) { braceletShapeId.add(id); }
                }
                // The title becomes the kind's string value and the shapes its list, which the
                // getters read through KEY_IS_ONLY_STRING and KEY_IS_ONLY_LIST.
                MapOption tempKind = new MapOption(mo.str("title")).set("id", mo.num("id")).addList(shapes);
                Kinds.add(tempKind);
            }
        }
    };
    private static final EventReceiver whenSpecifications = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption response) {
            if (!response.isSuccessful()) { return; }
            List<MapOption> list = response.list();
            // Bracelet groups sit at positions 0, 1 and 2 of the first root node's children,
            // general groups at 0 and 1 of the second.
            List<MapOption> bracelet = GetListByPath(list, 0,"children");
            BuildData(BraceletWater,bracelet,0);
            BuildData(BraceletColor,bracelet,1);
            BuildData(BraceletSize,bracelet,2); // order of result as product specifications response
            List<MapOption> general = GetListByPath(list, 1,"children");
            BuildData(Water,general,0);
            BuildData(Color,general,1);
        }
    };
    /**
     * The parsed assets are marked as succeeded so the isSuccessful checks in the receivers pass.
     */
    private static void initByAssert() {
        whenCategories.setOptions(GsonUtil.toOptions(AssertUtil.LoadCategories()).setSucceed(true));
        whenCategories.run();
        whenSpecifications.setOptions(GsonUtil.toOptions(AssertUtil.LoadSpecifications()).setSucceed(true));
        whenSpecifications.run();
    }
    /**
     * Replaces the target with title and id copies of the children of cache[index].
     */
    private static void BuildData(List<MapOption> target,List<MapOption> cache, int index) {
        target.clear();
        for (MapOption mo:ProductCondition.<MapOption>GetListByPath(cache,index,"children")) {
            target.add(new MapOption(mo.str("title")).set("id",mo.num("id")));
        }
    }
    public static void InitCategories() { InitApi.GetCategories(); }
    public static void InitSpecifications() { InitApi.GetSpecifications(); }
    /**
     * Registration comes first, then the asset load, then the requests, so the lists hold data
     * before any response arrives.
     */
    public static void Init() {
        HTTP.On("EVENT_PRODUCT_CATEGORIES",whenCategories);
        HTTP.On("EVENT_PRODUCT_SPECIFICATIONS",whenSpecifications);
        initByAssert();
        InitCategories();
        InitSpecifications();
    }

    /** item format:
     *  product kind data */
    public static List<MapOption> GetKinds() { return Kinds; }

    /** item format:
     *  shape format: [ {id:1, title} ... ] */
    public static List<MapOption> GetShape(int kindIndex) {
        // A negative index gives null; an index past the end of Kinds makes ArrayList.get throw.
        if (0>kindIndex) { return null; }
        return Kinds.get(kindIndex).list();
    }

    /**
     * Bracelet properties can only be chosen when the shape is a bracelet shape,
     * i.e. a shape whose title contains `镯`.
     * @param kindIndex kind index
     * @param shapeIndex shape index
     * @return true indicates all bracelet property are enabled, false indicates all are disabled */
    public static boolean IsBracelet(int kindIndex, int shapeIndex) {
        if (0>kindIndex) { return false; }
        if (0>shapeIndex) { return false; }
        List<MapOption> shapes = GetShape(kindIndex);
        // Example: if shape 2 of kind 0 has id 17 and 17 is in braceletShapeId, the result is
        // true.
        if (braceletShapeId.contains(shapes.get(shapeIndex).num("id"))) { return true; }
        return false;
    }

    /**
     * Item of size format: [ { id: 1, title: - }, ... ] */
    public static List<MapOption> GetSize(int kindIndex, int shapeIndex) {
        if (0>kindIndex) { return null; }
        if (0>shapeIndex) { return null;}
        List<MapOption> shapes = GetShape(kindIndex);
        int id = shapes.get(shapeIndex).num("id");
        // Non-bracelet shapes get null; all bracelet shapes share the one BraceletSize list.
        if (!braceletShapeId.contains(id)) { return null; }
        return BraceletSize;
    }

    /** water specifications, the same for every kind and shape */
    public static List<MapOption> GetWater(int kindIndex, int shapeIndex) {
        return Water;
    }

    /** color specifications, the same for every kind and shape */
    public static List<MapOption> GetColor(int kindIndex, int shapeIndex) {
        return Color;
    }

    public static int GetKindId(int index) {
        return GetIntRecordByPath(Kinds, index,"id"); }
    public static String GetKindTitle(int index) {
        return GetStringRecordByPath(Kinds, index,"KEY_IS_ONLY_STRING"); }
    public static int GetShapeId(int heading, int index) {
        // The path runs Kinds[heading], then its shape list, then [index].id.
        return GetIntRecordByPath(Kinds, heading,"KEY_IS_ONLY_LIST", index,"id"); }
    public static String GetShapeTitle(int heading, int index) {
        return GetStringRecordByPath(Kinds, heading,"KEY_IS_ONLY_LIST", index,"KEY_IS_ONLY_STRING"); }
    public static int GetWaterId(int heading, int shapeIndex, int index) {
        // Any negative index gives 0 without reading the list.
        if (0<=heading &&0<=shapeIndex && 0<=index) {
            return GetWater(heading,shapeIndex).get(index).num("id",0);
        }
        return 0;
    }
    public static String GetWaterTitle(int heading, int shapeIndex, int index) {
        if (0<=heading &&0<=shapeIndex && 0<=index) {
            return GetWater(heading,shapeIndex).get(index).string();
        }
        // "--" is the title shown when nothing is chosen.
        return "--";
    }
    public static int GetColorId(int heading, int shapeIndex, int index) {
        if (0<=heading &&0<=shapeIndex && 0<=index) {
            return GetColor(heading,shapeIndex).get(index).num("id",0);
        }
        return 0;
    }
    public static String GetColorTitle(int heading, int shapeIndex, int index) {
        if (0<=heading &&0<=shapeIndex && 0<=index) return GetColor(heading,shapeIndex).get(index).string();
        return "--";
    }
    public static int GetSizeId(int heading, int shapeIndex, int index) {
        // These checks return before GetSize, which would give null for a non-bracelet shape.
        if (!IsBracelet(heading,shapeIndex)) {return 0;}
        if (0>index) {return 0;}
        return GetSize(heading,shapeIndex).get(index).num("id",0);
    }
    public static String GetSizeTitle(int heading, int shapeIndex, int index) {
        if (!IsBracelet(heading,shapeIndex)) {return "--";}
        if (0>index) {return "--";}
        return GetSize(heading,shapeIndex).get(index).string();
    }

    /** @return index of the kind, -1 on not found */
    public static int GetKindIndexById(int id) {
        // The first kind with a matching id wins; an empty Kinds list gives -1.
        int rs = -1;
        for (int i=0; i < Kinds.size(); i++) {
            if (Kinds.get(i).num("id") == id) {
                rs = i; break;
            }
        }
        return rs;
    }
    public static int GetShapeIndexById(int kid, int id) {
        if (0 > kid) { return -1; }
        List<MapOption> set = Kinds.get(kid).list();
        int rs = -1;
        for (int i = 0; i < set.size(); i++) {
            // Logs every id scanned.
            L.e(set.get(i).num("id"));
            if (set.get(i).num("id") == id) {
                rs = i; break;
            }
        }
        return rs;
    }
    public static int GetWaterIndexById(int kid, int sid, int id) {
        if (0 > kid) { return -1; }
        if (0 > sid) { return -1; }
        int rs = -1;
        List<MapOption> set = GetWater(kid, sid);
        for (int i = 0; i < set.size(); i++) {
            if (set.get(i).num("id") == id) {
                rs = i; break;
            }
        }
        return rs;
    }
    public static int GetColorIndexById(int kid, int sid, int id) {
        if (0 > kid) { return -1; }
        if (0 > sid) { return -1; }
        int rs = -1;
        List<MapOption> set = GetColor(kid, sid);
        for (int i = 0; i < set.size(); i++) {
            if (set.get(i).num("id") == id) {
                rs = i; break;
            }
        }
        return rs;
    }
    public static int GetSizeIndexById(int kid, int sid, int id) {
        if (0 > kid) { return -1; }
        if (0 > sid) { return -1; }
        // The bracelet check keeps GetSize from returning null before the loop.
        if (!IsBracelet(kid,sid)) { return -1; }
        int rs = -1;
        List<MapOption> set = GetSize(kid, sid);
        for (int i = 0; i < set.size(); i++) {
            if (set.get(i).num("id") == id) {
                rs = i; break;
            }
        }
        return rs;
    }

    /**
     * Size is checked first, then water, then colour, so an id found in two lists takes the first
     * type, e.g. an id in both BraceletSize and Water gives SIZE. Before any list is loaded every
     * id gives NONE.
     */
    public static int GetSpecificationIdType(int id) {
        for (MapOption mo:BraceletSize) { if (mo.num("id")==id) { return SPECIFICATION_TYPE_SIZE; } }
        for (MapOption mo:BraceletWater) { if (mo.num("id")==id) { return SPECIFICATION_TYPE_WATER; } }
        for (MapOption mo:Water) { if (mo.num("id")==id) { return SPECIFICATION_TYPE_WATER; } }
        for (MapOption mo:BraceletColor) { if (mo.num("id")==id) { return SPECIFICATION_TYPE_COLOR; } }
        for (MapOption mo:Color) { if (mo.num("id")==id) { return SPECIFICATION_TYPE_COLOR; } }
        return SPECIFICATION_TYPE_NONE;
    }

}
