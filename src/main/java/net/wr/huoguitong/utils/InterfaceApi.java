package net.wr.huoguitong.utils;

/**
 * Desc: 接口类
 */
public class InterfaceApi {
	private static final String host_aliyun ="203.0.113.16";
	private static final String host_qi ="192.168.1.151";
	private static final String host_wai ="dev.example:4001";
	/**
	 * Read once, during static initialisation; changing the huoguitong.host property after this
	 * class has loaded has no effect on any URL below.
	 */
	private static final String host_bushu = System.getProperty("huoguitong.host", "www.cargo-app.example");
		
    /**
     * Every URL built here uses HTTPS; there is no plain-HTTP variant.
     */
    private static final String head = "https://";
    public static final String net = head + host_bushu;
   public static final String project ="/huoguitong";
    /**
     * Appending the empty string leaves the value unchanged. net_project is the common prefix of
     * every endpoint below, and SlideBannerInit also prepends it to relative banner image paths.
     */
    public static final String net_project = net + project + "";
    /**
     * 统一管理接口地址
     */
    public static final String getSessionId = net_project + "/index.php?s=/Api/Info/getSessionId"; //1.获取会话ID
    public static final String getSlide = net_project + "/index.php?s=/Api/Slide/getSlide"; //2.获取APP幻灯片
    public static final String getArticlelist = net_project + "/index.php?s=/Api/Info/getArticlelist"; //3.获取特定分类的文章列表
    public static final String addAddress = net_project + "/index.php?s=/Api/Address/addAddress"; //4.用户新增地址
    public static final String getHistoryAddressList = net_project + "/index.php?s=/Api/Address/getHistoryAddressList"; //5.用户获取历史地址列表
    public static final String getCommonAddressList = net_project + "/index.php?s=/Api/Address/getCommonAddressList"; //6.用户获取常用地址列表
    public static final String editAddress = net_project + "/index.php?s=/Api/Address/editAddress";//7.用户编辑收货地址信息
    public static final String deleteAddress = net_project + "/index.php?s=/Api/Address/deleteAddress"; //8.用户删除地址
    /**
     * Path segments are sent exactly as written, case included, so this route's lowercase user
     * segment is kept as it stands.
     */
    public static final String login = net_project + "/index.php?s=/Api/user/login";  	//9.用户登录
    public static final String register = net_project + "/index.php?s=/Api/user/register";  //10.用户注册
    public static final String verificationCode = net_project + "/index.php?s=/Api/user/getRegisterSms";  //11.获取验证码
    public static final String getUserInfo = net_project + "/index.php?s=/Api/User/getUserInfo";  //12.获取会员用户信息
    public static final String updateInfo = net_project + "/index.php?s=/Api/User/updateUserProfile";   //13.更新用户个人信息
    public static final String changePwd = net_project + "/index.php?s=/Api/User/changePassword";  //14.修改用户密码
    /**
     * The field name and the server action are spelled independently of each other; only the
     * string value reaches the server.
     */
    public static final String getAppDescirption= net_project + "/index.php?s=/Api/Info/getAppDescirtion";   //15.获取APP介绍
    public static final String getUserTutorial= net_project + "/index.php?s=/Api/Info/getUserAppInfo";   //16.获取用户使用教程
    public static final String getUsersRules= net_project + "/index.php?s=/Api/Info/getUsersRules";   //17.获取用户使用协议 
    public static final String getArticle= net_project + "/index.php?s=/Api/Info/getArticle";   //18.获取某一文章的内容
    public static final String getUserSplilRule= net_project + "/index.php?s=/Api/Info/getUserSplilRule";   //19.获取分成比例
    public static final String cancelOrderForUser= net_project + "/index.php?s=/Api/Order/cancelOrderForUser";   //20.用户确认装货前取消订单
    public static final String getNearbyDriverForStart= net_project + "/index.php?s=/Api/Order/getNearbyDriverForStart";   //21.用户获取发车前附近司机列表
    public static final String getDriverInComment= net_project + "/index.php?s=/Api/Order/getDriverInComment";   //22.获取订单评价项
    public static final String logout = net_project + "/index.php?s=/Api/user/logout";  //23.退出登录
    public static final String submitFeedback = net_project + "/index.php?s=/Api/Feedback/submitFeedback";  //24.用户提交建议
	/**
	 * The Wallet controller routes start here: bank list and balance lookups, and further down,
	 * withdrawal requests.
	 */
	public static final String getBankList = net_project + "/index.php?s=/Api/Wallet/getBankList";  //25.获取银行列表
	public static final String getUserBalance = net_project + "/index.php?s=/Api/Wallet/getUserBalance";  //26.获取帐号余额
	public static final String getMyOrderListForUser = net_project + "/index.php?s=/Api/Order/getMyOrderListForUser";//27.获取用户订单列表
	public static final String getCarTypeList = net_project + "/index.php?s=/Api/Order/getCarTypeList";//28.获取车辆类别
	public static final String getDriverSumBeforeAddOrder = net_project + "/index.php?s=/Api/Order/getDriverSumBeforeAddOrder";//29.用户下单之前判断是否有司机开设空档期
	public static final String getNearbyDriver = net_project + "/index.php?s=/Api/Order/getNearbyDriver";//30.用户获取货运订单附近的司机列表
	public static final String getDockList = net_project + "/index.php?s=/Api/Order/getDockList";		//31.获取码头列表
	public static final String getUserMessageList = net_project + "/index.php?s=/Api/Message/getUserMessageList";//32.获取用户消息列表
	public static final String getUserMessage = net_project + "/index.php?s=/Api/Message/getUserMessage";//33.获取某条用户消息
	public static final String deleteUserMessage= net_project + "/index.php?s=/Api/Message/deleteUserMessage";	//34.删除用户某个消息
	/**
	 * The route string is used verbatim, so its exact form after s= is what the server receives.
	 */
	public static final String getServiceStandards= net_project + "/index.php?s=Api/Info/getUserServiceStandards";	//35.获取平台标准
	public static final String getLinkArea= net_project + "/index.php?s=/Api/Info/getLinkArea";		//36.获取合作伙伴
	public static final String checkAppVersion= net_project + "/index.php?s=/Api/Info/checkAppVersion";		//37.检测是否有新版本
	public static final String shareMobileWebTofriend= net_project + "/index.php?s=/Api/Info/shareMobileWebTofriend";		//38.分享给朋友
	public static final String getUserAwardForTonsCar= net_project + "/index.php?s=/Api/Order/getUserAwardForTonsCar";		//39.获取抢单奖励值

