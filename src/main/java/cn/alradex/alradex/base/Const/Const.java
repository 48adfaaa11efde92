/*
 * Holds the app's shared constants: Intent extra keys, broadcast action texts, Handler message
 * codes, request codes, tag values and XML templates, grouped by feature under banner comments.
 * Most string values are descriptive Chinese text whose only job is to differ from the others.
 * Where one is used as an extra key or broadcast action, sender and receiver match by string
 * equality, so any stored or hard-coded copy of a text stops matching once the field's value
 * changes. Many fields are static but not final, so they are not compile-time constants: they
 * cannot be switch case labels and could be reassigned at runtime.
 */
package cn.alradex.alradex.base.Const;

/**
 * 字符串等静态量设置在这里
 */

public class Const {

    /**
     * An int code rather than a string; it is one more than ALI_PAY_CALL_BACK (131415927 against
     * 131415926), so the two stay distinct if both are checked in the same handler.
     */
    public static int ALIPAY_ORDER_INFO = 131415927;
    public static String ARTICLE_TO_DETAIL_PAGE = "到文章的详情页面";
    /**
     * The category primary key and the category name have separate keys, so both can travel in one
     * Intent when a product list is opened by category.
     */
    public static String CATEGORY_BVIN_FOR_PRODUCT_LIST = "分类的主键获取商品列表";
    public static String CATEGORY_NAME_FOR_PRODUCT_LIST = "分类的名称";

    /**
     * The four texts after this key describe filters for all, unpaid, awaiting-shipment and
     * finished orders; they all differ, so an equals comparison tells them apart.
     */
    public static String HISTORY_ORDER_LIST_FILTER = "历史订单的过滤器";
    public static String ALL_ORDER = "历史订单所有订单";
    public static String NEED_PAY_ORDER = "历史订单未支付订单";
    public static String READY_TO_SEND_ORDER = "历史订单待发货订单";
    public static String FINISHED_ORDER = "历史订单已完成订单";
    public static String FRONT_ORDER_DETAIL = "用户前台打开的订单的bvin";
    /**
     * The two payment choices are distinct texts, so comparing against either one selects exactly
     * one payment path.
     */
    public static String PAYMENT_ALIPAY = "选择支付宝支付";
    public static String PAYMENT_WECHATPAY = "选择微信支付";
    /**
     * ALIPAY_ORDER_BVIN and ALIPAY_STATUS_CODE are separate keys, so an order id and a status code
     * can sit in the same Intent or Bundle without overwriting each other.
     */
    public static String ALIPAY_ORDER_BVIN = "支付了，去查看异步消息";
    public static String ALIPAY_STATUS_CODE = "支付宝，支付了，状态码";

    // ali pay 的回调 identification
    public static int ALI_PAY_CALL_BACK = 131415926;
    public static String PAYMENT_ORDER_BVIN = "在支付页面，订单的bvin号码";

    // 购物车中，产品的属性的tag
    public static String PRODUCT_TYPE_TAG_SUB = "SUB";
    /**
     * Unlike the surrounding keys, these three are short codes (SUB, ORD, DIV); they differ from
     * one another, which any comparison against a product's tag relies on.
     */
    public static String PRODUCT_TYPE_TAG_ORDINARY = "ORD";
    public static String PRODUCT_TYPE_TAG_DIVISIBLE = "DIV";

    public static String PRODUCT_IMAGES = "刷新图片";

    /**
     * The extra key and the broadcast action for the shipping-address edit have different texts,
     * so the edited data's key can never be mistaken for the action.
     */
    public static String SHIPPING_ADDRESS_MODIFY_INTENT_TAG = "在下单页面，修改地址，修改后，获取的str数据";
    public static String SHIPPING_ADDRESS_MODIFY_RECEIVER_TAG = "在下单页面，修改地址，修改后，发送广播";

