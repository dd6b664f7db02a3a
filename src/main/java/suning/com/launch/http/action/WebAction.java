/*
 * Tags that identify each kind of request; every HttpAction returns one from getWebAction.
 * Declaration order fixes each constant's ordinal and the order of values(), so new constants
 * appended at the end keep existing ordinals unchanged.
 */
package suning.com.launch.http.action;

public enum WebAction {
    /**
     * First constant, with ordinal 0; none of the constants declares fields or a body.
     */
    UPDATE_CONSIGNEE_DETAIL,

    DELETE_CONSIGNEE_DETAIL,

    ADD_CONSIGNEE_DETAIL,

    UPDATE_NEWEST,

    QUERY_LOGIS_DETAIL,

    QUERY_CONSIGNEE_DETAIL,
    /**
     * 获取Banner列表
     */
    QUERY_BANNER,
    /**
     * 获取一、二级分类列表或者三级分类列表
     */
    QUERY_CLASSIFY,
    /**
     * 获取分类下商品
     */
    QUERY_CLASSIFY_DETAIL,
    /**
     * 获取筛选商品的结果
     */
    QUERY_PARAMETER_DETAIL,
    /**
     * 获取店铺商品
     */
    QUERY_SHOP_ITEM_LIST,
    /**
     * 商品详情
     */
    QUERY_SHOP_DETAIL,
    /**
     * 获取楼层
     */
    QUERY_FLOOR,
    /**
     * 下订单
     */
    ADD_ORDER,
    /**
     * 请求订单列表
     */
    QUERY_ORDER_LIST,
    /**
     * 查询订单详情
     */
    QUERY_ORDER_DETAIL,
    /**
     * 查询订单数量
     */
    QUERY_ORDER_QUANTITY,
    /**
     * 查询运费
     */
    QUERY_FREIGHT,
    /**
     * 退货退款
     */
    RETURN_ORDER,
    /**
     * 上传文件
     */
    UPLOAD_FILE,
    /**
     *  获取评价数量
     */
    QUERY_EVALUATE_QUANTITY,
   /**
    *  获取评价
    */
   QUERY_EVALUATE_LIST,
    /**
     *  添加评价
     */
    ADD_EVALUATE,
    /**
     *  获取搜索结果商品列表
     */
    SEARCH_ITEM_LIST,

    SYNC_USER,

    CHECK_PRODUCT_STATE,

    /**
     * 取消订单
     */
    CANCEL_ORDER,
    /**
     * 订单支付
     */
    PAY_ORDER,
    /**
     * 查询支付状态
     */
    QUERY_PAY_STATUS,

    CONFIRM_ORDER_RECEIPT,

    QUERY_PRICE_REAL_TIME,

    /**
     * Returned by RegisterAction.
     */
    REGISTER,

    /**
     * Returned by LoginAction; SilenceLoginAction returns SILENCE_LOGIN instead, although both
     * parse GCLoginBean replies.
     */
    LOGIN,

    /**
     * Returned by ResetPasswordAction.
     */
    RESET_PASSWORD,

    RESET_NUMBER,

    EEC,

    QUERY_ORG_TREE,

    QUERY_C,

    UPLOAD_IMAGE,

    UPDATE_PERSONAL,

    /**
     * The documented constants that follow include those returned by VerificationPhoneAction,
     * VerificationCodeAction, VerificationForgetCodeAction, RuleStatuteAction, CheckVersionAction
     * and SilenceLoginAction.
     */
    UPLOAD_HEAD,

    /**
     * 注册 登录  验证手机号是否存在
     */
    VERIFICATION_PHONE,
    /**
     * 获取验证码
     */
    VERIFICATION_CODE,
    /**
     * 查询优惠券
     */
    QUERY_COUPON,
    /**
     * 查询优惠券数量
     */
    QUERY_COUPON_COUNT,
    /**
     * 获取忘记密码短信验证码
     */
    URL_VERIFICATION_CODE_PHONE,
    /**
     * 支付宝签名的支付
     */
    PAY_ALI_ORDER,
    /**
     * 获取服务条款
     */
    RULE_STATUTE,
    /**
     * 查询支付宝支付状态
     */
    PAY_ALI_ORDER_RESULT,

    /**
     * 更新通知为已读
     */
    UPDATE_NOTIFY_READ_STATUS,
    /**
     * 删除通知
     */
    DELETE_NOTIFY,
    /**
     * 实时请求价格、运费和库存
     */
    QUERY_REALTIME_PRICE_FREIGHT_STOCK,
    /**
     * 分类及筛选专用搜索请求
     */
    QUERY_PARAMETER_DETAIL_FOR_WEB,
    /**
     * 消息列表
     */
    QUERY_NOTIFY_LIST,
    /**
     * 获取消息数量
     */
    GET_NOTIFY_COUNT,
    /**
     * 检查版本
     */
    CHECK_VERSION,
    /**
     * 静默登录
     */
    SILENCE_LOGIN,
    /**
     * 拉取商品相关信息
     */
    QUERY_INFO,
    /**
     * 获取支付方式
     */
    GET_PAY_MODE,
    /**
     * 获取发票内容
     */
    INVOICE_CONTENT,
    /**
     * 提交发票信息
     */
    ADD_INVOICE,
    /**
     * 添加至购物车
     */
    ADD_SHOPPING_CART,
    /**
     * 合并至购物车
     */
    MERGE_SHOPPING_CART,
    /**
     * 购物车列表
     */
    SHOPPING_CART_LIST,
    /**
     * 更新购物车商品
     */
    UPDATE_SHOPPING,
    /**
     * 购物车中商品数量
     */
    SHOPPING_COUNT,
    /**
     * 获取位置信息
     */
    GET_LOCATION,
    /**
     * 更改购物车商品数量
     */
    UPDATE_SHOPPING_COUNT,
    /**
     * 删除购物车内商品
     */
    DELETE_SHOPPING;
}
