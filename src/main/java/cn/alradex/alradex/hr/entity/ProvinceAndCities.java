/*
 * Holds a fixed, in-memory list of Chinese province-level regions and, for each one, a list of its
 * cities. The data is built once and shared through a single lazily created instance. The first
 * call to getInstance runs the private constructor and so IniData, and every later call returns
 * that same object, so both collections are filled exactly once. GetProvinceData gives the ordered
 * top-level names, and each of those names is also a key in the map from GetAllData, whose value
 * lists that region's entries. Both getters return the instance's own collections rather than
 * copies, so any change a caller makes is seen by all later callers.
 */
package cn.alradex.alradex.hr.entity;

import java.util.ArrayList;
import java.util.HashMap;

// 单例模式，保存省份和城市数据
public class ProvinceAndCities {
    /**
     * Stays null until the first getInstance call; no other code in the class assigns it, so once
     * set it keeps pointing at the same object.
     */
    private  static ProvinceAndCities Instance;
    /**
     * Maps each top-level name to its second-level list. A HashMap keeps no insertion order, so
     * code that needs the display order should walk ProvinceData and look each name up here rather
     * than iterating this map.
     */
    private HashMap<String,ArrayList<String>> AllData = new HashMap<String,ArrayList<String>>();
    /**
     * Top-level names in display order, at indices 0 to 30. Unlike the map, this field has package
     * access, so code in the same package can read and modify it directly, not only through
     * GetProvinceData.
     */
    ArrayList<String> ProvinceData = new ArrayList<String>();

    /**
     * Private, so getInstance is the only way to get an instance; filling the data here means no
     * caller can see the collections before they are populated.
     */
    private ProvinceAndCities(){
        IniData();
    }

    // 获取单例
    public static ProvinceAndCities getInstance(){
        // The check-then-assign runs the full IniData load only for the first caller, and later
        // calls go straight to the return with the existing object.
        if(Instance == null){
            Instance = new ProvinceAndCities();
        }
        return Instance;
    }

    // 得到所有的一级项数据
    public ArrayList<String> GetProvinceData(){
        // Returns the live list itself, and null instead of an empty list, so callers must test
        // for null. After IniData the list holds 31 names, so the null branch is reached only if
        // the list has been emptied through a returned or package-level reference.
        if(ProvinceData != null && ProvinceData.size() > 0){
            return ProvinceData;
        }
        return null;
    }

    // 得到所有项数据
    public HashMap<String,ArrayList<String>> GetAllData(){
        // Same contract as GetProvinceData: the live map, or null when it has no keys. After
        // IniData the map holds 31 keys, one per entry in ProvinceData, each spelled exactly as in
        // that list so that get(name) finds it.
        if(AllData != null && AllData.size() > 0){
            return  AllData;
        }
        return null;
    }