    // 用于在各种场景下跳转前台商品详情页面，传递商品bvin
    public static String FRONT_END_PRODUCT_BVIN = "用于在各种场景下跳转前台商品详情页面，传递商品bvin";

    /**
     * A receiver registered with an IntentFilter for this action matches only this exact string.
     */
    public static String CART_FRAGMENT_REFRESH_BROADCAST = "用于更新购物车的广播";

    // 用于更新Checkout的广播
    public static String CHECKOUT_FRAGMENT_REFRESH_BROADCAST = "用于更新Checkout的广播";

    // 购物车中item的点击事件
    public static String CART_LINE_ITEM_BVIN = "用于购物车中item的点击事件";


    // 消息类型
    public static int SEND_SHOW_PROGRESS_DIALOG_IN_SERVICE = 181;
    /**
     * This value (182) and SEND_SHOW_PROGRESS_DIALOG_IN_SERVICE (181) are adjacent Message.what
     * codes. They are not final, so a Handler must compare them with if/else rather than case
     * labels.
     */
    public static int HIDE_SHOW_PROGRESS_DIALOG_IN_SERVICE = 182;

    public static String ADDRESS_BOOK_STRUCUTRUE_ERROR = "地址簿结构有错";
    public static String FRONT_END_ADDRESS_BOOK_MODIFY_POSITION = "修改前台的地址簿";
    public static String FRONT_END_SEARCH_KEY_WORD = "前台搜索页面的关键字";
    /**
     * DISPLAY_FULL_SIZE_IMAGE keys a boolean and FULL_SIZE_IMAGE_URL_PART a URL string.
     * ZoomImageViewActivity reads the flag with a default of true, and reads the URL when its
     * download button is pressed.
     */
    public static String DISPLAY_FULL_SIZE_IMAGE = "是否要显示大图";
    public static String FULL_SIZE_IMAGE_URL_PART = "下载大图的地址";

    /**
     * An Address element written on one line with no XML declaration and every child empty. Its 23
     * child elements match, in the same order, those of the Address inside ADDRESS_BOOK_FRAME, so
     * both describe the same record shape.
     */
    public static String SHIPPING_AADRESS_FRAME = "<Address><Bvin/><NickName/><FirstName></FirstName><MiddleInitial/><LastName></LastName>" +
            "<Company></Company><Line1></Line1><Line2></Line2><Line3></Line3><City></City><RegionName></RegionName><RegionBvin/>" +
            "<PostalCode></PostalCode><CountryName></CountryName><CountryBvin></CountryBvin><Phone></Phone><Fax/><WebSiteUrl/><CountyName/>" +
            "<CountyBvin/><UserBvin/><Residential></Residential><LastUpdated></LastUpdated></Address>";


    /**
     * Identical to the first line of ADDRESS_BOOK_FRAME, including the trailing newline. It
     * declares utf-16, and an XML parser reading raw bytes follows that declaration, so bytes
     * saved with it must really be UTF-16.
     */
    public static String ADDRESS_BOOK_FRAME_HEAD = "<?xml version=\"1.0\" encoding=\"utf-16\"?>\n";
    /**
     * An AddressBook root holding one filled-in Address. Residential is false and LastUpdated is
     * 0001-01-01T00:00:00, while Bvin, RegionBvin, Fax, UserBvin and the other self-closed
     * elements are empty.
     */
    public static String ADDRESS_BOOK_FRAME =
            "<?xml version=\"1.0\" encoding=\"utf-16\"?>\n" +
            "<AddressBook>\n" +
            "   <Address>\n" +
            "      <Bvin />\n" +
            "      <NickName />\n" +
            "      <FirstName>张</FirstName>\n" +
            "      <MiddleInitial />\n" +
            "      <LastName>三</LastName>\n" +
            "      <Company>示例贸易有限公司</Company>\n" +
            "      <Line1>某省，某市</Line1>\n" +
            "      <Line2>某区，某路</Line2>\n" +
            "      <Line3>某小区，1-1-101</Line3>\n" +
            "      <City>某城</City>\n" +
            "      <RegionName>某省</RegionName>\n" +
            "      <RegionBvin />\n" +
            "      <PostalCode>100000</PostalCode>\n" +
            "      <CountryName>China</CountryName>\n" +
            "      <CountryBvin>9046b9d5-9bb9-43f5-b605-e7164f99d7d9</CountryBvin>\n" +
            "      <Phone>13800000000</Phone>\n" +
            "      <Fax />\n" +
            "      <WebSiteUrl />\n" +
            "      <CountyName />\n" +
            "      <CountyBvin />\n" +
            "      <UserBvin />\n" +
            "      <Residential>false</Residential>\n" +
            "      <LastUpdated>0001-01-01T00:00:00</LastUpdated>\n" +
            "   </Address>\n" +
            "</AddressBook>";






