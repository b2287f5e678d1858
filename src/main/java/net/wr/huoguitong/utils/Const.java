/*
 * Shared constants and process-wide static state for the app: response keys and codes, order,
 * payment, driver and message type values, request codes for startActivityForResult, and broadcast
 * action names. The public static fields that are not final, such as session_id, ORDER_SN,
 * out_trade_no, the refresh flags and clickParentFragment, act as global state that any screen can
 * read or reset. They live only as long as the process and start out null, false or 0 again after
 * it is restarted.
 */
package net.wr.huoguitong.utils;

import android.os.Environment;

public class Const {
    public static String session_id;
    public static final int TIMEOUT = 60000;
    /**
     * Read once, when the class is first loaded; later storage changes don't update it.
     */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String KEY_MESSAGE = "msg";
    public static final String KEY_DATA = "data";
    public static final String KEY_ENTITY = "entity";
    public static final String KEY_SMS_TOKEN = "sms_token";

    // Code
    public static final int OPERATE_SUCCESS = 1000;
    public static final int OVERDUE = 2006;// token失效
    public static final int ONEDEVICE = 2034;// 一台设备登陆

    /**
     * These status codes reuse the values 0 to 9 found in other groups here, such as ORDER_STATUS_
     * and PAY_STATUS_, so a value alone doesn't tell which group it came from.
     */
    public static final int STATUS_FAILURE = 1;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_USERNAME_CONFLICT = 3;
    public static final int STATUS_CONNECT_TOMCAT_FAILURE = 4;
    public static final int STATUS_OK = 5;
    public static final int STATUS_CONNECT_FAILURE = 6;// 联网失败
    public static final int STATUS_GET_VERIFICATIONCODE_SUCCESS = 7;
    public static final int STATUS_GET_VERIFICATIONCODE_FAILURE = 8;
    public static final int STATUS_GET_VERIFICATIONCODE_ERROR = 9;

    // 订单筛选条件
    public static final String ORDER_ALL = "all";
    public static final String ORDER_COMMENT = "comment";
    public static final String ORDER_SEND = "send";
    public static final String ORDER_SHIP = "ship";
    public static final String ORDER_ARRIVE = "arrive";

    // Message define
    public static final int LOAD_DATA_FINISH = 1005;

    // REQUEST code
    public static final int REQUESTCODE_START_ADDRESS = 400; // 出发地址代码
    public static final int REQUESTCODE_FG_ADDRESS = 800; // 返回地址代码

    // public
    public static String ORDER_SN = null; // 订单 订单号
    public static String out_trade_no = null; // 订单 交易号
    public static boolean isShowOrder = false; // 当前订单 添加商品后刷新订单list
    public static boolean isRefreshOrderDetail = false; // 当前订单 付款后刷新订单
    // detail
    public static boolean isRefreshBillDetail = false; // 当前订单 区间付款后刷新账单
    // detail
    public static int clickParentFragment = 0; // 当前选中Tab 更改order对应tab背景

    /**
     * Kept as text, unlike the numeric result codes above, so it is compared as a string.
     */
    public static String WX_ERROR_CODE = "1001";

    // 收支详情 支付方式
    public final static int REQUEST_CATE_CARD = 1;
    public final static int REQUEST_CATE_ALIPAY = 2;

    // 订单状态
    // 提交订单 状态 取消:0 已发送请求:1 已接受:2 已完成:3 待付款:4

    public final static int ORDER_STATUS_CANCEL = 0;// 取消

    public final static int ORDER_STATUS_SEND = 1;// 已发送请求

    public final static int ORDER_STATUS_SHIP = 2;// 已接车

    public final static int ORDER_STATUS_ARRIVED = 3;// 已到达

    public final static int ORDER_STATUS_AUDIT = 4;// 待付款

    // payment status 0：未支付，1：已支付2：结款

    public final static int PAY_STATUS_NO = 0;// 未支付

    public final static int PAY_STATUS_OK = 1;// 已支付