    /**
     * 上船
     */
    public static final String submitGetmoneyRequest = net_project + "/index.php?s=/Api/Wallet/submitGetmoneyRequest"; //1.提交提现申请
    /**
     * Second group: wallet, password-reset, payment and order-action routes, numbered separately
     * from the first group.
     */
    public static final String checkLocation = net_project + "/index.php?s=/Api/Order/checkLocation"; //2.上下船前验证地址
    public static final String resetPwd = net_project + "/index.php?s=/Api/User/resetPassword";  //3.用户重置密码
    /**
     * Per the comments, password reset runs in three steps: this code request, then
     * checkResetPwdSMSVerifyCode, then resetPwd.
     */
    public static final String getResetPwdSMSVerificationCode = net_project + "/index.php?s=/Api/User/getSMSVerifyCode";  //4.用户重置密码第一步获取验证码
	/**
	 * Per the comments, each payment channel pairs a GetPara route that fetches payment parameters
	 * with a Sync route that reports the returned result; recharge, first payment and second
	 * payment each have their own pair.
	 */
	public static final String weixinPayRechargeGetPara = net_project + "/index.php?s=/Api/Pay/weixinPayRechargeGetPara";  //5.获取微信支付充值的参数
    public static final String checkResetPwdSMSVerifyCode = net_project + "/index.php?s=/Api/User/checkSMSVerifyCode";  //6.用户重置密码校验验证码
    public static final String weixinPayRechargeSync = net_project + "/index.php?s=/Api/Pay/weixinPayRechargeSync";  //7.用户微信支付充值同步返回数据
    public static final String alipayRechargeGetPara = net_project + "/index.php?s=/Api/Pay/alipayRechargeGetPara";  //9.获取支付宝充值的参数
    public static final String alipayRechargeSync = net_project + "/index.php?s=/Api/Pay/alipayRechargeSync";  //10.支付宝充值同步返回数据
    public static final String getShipPriceForTonsCar= net_project + "/index.php?s=/Api/Order/getShipPriceForTonsCar";//11.吨车根据卸货地和目的地获取货运费
	public static final String followOrder= net_project + "/index.php?s=/Api/Order/followOrder";//12.分享给他人追踪订单
	public static final String deleteDriversForUser= net_project + "/index.php?s=/Api/Driver/deleteDriversForUser";// 13.用户批量删除司机信息
	public static final String getCommonDriversForUser= net_project + "/index.php?s=/Api/Driver/getCommonDriversForUser";//15.用户获取常用司机列表
	public static final String secondWeixinPayGetPara= net_project + "/index.php?s=/Api/Pay/secondWeixinPayGetPara";//16.获取微信支付第二次支付的参数
	public static final String secondAlipayPayGetPara= net_project + "/index.php?s=/Api/Pay/secondAlipayPayGetPara";//18.获取支付宝第二次支付的参数
	public static final String addReturnOrder= net_project + "/index.php?s=/Api/Order/addReturnOrder";//19.用户根据订单再次发送给相同司机
	public static final String setMyCommomDrivers= net_project + "/index.php?s=/Api/Driver/setMyCommomDrivers";//20.用户批量设置用户常用司机
	public static final String secondAlipaySync= net_project + "/index.php?s=/Api/Pay/secondAlipaySync";//21.获取支付宝第二次支付的同步数据
	public static final String commentScoreOpera= net_project + "/index.php?s=/Api/Order/commentScoreOpera";//22.对订单中评价司机
	public static final String weixinPayGetPara= net_project + "/index.php?s=/Api/Pay/weixinPayGetPara";//23.获取微信支付的参数
	/**
	 * The upper-case constant name does not change the URL; the route itself stays camelCase.
	 */
	public static final String ALIPAYPAYGETPARA= net_project + "/index.php?s=/Api/Pay/alipayPayGetPara";//24.获取支付宝支付的参数
	public static final String balancePayInfo= net_project + "/index.php?s=/Api/Pay/balancePayInfo";//25.余额支付接口
	public static final String addOrder= net_project + "/index.php?s=/Api/Order/addOrder";  //26.用户下单
	public static final String shareAPPSms= net_project + "/index.php?s=/Api/Info/shareAPPSms";  //27.用户可分享APP给好友
	public static final String getShipPriceForTruck= net_project + "/index.php?s=/Api/Order/getShipPriceForTruck";//28.拖车根据卸货地和目的地获取货运费
	public static final String orderDetailForUser= net_project + "/index.php?s=/Api/Order/orderDetailForUser";// 29.用户获取订单详情
	public static final String driverArrive= net_project + "/index.php?s=/Api/Order/driverArrive";// driverArrive
	/**
	 * Per its comment, this route is used to cancel an application; its value follows the same
	 * Order-controller pattern as the other routes.
	 */
	public static final String auditBill = net_project + "/index.php?s=/Api/Order/auditBill";//取消申请的接口
	public static final String secondBalancePayInfo = net_project + "/index.php?s=/Api/Pay/secondBalancePayInfo";//30.余额第二次支付接口
	public static final String secondBalancePaySync = net_project + "/index.php?s=/Api/Pay/secondBalancePaySync";//32.余额第二次支付同步返回数据
	public static final String secondWeixinPaySync = net_project + "/index.php?s=/Api/Pay/secondWeixinPaySync";//33.余额第二次微信支付同步返回数据
	public static final String ALIPAYSYNC = net_project + "/index.php?s=/Api/Pay/alipaySync";   //36.支付宝同步返回数据
	public static final String weixinPaySync = net_project + "/index.php?s=/Api/Pay/weixinPaySync";   //37.微信同步返回数据
	public static final String balancePaySync = net_project + "/index.php?s=/Api/Pay/balancePaySync";   //38.余额支付同步返回数据
	/**
	 * The last route: it fetches the receipt details of an order for the user.
	 */
	public static final String voucherDetailForUser = net_project + "/index.php?s=/Api/Order/voucherDetailForUser";		//39.查看订单回单详情
}