    /************************以下用于各种角色的管理***************************************/
    /** 这里用来保存，所有不同的管理角色 */
    public static final String Project_MGR = "";
    public static final String Project_Staff = "";
    /**
     * Batch_INFO and the two Product_*_For_Batch keys sit inside the role block, but their texts
     * concern the batch-setting screen rather than a role.
     */
    public static final String Batch_INFO = "设置批次信息";
    public static final String Product_Name_For_Batch = "在设置批次界面，显示商品名称";
    public static final String Product_SKU_For_Batch = "在设置批次界面，显示商品SKU";
    /**
     * Customer service and shipping each have a manager text and a staff text; wherever these are
     * compared with role names from elsewhere, every character has to match.
     */
    public static final String Customer_Service_MGR = "客服部主管";
    public static final String Customer_Service_Staff = "客服部员工";
    public static final String Shipping_MGR = "物流部主管";
    public static final String Shipping_Staff = "物流部员工";
    public static final String Finance_MGR = "";
    public static final String Finance_Staff = "";

    /**
     * The super-administrator role text, separate from the per-department manager and staff
     * values.
     */
    public static final String All_Admin = "超级管理员";

    // 用于区分普通顾客的账号
    public static final String Ordinary_Customer = "普通顾客";
    /************************以下用于入库功能***************************************/

    /** 这里保存商品页面和图片页面的地址 */
    public static final String PRODUCT_LIST_IN_INVENTORY = "在入库时候，选中商品后刷新商品列表";
    public static final String IMAGE_LIST_IN_INVENTORY = "在入库时候，选中图片后刷新图片";

    /** 库存变更的情况 */
    public static final String APPLY_CHANGE_PRODUCT_LIST_IN_INVENTORY = "在库存变更的时候，刷新商品列表";

    /** 用分类列表添加商品，区分为哪个功能添加 */
    public static String ADD_PRO_BY_CATEGORY_TAG = "在后台用分类列表添加商品，为谁添加";
    /**
     * The two values for ADD_PRO_BY_CATEGORY_TAG are distinct texts: one for the inbound-stock
     * flow and one for stock-change requests.
     */
    public static String ADD_FOR_ADD_INVENTORY = "使用分类列表，为入库功能添加商品";
    public static String ADD_FOR_APPLY_CHANGE= "使用分类列表，为库存变更添加商品";

    /** 用来传递商品的bvin */
    public static String PRODUCTBVIN = "put BVIN_ID as key to launch the product detail activity";

    /** 用来传递当前包裹需要的商品的数量 */
    public static String CURRENT_PACKAGE_QUANTITY_FOR_BATCH = "current quantity for batch set in package";

    /** 正在需要主管审核的订单所显示的列表 */
    public static String CUSTOMER_APPROVAL_ORDER_LIST = "the order list wait for customer manager approve";

    /** 客服对当前选中的订单进行审核 */
    public static String CUSTOMER_CURRENT_SELECT_ONE = "the current order selected in customer manager order list";

    /** 折扣价 */
    public static String CUSTOMER_CURRENT_DISCOUNT_FEE = "discount fee of this order";

