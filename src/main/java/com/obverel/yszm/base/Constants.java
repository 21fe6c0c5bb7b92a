/*
 * Holds app-wide values: cache folder paths, the server base URL, preference key names, colour
 * strings, picker option lists and display text. Most fields are public static but not final, so
 * any code can reassign them at run time and change what every reader sees.
 */
package com.obverel.yszm.base;

public class Constants {
    public static final class Cache {
        public static final String APP_UPDATE = "yszm/app";
        public static final String CACHE_FILE_DIRECTORY = "yszm/files";
        /**
         * This is a mutable flag rather than a constant, so its value depends on which code last
         * set it.
         */
        public static boolean ISREFRESH = true;
    }
    /**
     * The URL ends with a slash so relative endpoint paths can be appended directly.
     */
    public static final String BASE_URL = "http://203.0.113.10:80/zc-interface/";

    public static String VERSION_UPDATE = "https://files.example/";
    /**
     * From here the strings are key names used for storage or for passing values, not the values
     * themselves.
     */
    public static String LOGIN_NAME = "loginName";
    public static String LOGIN_PWD = "loginPwd";
    public static String PASSWORD = "password";
    public static String PASSWORD1 = "password1";
    public static String SESSION_ID = "session_id";
    public static String USER_TYPE = "userType";
    public static String LOGIN_FLAG = "loginFlag";
    public static String ID = "id";
    public static String USER_ID = "user_id";
    public static String LOGIN_UNICODE_ID = "loginUnicodeId";
    public static String PERFECT_STATE = "PerfectState";
    public static String PERFECTION_NUM = "perfectionNum";
    /**
     * This is a numeric value of 60, not a key name like its neighbours.
     */
    public static int PERFECTION_NUM_DEFAULT = 60;
    public static String IDENTITY_TYPE = "identity_type";
    public static String CARD_STATUS = "cardStatus";
    public static String MODULE_TYPE = "module_type";
    public static String COMPANY_NAME = "company_name";
    public static String COMPANY_ID = "company_id";
    public static String DEPT_NAME = "dept_name";
    public static String NICKNAME = "nickname";
    public static String USERNAME = "username";
    public static String USER_NAME = "user_name";
    public static String NAME = "name";
    public static String USER_PHOTO = "user_photo";
    public static String ID_PHOTO = "photo";
    public static String PHONE_NUMBER = "phone_number";
    public static String GENDER = "gender";
    public static String SCREEN_WIDTH = "screen_width";
    public static String AGREE_PRIVACY = "agree_privacy";
    public static String LIBRARY_ID = "library_id";
    public static String LIBRARY_NAME = "library_name";
    public static String NOW_LIBRARY_ID = "now_library_id";
    public static String NOW_LIBRARY_NAME = "now_library_name";
    public static String TYPE_ID = "type_id";
    public static String IS_UNINSTALL = "is_uninstall";
    /**
     * The colours are six hex digits with no leading '#'. Color.parseColor needs one, so callers
     * must add the prefix before parsing.
     */
    public static String YELLOW5 = "fcf2c5";
    public static String BLACK1 = "121212";
    public static String GRAY = "c8c9ca";
    public static String WHITE = "ffffff";
    public static String GRAY_LINE = "989898";
    public static int FIRST_TIME = 0;
    public static String HISTORY = "history";
    public static String HISTORY1 = "history1";
    public static String HISTORY2 = "history2";
    public static String BUSINESS_NO = "businessNo";
    public static boolean SHOW_LOG = false;
    public static boolean SHOW_ANSWER = false;
    public static boolean IS_LOGIN = true;
    /**
     * Each pair holds a display name and its numeric code as a string. These three entries are the
     * same as the first three of NATIONS.
     */
    public static String[][] CITIES = {{"汉族", "1"}, {"壮族", "2"}, {"满族", "3"}};
    /**
     * This is a fixed list of 30 display names.
     */
    public static String[] CONTACTS = {"阿香", "阿相公", "A中介", "阿猫", "阿狗", "安佳宁", "安俊", "曹操", "丁香",
            "鄂伦春", "赵公子", "钱多多", "孙相公", "李状元", "樊", "张天师", "赵无极", "邱晓杰", "原子弹",
            "方子睿", "白小舒", "菅纫姿", "谢大妈", "欧阳俊杰", "尚淑静", "毕淑敏", "小策策", "王书记", "隔壁老王", "Z公子"};
    /**
     * There are 56 pairs whose codes run "1" to "56" in order, so index i holds code i+1. For
     * example, index 9 is "10". The codes are strings and must be parsed before numeric use.
     */
    public static String[][] NATIONS = {{"汉族", "1"}, {"壮族", "2"}, {"满族", "3"}, {"回族", "4"},
            {"苗族", "5"}, {"维吾尔族", "6"}, {"土家族", "7"}, {"彝族", "8"}, {"蒙古族", "9"}, {"藏族", "10"},
            {"布依族", "11"}, {"侗族", "12"}, {"瑶族", "13"}, {"朝鲜族", "14"}, {"白族", "15"}, {"哈尼族", "16"},
            {"哈萨克族", "17"}, {"黎族", "18"}, {"傣族", "19"}, {"畲族", "20"}, {"傈僳族", "21"},
            {"仡佬族", "22"}, {"东乡族", "23"}, {"高山族", "24"}, {"拉祜族", "25"}, {"水族", "26"}, {"佤族", "27"},
            {"纳西族", "28"}, {"羌族", "29"}, {"土族", "30"}, {"仫佬族", "31"}, {"锡伯族", "32"},
            {"柯尔克孜族", "33"}, {"达斡尔族", "34"}, {"景颇族", "35"}, {"毛南族", "36"}, {"撒拉族", "37"},
            {"布朗族", "38"}, {"塔吉克族", "39"}, {"阿昌族", "40"}, {"普米族", "41"}, {"鄂温克族", "42"},
            {"怒族", "43"}, {"京族", "44"}, {"基诺族", "45"}, {"德昂族", "46"},
            {"保安族", "47"}, {"俄罗斯族", "48"}, {"裕固族", "49"}, {"乌孜别克族", "50"}, {"门巴族", "51"},
            {"鄂伦春族", "52"}, {"独龙族", "53"}, {"塔塔尔族", "54"}, {"赫哲族", "55"}, {"珞巴族", "56"}};
    /**
     * There are 47 entries in half-hour steps, so index i means 1 + 0.5·i hours. For example,
     * index 14 gives "8小时".
     */
    public static String[] WORK_TIME = {"1小时", "1.5小时", "2小时", "2.5小时", "3小时", "3.5小时", "4小时", "4.5小时", "5小时", "5.5小时", "6小时", "6.5小时", "7小时", "7.5小时",
            "8小时", "8.5小时", "9小时", "9.5小时", "10小时", "10.5小时", "11小时", "11.5小时", "12小时", "12.5小时", "13小时", "13.5小时", "14小时", "14.5小时",
            "15小时", "15.5小时", "16小时", "16.5小时", "17小时", "17.5小时", "18小时", "18.5小时", "19小时", "19.5小时", "20小时", "20.5小时",
            "21小时", "21.5小时", "22小时", "22.5小时", "23小时", "23.5小时", "24小时"};
    /**
     * This lists 14 measurement unit labels for selection.
     */
    public static String[] UNIT = {"平方米", "立方米", "吨", "米", "个", "次", "天", "块", "组", "台", "捆", "宗", "项", "株"};
    public static String CONTENT = "长题目测试";
    /**
     * The text is built by joining lines with "\n", with blank lines between sections. It explains
     * camera, storage and network permission use, then how to turn permissions off.
     */
    public static String PRIVACY_CONTENT = "在您使用“趣工APP”（以下称“该APP”）的过程中，我们访问您的各项权限是为了向您提供服务、优化我们的服务以及保障您的帐号安全，具体使用规则如下：\n" +
            "\n" +
            "为了提供包括但不限于如下功能，我们需要访问您的相机权限：\n" +
            "拍摄图片发布为用户头像\n" +
            "\n" +
            "为了提供包括但不限于如下功能，我们需要访问您的读写权限：\n" +
            "课堂视频缓存\n" +
            "本地保存账户\n" +
            "\n" +
            "为了提供包括但不限于如下功能，我们需要访问您的网络权限：\n" +
            "该APP必须连接网络才可使用，流量和WIFI均可\n" +
            "\n" +
            "我们会采用符合业界标准的安全防护措施来保护您的个人信息安全，避免遭到未经授权的访问、公开披露、使用、修改、损坏或丢失。我们努力使用各种合理的制度、技术、程序以及物理层面的措施来保护您的个人信息，包括但不限于防火墙、加密、去标识化或匿名化处理、访问控制措施等。\n" +
            "\n" +
            "您可以通过系统设置内关于“趣工”的应用权限设置，逐项查看您上述个人信息的访问权限开启状态，并可以决定开启或关闭这些权限。开启这些权限即代表您授权我们可以收集和使用这些个人信息来实现上述的功能，关闭这些权限即代表您取消了这些授权，则我们将不再继续收集和使用您的这些个人信息，也无法为您提供上述与这些授权所对应的功能。您关闭权限的决定不会影响此前基于您的授权所进行的个人信息的处理。";
    /**
     * This gives option labels A to P. Index i labels the i-th choice, so a question with more
     * than 16 options would index past the end.
     */
    public static String[] ANSWER_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P"};
    /**
     * The action string is namespaced with the app package, so matching broadcasts must use
     * exactly this value.
     */
    public static String TIME_CHANGED_ACTION = "com.obverel.yszm.TIME_CHANGED_ACTION";

}