    public final static int PAY_STATUS_JIE = 2;// 结款

    /**
     * Values 1 and 2 here and 3 and 4 below form one DRIVER_TYPE_ range, so new types need a value
     * above 4.
     */
    public final static int DRIVER_TYPE_USUALLY = 1;// 司机是否为常用司机
    public final static int DRIVER_TYPE_NEARBY = 2;

    public final static String GALLERY_TYPE_SO = "so_gallery";// 上车单
    // 相册类型

    public final static String GALLERY_TYPE_GOODS = "goods_gallery";// 商品
    // 相册类型

    // REQUESTCODE
    public static final int REQUESTCODE_NEEDGP = 200; // 是否需要裹挟代码
    public static final int REQUESTCODE_PCD = 300;
    public static final int REQUESTCODE_END_ADDRESS = 500; // 地址代码
    public static final int REQUESTCODE_MID_ADDRESS = 600; // 地址代码
    public static final int REQUESTCODE_TIME = 100; // 时间代码 用车时间
    public final static int REQUESTCODE_START_CAR_TYPE = 700; // 车型

    public final static int REQUESTCODE_BULIAO_TIME = 900; // 用车时间

    // 邀请分享
    public final static int INVITE_TYPE_USER = 1;// 邀请用户类型
    public final static int INVITE_TYPE_DRIVER = 2;// 邀请司机类型

    // 消息类型 1:系统消息 2:订单通知 3:钱包消息
    public final static int INFO_TYPE_SYSTEM = 1;// 系统消息
    public final static int INFO_TYPE_ORDER = 2;// 订单通知
    public final static int INFO_TYPE_WALLET = 3;// 钱包消息

    // 评论

    public final static int COMMENT_NO = 0;// 未评论
    public final static int COMMENT_OK = 1;// 已评论

    // 邀请司机或者推荐司机后 注册上区分司机
    public final static int DRIVER_TYPE_V = 3;// v级别司机
    public final static int DRIVER_TYPE_DOCK = 4;// 码头

    // 虚拟装车单

    public final static int TONCAR = 1;// 装车
    public final static int BACKCAR = 3;// 卸车
    public final static int COINTAINER = 2;// 封箱码头装车

    // 广播 注册、修改、忘记密码
    public final static String ACTION_LOGIN = "net.wr.huoguitong.view.user.LoginActivity.login";
    public final static String ACTION_ADD_USUALLY_ADDRESS = "net.wr.huoguitong.view.usuallyaddress.AddAddressActivity.addAddress";
    public final static String ACTION_FORGIVE_PWD = "net.wr.huoguitong.view.user.ForgivePwdActivity.SMSVerificationCode";
    public final static String ACTION_FORGIVE_RESET_PWD = "net.wr.huoguitong.view.user.ForgivePwdActivity.resetPwd";
    public final static String ACTION_FORGIVE_CHANGE_PWD = "net.wr.huoguitong.view.user.ForgivePwdActivity.changePwd";
    public final static String ACTION_UPDATE_INFO = "net.wr.huoguitong.view.me.PersonalActivity.updateInfo";
    public final static String ACTION_GET_USUALLY_ADDRESS_LIST = "net.wr.huoguitong.view.usuallyaddress.AddAddressActivity.getCommonAddressList";

    //报价器类型
    public final static int CUSTOMS_TYPE_NULL = 0;//无
    public final static int CUSTOMS_TYPE_Q = 1;//Q40G
    public final static int CUSTOMS_TYPE_F = 2;//F10
    // 支付宝与微信appId
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final int IS_UUUALLY_DRIVER_YES = 1;// 是常用司机
    public static final int IS_UUUALLY_DRIVER_NO = 0;// 不是常用司机

    /**
     * The award flags are strings, so they are compared as text with equals, not as numbers.
     */
    public static String IS_USER_AWARD_OPEN = "1";// 判断用户是不是新老用户

    public static String IS_USER_AWARD_CLOSE = "0";// 判断用户是不是新老用户
}