    // 初始化
    private void IniData(){
        // 一级项
        ProvinceData.add(0,"热门城市");
        // add(index, value) inserts at the given position; because each index here equals the
        // current size, every call behaves like a plain append. An index that skipped ahead, such
        // as add(32, ...) on a list of size 31, would throw IndexOutOfBoundsException, so new
        // entries must keep the numbers contiguous or be appended at the end.
        ProvinceData.add(1,"广东省");
        ProvinceData.add(2,"江苏省");
        ProvinceData.add(3,"浙江省");
        ProvinceData.add(4,"四川省");
        ProvinceData.add(5,"海南省");
        ProvinceData.add(6,"福建省");
        ProvinceData.add(7,"山东省");
        ProvinceData.add(8,"江西省");
        ProvinceData.add(9,"广西");
        ProvinceData.add(10,"安徽省");
        ProvinceData.add(11,"河北省");
        ProvinceData.add(12,"河南省");
        ProvinceData.add(13,"湖北省");
        ProvinceData.add(14,"湖南省");
        ProvinceData.add(15,"陕西省");
        ProvinceData.add(16,"山西省");
        ProvinceData.add(17,"黑龙江省");
        ProvinceData.add(18,"辽宁省");
        ProvinceData.add(19,"吉林省");
        ProvinceData.add(20,"云南省");
        ProvinceData.add(21,"贵州省");
        ProvinceData.add(22,"甘肃省");
        ProvinceData.add(23,"内蒙古");
        ProvinceData.add(24,"宁夏");
        ProvinceData.add(25,"西藏");
        ProvinceData.add(26,"新疆");
        ProvinceData.add(27,"青海省");
        ProvinceData.add(28,"香港");
        ProvinceData.add(29,"澳门");
        // Last top-level entry: indices 0 through 30 give 31 names, and each of them needs a
        // matching AllData.put below or a map lookup for it returns null.
        ProvinceData.add(30,"台湾");
        // 二级项
        // 热门城市
        ArrayList<String> item = new ArrayList<String>();
        // The hot-city list holds only city names and does not start with its own key, unlike
        // every province list below. Code that skips index 0 as a header would therefore drop 北京
        // here.
        item.add("北京");
        item.add("上海");
        item.add("广州");
        item.add("深圳");
        item.add("天津");
        item.add("重庆");
        item.add("南京");
        item.add("杭州");
        item.add("成都");
        item.add("武汉");
        item.add("西安");
        // put stores this list object itself, which is why item is reassigned to a new ArrayList
        // before each province instead of being cleared; clear() would empty the list already
        // stored under the previous key.
        AllData.put("热门城市",item);
        // 广东省
        item = new ArrayList<String>();
        // Each province list begins with the province name at index 0, and its cities follow from
        // index 1. For example, the 宁夏 list below has six entries: the region name, then five
        // cities.
        item.add("广东省");
        // A city may appear in more than one list: 广州 is here and also in the hot-city list, so a
        // search over all map values can return duplicates.
        item.add("广州");
        item.add("惠州");
        item.add("汕头");
        item.add("珠海");
        item.add("佛山");
        item.add("中山");
        item.add("东莞");
        item.add("韶关");
        item.add("江门");
        item.add("湛江");
        item.add("肇庆");
        item.add("清远");
        item.add("潮州");
        item.add("河源");
        item.add("揭阳");
        item.add("茂名");
        item.add("汕尾");
        item.add("梅州");
        item.add("开平");
        item.add("阳江");
        item.add("云浮");
        AllData.put("广东省",item);
        // 江苏省
        item = new ArrayList<String>();
        item.add("江苏省");
        item.add("南京");
        item.add("苏州");
        item.add("无锡");
        item.add("常州");
        item.add("昆山");
        item.add("常熟");
        item.add("扬州");
        item.add("南通");
        item.add("镇江");
        item.add("徐州");
        item.add("连云港");
        item.add("盐城");
        item.add("张家港");
        item.add("太仓");
        item.add("泰州");
        item.add("淮安");
        item.add("宿迁");
        item.add("丹阳");
        item.add("泰兴");
        item.add("靖江");
        AllData.put("江苏省",item);
        // 浙江省
        item = new ArrayList<String>();
        item.add("浙江省");
        item.add("杭州");
        item.add("宁波");
        item.add("温州");
        item.add("绍兴");
        item.add("金华");
        item.add("嘉兴");
        item.add("台州");
        item.add("湖州");
        item.add("丽水");
        item.add("舟山");
        item.add("衢州");
        item.add("义务");
        item.add("海宁");
        AllData.put("浙江省",item);
        // 四川省
        item = new ArrayList<String>();
        item.add("四川省");
        item.add("成都");
        item.add("绵阳");
        item.add("乐山");
        item.add("泸州");
        item.add("德阳");
        item.add("宜宾");
        item.add("自贡");
        item.add("内江");
        item.add("攀枝花");
        item.add("南充");
        item.add("眉山");
        item.add("广安");
        item.add("资阳");
        item.add("遂宁");
        item.add("广元");
        item.add("达州");
        item.add("雅安");
        item.add("西昌");
        item.add("巴中");
        item.add("甘孜");
        item.add("阿坝");
        item.add("凉山");
        AllData.put("四川省",item);
        // 海南省
        item = new ArrayList<String>();
        item.add("海南省");
        item.add("海口");
        item.add("三亚");
        item.add("洋浦");
        item.add("文昌");
        item.add("琼海");
        item.add("万宁");
        item.add("儋州");
        item.add("东方");
        item.add("五指山");
        item.add("定安");
        item.add("屯昌");
        item.add("澄迈");
        item.add("临高");
        item.add("三沙");
        item.add("琼中");
        item.add("保亭");
        item.add("白沙");
        item.add("昌江");
        item.add("乐东");
        item.add("陵水");
        AllData.put("海南省",item);
        // 福建省
        item = new ArrayList<String>();
        item.add("福建省");
        item.add("福州");
        item.add("厦门");
        item.add("泉州");
        item.add("漳州");
        item.add("莆田");
        item.add("三明");
        item.add("南平");
        item.add("宁德");
        item.add("龙岩");
        AllData.put("福建省",item);
        // 山东省
        item = new ArrayList<String>();
        item.add("山东省");
        item.add("济南");
        item.add("青岛");
        item.add("烟台");
        item.add("潍坊");
        item.add("威海");
        item.add("淄博");
        item.add("临沂");
        item.add("济宁");
        item.add("东营");
        item.add("泰安");
        item.add("日照");
        item.add("德州");
        item.add("菏泽");
        item.add("滨州");
        item.add("枣庄");
        item.add("聊城");
        AllData.put("山东省",item);
        // 江西
        item = new ArrayList<String>();
        item.add("江西省");
        item.add("南昌");
        item.add("九江");
        item.add("景德镇");
        item.add("萍乡");
        item.add("新余");
        item.add("鹰潭");
        item.add("赣州");
        item.add("吉安");
        item.add("宜春");
        item.add("抚州");
        item.add("上饶");
        AllData.put("江西省",item);
        // 广西
        item = new ArrayList<String>();
        item.add("广西");
        item.add("南宁");
        item.add("桂林");
        item.add("柳州");
        item.add("北海");
        item.add("玉林");
        item.add("梧州");
        item.add("防城港");
        item.add("钦州");
        item.add("贵港");
        item.add("百色");
        item.add("河池");
        item.add("来宾");
        item.add("崇左");
        item.add("贺州");
        // The key and first entry are 广西 with no 省 suffix, matching ProvinceData exactly; map
        // lookups compare strings for equality, so this key must match the name in ProvinceData
        // character for character.
        AllData.put("广西",item);
        // 安徽
        item = new ArrayList<String>();
        item.add("安徽省");
        item.add("合肥");
        item.add("芜湖");
        item.add("安庆");
        item.add("马鞍山");
        item.add("蚌埠");
        item.add("阜阳");
        item.add("铜陵");
        item.add("滁州");
        item.add("黄山");
        item.add("淮南");
        item.add("六安");
        item.add("宣城");
        item.add("池州");
        item.add("宿州");
        item.add("淮北");
        item.add("毫州");
        AllData.put("安徽省",item);
        // 河北
        item = new ArrayList<String>();
        item.add("河北省");
        item.add("雄安新区");
        item.add("石家庄");
        item.add("廊坊");
        item.add("保定");
        item.add("唐山");
        item.add("秦皇岛");
        item.add("邯郸");
        item.add("沧州");
        item.add("张家口");
        item.add("承德");
        item.add("邢台");
        item.add("衡水");
        item.add("燕郊开发区");
        AllData.put("河北省",item);
        // 河南
        item = new ArrayList<String>();
        item.add("河南省");
        item.add("郑州");
        item.add("洛阳");
        item.add("开封");
        item.add("焦作");
        item.add("南阳");
        item.add("新乡");
        item.add("周口");
        item.add("安阳");
        item.add("平顶山");
        item.add("许昌");
        item.add("信阳");
        item.add("商丘");
        item.add("驻马店");
        item.add("漯河");
        item.add("濮阳");
        item.add("鹤壁");
        item.add("三门峡");
        item.add("济源");
        item.add("邓州");
        AllData.put("河南省",item);
        // 湖北
        item = new ArrayList<String>();
        item.add("湖北省");
        item.add("武汉");
        item.add("宜昌");
        item.add("黄石");
        item.add("襄阳");
        item.add("十堰");
        item.add("荆州");
        item.add("荆门");
        item.add("孝感");
        item.add("鄂州");
        item.add("黄冈");
        item.add("随州");
        item.add("咸宁");
        item.add("仙桃");
        item.add("潜江");
        item.add("天门");
        item.add("神农架");
        item.add("恩施");
        AllData.put("湖北省",item);
        // 湖南
        item = new ArrayList<String>();
        item.add("湖南省");
        item.add("长沙");
        item.add("株洲");
        item.add("湘潭");
        item.add("衡阳");
        item.add("岳阳");
        item.add("常德");
        item.add("益阳");
        item.add("郴州");
        item.add("邵阳");
        item.add("怀化");
        item.add("娄底");
        item.add("永州");
        item.add("张家界");
        item.add("湘西");
        AllData.put("湖南省",item);
        // 陕西
        item =new ArrayList<String>();
        item.add("陕西省");
        item.add("西安");
        item.add("咸阳");
        item.add("宝鸡");
        item.add("铜川");
        item.add("延安");
        item.add("渭南");
        item.add("榆林");
        item.add("汉中");
        item.add("安康");
        item.add("商洛");
        item.add("杨凌");
        AllData.put("陕西省",item);
        // 山西
        item = new ArrayList<String>();
        item.add("山西省");
        item.add("太原");
        item.add("运城");
        item.add("大同");
        item.add("临汾");
        item.add("长治");
        item.add("晋城");
        item.add("阳泉");
        item.add("朔州");
        item.add("晋中");
        item.add("忻州");
        item.add("吕梁");
        AllData.put("山西省",item);
        // 黑龙江
        item = new ArrayList<String>();
        item.add("黑龙江省");
        item.add("哈尔滨");
        item.add("伊春");
        item.add("绥化");
        item.add("大庆");
        item.add("齐齐哈尔");
        item.add("牡丹江");
        item.add("佳木斯");
        item.add("鸡西");
        item.add("鹤岗");
        item.add("双鸭山");
        item.add("黑河");
        item.add("七台河");
        item.add("大兴安岭");
        AllData.put("黑龙江省",item);
        // 辽宁
        item = new ArrayList<String>();
        item.add("辽宁省");
        item.add("沈阳");
        item.add("大连");
        item.add("鞍山");
        item.add("营口");
        item.add("抚顺");
        item.add("锦州");
        item.add("丹东");
        item.add("葫芦岛");
        item.add("本溪");
        item.add("辽阳");
        item.add("铁岭");
        item.add("盘锦");
        item.add("朝阳");
        item.add("阜新");
        AllData.put("辽宁省",item);
        // 吉林
        item = new ArrayList<String>();
        item.add("吉林省");
        item.add("长春");
        // The city 吉林 differs from the key 吉林省, so a lookup by province name never lands on this
        // city entry, though a search over list contents can match both the city and the province
        // name at index 0.
        item.add("吉林");
        item.add("辽源");
        item.add("通化");
        item.add("四平");
        item.add("松原");
        item.add("延吉");
        item.add("白山");
        item.add("白城");
        item.add("延边");
        AllData.put("吉林省",item);
        // 云南
        item = new ArrayList<String>();
        item.add("云南省");
        item.add("昆明");
        item.add("曲靖");
        item.add("玉溪");
        item.add("大理");
        item.add("丽江");
        item.add("红河州");
        item.add("普洱");
        item.add("保山");
        item.add("昭通");
        item.add("文山");
        item.add("西双版纳");
        item.add("德宏");
        item.add("楚雄");
        item.add("临沧");
        item.add("怒江");
        item.add("迪庆");
        AllData.put("云南省",item);
        // 贵州
        item = new ArrayList<String>();
        item.add("贵州省");
        item.add("贵阳");
        item.add("遵义");
        item.add("六盘水");
        item.add("安顺");
        item.add("铜仁");
        item.add("毕节");
        item.add("黔西南");
        item.add("黔东南");
        item.add("黔南");
        AllData.put("贵州省",item);
        // 甘肃
        item = new ArrayList<String>();
        item.add("甘肃省");
        item.add("兰州");
        item.add("金昌");
        item.add("嘉峪关");
        item.add("酒泉");
        item.add("天水");
        item.add("武威");
        item.add("白银");
        item.add("张掖");
        item.add("平凉");
        item.add("定西");
        item.add("陇南");
        item.add("庆阳");
        item.add("临夏");
        item.add("甘南");
        AllData.put("甘肃省",item);
        // 内蒙古
        item = new ArrayList<String>();
        item.add("内蒙古");
        item.add("呼和浩特");
        item.add("赤峰");
        item.add("包头");
        item.add("通辽");
        item.add("鄂尔多斯");
        item.add("巴彦淖尔");
        item.add("乌海");
        item.add("呼伦贝尔");
        item.add("乌兰察布");
        item.add("兴安盟");
        item.add("锡林郭勒盟");
        item.add("阿拉善盟");
        AllData.put("内蒙古",item);
        // 宁夏
        item = new ArrayList<String>();
        item.add("宁夏");
        item.add("银川");
        item.add("吴忠");
        item.add("中卫");
        item.add("石嘴山");
        item.add("固原");
        AllData.put("宁夏",item);
        // 西藏
        item = new ArrayList<String>();
        item.add("西藏");
        item.add("拉萨");
        item.add("日喀则");
        item.add("林芝");
        item.add("山南");
        item.add("昌都");
        item.add("那曲");
        item.add("阿里");
        AllData.put("西藏",item);
        // 新疆
        item = new ArrayList<String>();
        item.add("新疆");
        item.add("乌鲁木齐");
        item.add("克拉玛依");
        item.add("喀什地区");
        item.add("伊犁");
        item.add("阿克苏");
        item.add("哈密");
        item.add("石河子");
        item.add("阿拉尔");
        item.add("五家渠");
        item.add("图木舒克");
        item.add("昌吉");
        item.add("阿勒泰");
        item.add("吐鲁番");
        item.add("塔城");
        item.add("和田");
        item.add("克孜勒苏柯尔克孜");
        item.add("巴音郭楞");
        item.add("博尔塔拉");
        AllData.put("新疆",item);
        // 青海省
        item = new ArrayList<String>();
        item.add("青海省");
        item.add("西宁");
        item.add("海东");
        item.add("海西");
        item.add("海北");
        item.add("黄南");
        // This 海南 is an entry in the 青海省 list and is a different string from the 海南省 key, so
        // looking up the key 海南 in the map returns null rather than either list.
        item.add("海南");
        item.add("果洛");
        item.add("玉树");
        AllData.put("青海省",item);
        // 香港
        item = new ArrayList<String>();
        // 香港, 澳门 and 台湾 each get a one-element list holding only their own name. A caller that
        // reads cities from index 1 gets none for them, while the list itself is still non-empty
        // rather than null.
        item.add("香港");
        AllData.put("香港",item);
        // 澳门
        item = new ArrayList<String>();
        item.add("澳门");
        AllData.put("澳门",item);
        // 台湾
        item = new ArrayList<String>();
        item.add("台湾");
        // Final put: after it, the map and ProvinceData both hold 31 names, and nothing else in
        // the class adds or removes entries afterwards.
        AllData.put("台湾",item);
    }
}