    /** 配送费 */
    public static String CUSTOMER_CURRENT_SHIPPING_FEE = "shipping fee of this order";


    /************************以下适用于库存变更***************************************/

    /** 用来在添加新的备注后，刷新页面 */
    public static String APPLY_CHANGE_COMMENTS_REFRESH = "库存变更申请，添加新的备注后，刷新页面";

    /** 用来在库存变更批准后，刷新界面 */
    public static String APPLY_CHANGE_APPROVE_REFRESH = "库存变更申请通过以后，刷新页面";

    /** 用来在要求超级管理员审批后，刷新界面 */
    public static String APPLY_CHANGE_ASK_SUPERVISOR = "库存变更申请要求超级管理员审批后，刷新页面";

    /** 用来在库存变更中手动查找商品 */
    public static String APPLY_CHANGE_INVENTORY_MANUAL_SEARCH = "库存变更申请中，要求手动查找商品";

    /** 用来在入库功能添加商品时候，显示商品的详细信息 */
    public static String NEW_ADD_INVENTORY_PRODUCT_INFO = "商品在新的入库逻辑中，商品的详细信息";

    /** 在入库逻辑中，商品的入库数量 */
    public static String NEW_ADD_INVENTORY_QUANTITY = "商品在新的入库逻辑中，商品的入库数量";

    /** 商品变更中，变更的数量 */
    public static String APPLY_CHANGE_INVENTORY_QUANTITY = "商品库存变更，商品的改变数量";

    /**  商品变更中，显示商品信息 */
    public static String APPLY_CHANGE_INVENTORY_PRODUCT_INFO = "商品库存变更，商品的详细信息";

    /**  商品变更中，增加还是减少数量 */
    public static String APPLY_CHANGE_INVENOTRY_IN_OR_DE_CRAESE = "商品库存变更，是应该增加数量，还是减少数量";

    /** 当前编辑包裹中的商品 */
    public static String CURRENT_PRODUCT_IN_PACKAGE = "product";

    /** current product count in package */
    public static String CURRENT_PRODUCT_COUNT = "product_count";

    /** current lineitem in package */
    public static String CURRENT_LINEITEM_IN_PACKAGE = "lineitem";


    /**  入库历史数据进入入库历史数据详情页面 */
    public static String INVENTORY_HISTORY_ITEM_DATA = "入库历史数据进入入库历史数据详情页面";

    /**  库存变更历史列表页面进入详情页面 */
    public static String INVENTORY_HISTORY_APPLY_CHANGE_ITEM_DATA = "库存变更历史列表页面进入详情页面";

    /**  查询单一商品时返回的历史数据 */
    public static String SINGLE_PRODUCT_INVENTORY_HISTORY_DATA = "查询单一商品时返回的历史数据";

    /** 用于启动ZoomImageViewActivity */
    public static String ZOOM_IMAGE_VIEW_ACTIVITY = "start zoom image view activity";

    /** 用于存储当前选中的包裹内的清单 */
    public static String CURRENT_PACKAGE_PRODUCT_LIST = "current package contains products list";

    /** 用于标记视频的Tag */
    public static String VIDEO_URL = "The Uri of the video";

    /**用来在库存管理界面扫码查库存 */
    public static String ONLY_CHECK_INVENTORY_BY_QR_CODE = "在新的库存管理页面，扫码查库存";

    /** 用来在审核后，更新数据 */
    public static String CUSTOMER_BROADCASTER_APPROVE = "the broadcaster for refresh data of custom approve";

    /** 用来在审核列表页面，更新数据 */
    public static String CUSTOMER_BROADCASTER_APPROVE_IN_LIST = "the broadcaster for refresh data of custom approve in list";

    /** 用来在修改地址后，数据更新 */
    public static String ADDRESS_MODIFY_BROADCASTER = "修改地址后，刷新地址主页";

    /** 用来在修改订单价格后，刷新数据 */
    public static String CUSTOMER_ORDER_FEE_MODIFIED_BROADCASTER = "修改订单价格后发送的广播，用于刷新数据";

    /** 用来在修改费用以后，页面收到list页面的广播，刷新数据 */
    public static String CUSTOMER_UPDATE_ORDER_FEE_BROADCASTER = "修改费用以后，页面收到list页面的广播，刷新数据";


    /************************以下用于账户、登录与崩溃记录***************************************/

    /** 手机验证码页面的用途，以及用途的取值 */
    public static String PHONE_VERIFICATION_CODE_TYPE = "手机验证码页面的用途";
    /**
     * The four values for PHONE_VERIFICATION_CODE_TYPE are login, password change, account
     * deletion and changing the registered phone number; all four texts differ.
     */
    public static String PHONE_VERIFICATION_LOGIN = "手机验证码登录";
    public static String PHONE_VERIFICATION_MODIFY_PASSWORD = "手机验证码修改密码";
    public static String PHONE_VERIFICATION_DELETE_ACCOUNT = "手机验证码注销账户";
    public static String REGISTER_PHONE_NUMBER_MODIFY = "手机验证码修改注册手机号";

    /** 注销账户后，刷新页面的广播 */
    public static String DELETE_YOUR_ACCOUNT_AND_REFRESH_PAGE = "注销账户后，刷新页面的广播";

    /** 退出登录的广播 */
    public static String LOGOUT_BROADCAST_ = "退出登录的广播";

    /** 保存崩溃信息的SharedPreferences名称，以及其中的两个键 */
    public static String SHARED_PREFERENCES = "alradex_shared_preferences";
    /**
     * Two keys inside the SHARED_PREFERENCES file, one for a boolean flag and one for the
     * stack-trace text. They must differ, because SharedPreferences keeps one value per key and
     * reading a key back as the wrong type throws ClassCastException.
     */
    public static String APP_FATAL_ERROR_BOOLEAN = "app_fatal_error_boolean";
    public static String APP_FATAL_ERROR_STACK_TRACE = "app_fatal_error_stack_trace";


    /************************以下用于人力资源（简历）***************************************/

    /** 进入人力资源后台时，传递管理员的角色与姓名 */
    public static String ROLE_INTO_HUMAN_RESOURCE = "进入人力资源后台的管理员角色";
    /**
     * Role and name go in as separate extras with their own keys.
     */
    public static String NAME_INTO_HUMAN_RESOURCE = "进入人力资源后台的管理员姓名";

    /** 后台简历列表进入简历预览页面，区分管理员和普通用户 */
    public static String RESUME_LIST = "简历列表进入简历预览页面";
    /**
     * RESUME_LIST_TAG marks an administrator arriving from the resume list;
     * RESUME_LIST_TAG_IS_ONLINE_RESUME marks an arrival from the online-resume list.
     */
    public static String RESUME_LIST_TAG = "管理员从简历列表进入简历预览页面";
    public static String RESUME_LIST_TAG_IS_ONLINE_RESUME = "从在线简历列表进入简历预览页面";
    /** 从所有简历列表进入预览页面时，不再弹出审批对话框 */
    public static String ALL_RESUME_LIST = "从所有简历列表进入简历预览页面";

    /** 简历主页与各个编辑页面之间传递的数据 */
    public static String RESUME_ENTITY_DATA = "当前正在编辑的简历";
    /**
     * The resume entity, its bvin and its approval status have separate keys, so several can share
     * one Intent between the main page and an edit page.
     */
    public static String RESUME_BVIN = "当前简历的bvin";
    public static String RESUME_APPROVE_STATUS = "当前简历的审核状态";
    public static String RESUME_CERTIFICATION_ITEM = "当前编辑的简历证书";
    public static String RESUME_PROJECT_ITEM = "当前编辑的项目经验";
    /**
     * Carries the total points from the resume main page into the points page.
     */
    public static String RESUME_MAIN_TO_REWARD_POINT_MAIN = "简历主页进入积分页面，传递总积分";

    /** 简历基础信息页面是新建还是修改，以及要聚焦的输入项 */
    public static String RESUME_BASE_INFO_MODIFY_OR_ADD = "简历基础信息页面，新建还是修改";
    /**
     * The two values for RESUME_BASE_INFO_MODIFY_OR_ADD.
     */
    public static String RESUME_BASE_INFO_ADD = "新建简历基础信息";
    public static String RESUME_BASE_INFO_MODIFY = "修改简历基础信息";
    /**
     * The key whose values are the three FOCUS texts that follow: base info, college and major.
     */
    public static String RESUME_BASE_INFO_FOCUS_WHICH_ONE = "简历基础信息页面，聚焦哪一个输入项";
    public static String RESUME_BASE_INFO_FOCUS_BASE_INFO = "聚焦基础信息";
    public static String RESUME_BASE_INFO_FOCUS_COLLEGE = "聚焦毕业院校";
    public static String RESUME_BASE_INFO_FOCUS_MAJOR = "聚焦专业";

    /** 刷新简历主页的广播 */
    public static String RESUME_REFRESH_MAIN_PAGE_RECEIVER = "刷新简历主页的广播";

    /** 选择城市后，发送广播，以及广播中城市数据的键 */
    public static String SELECT_CITY_IN_HR_INTENT_FILTER = "人力资源选择城市后的广播";
    /**
     * The key for the chosen city inside the SELECT_CITY_IN_HR_INTENT_FILTER broadcast; the action
     * and the extra key have different texts.
     */
    public static String SELECT_CITY_IN_HR = "人力资源选择的城市";

    /** 选择头像的请求码 */
    public static int HR_HEAD_IMG_SELECT_REQUEST_CODE = 1719;

    /** 证书图片的类型：正面、反面 */
    public static String SELECT_IMAGE_TYPE_FOR_HR = "人力资源选择图片的类型";
    /**
     * Front and back are the two values for SELECT_IMAGE_TYPE_FOR_HR.
     */
    public static String CERTIFICATION_FRONT = "证件正面";
    public static String CERTIFICATION_BACK = "证件反面";
    /** 证书选择图片后，刷新证书页面的广播 */
    public static String REFRESH_CERTIFICATION_PAGE = "选择证书图片后，刷新证书页面的广播";

    /** 附件 */
    public static String HR_ATTACHMENT_NEED_RESUME_BVIN = "附件页面需要的简历bvin";
    /**
     * HR_ATTACHMENT_IMAGE_LIST_CLEAN, REFRESH_ATTACHMENT_LIST and
     * REFRESH_ATTACHMENT_LIST_IN_PREVIEW_RESUME are three separate broadcast texts: after picking
     * images, after uploading, and after deleting.
     */
    public static String HR_ATTACHMENT_IMAGE_LIST_CLEAN = "附件选择图片后，刷新图片列表的广播";
    public static String REFRESH_ATTACHMENT_LIST = "上传附件后，刷新附件列表的广播";
    public static String REFRESH_ATTACHMENT_LIST_IN_PREVIEW_RESUME = "删除附件后，刷新简历预览页面附件列表的广播";
    /**
     * TO_ATTACHMENT_DETAIL_PAGE carries the attachment data, while ADMIN_TO_ATTACHMENT_DETAIL
     * marks an administrator entering the same page.
     */
    public static String TO_ATTACHMENT_DETAIL_PAGE = "进入附件详情页面的附件数据";
    public static String ADMIN_TO_ATTACHMENT_DETAIL = "管理员进入附件详情页面";
    /** 查看任意大图的地址 */
    public static String LOOK_FULL_SIZE_IMAGE_FOR_EVERYTHING = "查看任意大图的地址";

    /** 审批通过简历的积分变动原因 */
    public static String Reward_Point_Pass_Approval_Resume = "简历通过审核";

    /** 简历审批后，向简历的主人发送站内信 */
    public static String REFUSE_WHOS_RESUME = "站内信接收人的用户bvin";
    /**
     * Recipient bvin, message title, recipient phone and recipient name are four separate keys, so
     * all four can go in one Intent.
     */
    public static String REFUSE_WHOS_RESUME_MESSAGE = "站内信的标题";
    public static String TO_SEND_TOPIC_PAGE_PHONE_NUMBER = "站内信接收人的手机号";
    public static String TO_SEND_TOPIC_REAL_NAME = "站内信接收人的姓名";
    public static String WRITE_A_COMMON_LETTER = "写一封站内信";
    /** 群发站内信的简历列表 */
    public static String MULTIPLE_TOPIC_SEND = "群发站内信的简历列表";


    /************************以下用于事件***************************************/

    /** 事件的类型与状态 */
    public static String EVENT_TYPE_HR = "HR";
    /**
     * These are short English words rather than descriptive text; the closed status is the text
     * Accomplished, so any comparison must use that word, not the field name.
     */
    public static String EVENT_STATUS_IN_PROCESS = "InProcess";
    public static String EVENT_STATUS_CLOSE = "Accomplished";
    /** 事件节点的确认标记与短信发送标记 */
    public static String EVENT_NODE_CONFIRM = "Confirmed";
    /**
     * Two independent pairs: confirmation (Confirmed/NotConfirmed) and SMS sending (Sent/NotSent).
     */
    public static String EVENT_NODE_NOT_CONFIRM = "NotConfirmed";
    public static String EVENT_NODE_SEND_MSG_SEND = "Sent";
    public static String EVENT_NODE_SEND_MSG_NOT_SEND = "NotSent";

    /** 事件页面之间传递的数据 */
    public static String TO_EVENT_DETAIL = "进入事件详情页面的事件bvin";
    /**
     * The detail page and the add-node page each get the event bvin under their own key; the
     * participant list and the resume bvin for the individual event list also have keys of their
     * own.
     */
    public static String GO_TO_EVENT_ADD_PAGE = "进入添加事件节点页面的事件bvin";
    public static String SELECT_HR_EVENT_PARTICIPANT = "选择的事件参与人列表";
    public static String TO_INDIVIDUAL_EVENT_LIST_PAGE_WITH_RESUME_BVIN = "进入个人事件列表页面的简历bvin";
    /** 进入事件详情页面的角色，CANT_DO 表示只能查看 */
    public static String ROLE_TO_EVENT_PAGE = "进入事件详情页面的角色";
    /**
     * The value under ROLE_TO_EVENT_PAGE that signals view-only access.
     */
    public static String ROLE_TO_EVENT_PAGE_CANT_DO = "只能查看事件，不能操作";


    /************************以下用于站内信***************************************/

    /** 站内信页面的角色：管理员或顾客 */
    public static String TOPIC_MESSAGE_PAGE_ROLE = "站内信页面的角色";
    /**
     * The two role values for TOPIC_MESSAGE_PAGE_ROLE.
     */
    public static String TOPIC_MESSAGE_ADMIN = "站内信管理员";
    public static String TOPIC_MESSAGE_CUSTOMER = "站内信顾客";
    /** 站内信的类型 */
    public static String TOPIC_MESSAGE_TYPE = "站内信的类型";
    /**
     * The value for TOPIC_MESSAGE_TYPE that means every message.
     */
    public static String TOPIC_MESSAGE_ALL = "所有站内信";
    /** 进入站内信详情页面的主题及其状态码 */
    public static String TOPIC_TO_MESSAGE = "进入站内信详情页面的主题";
    /**
     * The topic and its status code are sent under separate keys.
     */
    public static String TOPIC_STATUS_CODE = "进入站内信详情页面的主题状态码";
    /** 刷新站内信主题列表的广播 */
    public static String REFRESH_TOPIC_LIST_FOR_ADMIN_PAGE = "刷新站内信主题列表的广播";

}
