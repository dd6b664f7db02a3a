package com.mivaro.goldcloud.http.api;

public enum GCWebAction {
    /******************************** 收货人接口 ********************************/
    // 修改收货人信息
    UPDATE_CONSIGNEE_DETAIL,
    // 删除收货人信息
    DELETE_CONSIGNEE_DETAIL,
    // 添加收货人信息
    ADD_CONSIGNEE_DETAIL,
    // 储存经纬度和地址
    UPDATE_NEWEST,
    // 查询收货人当前物流详情
    QUERY_LOGIS_DETAIL,
    // 查询收货人信息
    QUERY_CONSIGNEE_DETAIL,
    /******************************** 首页接口 ********************************/
    // 查询banner列表
    QUERY_BANNER,
    /******************************** 分类接口 ********************************/
    // 获取分类列表
    QUERY_CLASSIFY,
    // 获取指定分类的商品列表，区别于首页楼层的商品列表
    QUERY_CLASSIFY_DETAIL,
    /******************************** 商品接口 ********************************/
    // 查询商品参数
    QUERY_PARAMETER_DETAIL,
    // 商品查询
    QUERY_SHOP_ITEM_LIST,
    // 查询指定商品详情
    QUERY_SHOP_DETAIL,
    /******************************** 首页接口 ********************************/
    // 通过楼层查询商品
    QUERY_FLOOR,
    /******************************** 订单接口 ********************************/
    // 创建订单
    ADD_ORDER,
    // 订单列表查询
    QUERY_ORDER_LIST,
    // 查询订单详情
    QUERY_ORDER_DETAIL,
    // 查询各个状态下的订单数量
    QUERY_ORDER_QUANTITY,
    // 查询运费
    QUERY_FREIGHT,
    // 退货申请
    RETURN_ORDER,
    /******************************** 文件服务接口 ********************************/
    // 上传图片
    UPLOAD_FILE,
    /******************************** 商品评价接口 ********************************/
    // 获取商品评价数量
    QUERY_EVALUATE_QUANTITY,
    // 获取商品的评价信息
    QUERY_EVALUATE_LIST,
    // 添加商品评价
    ADD_EVALUATE,
    // 搜索商品
    SEARCH_ITEM_LIST,
    // 用户信息同步
    SYNC_USER,
    // 同步校验商品状态和最新价格
    CHECK_PRODUCT_STATE, CANCEL_ORDER,
    // 支付订单
    PAY_ORDER,
    // 查询订单支付状态
    QUERY_PAY_STATUS,
    // 确认收货
    CONFIRM_ORDER_RECEIPT, QUERY_PRICE_REAL_TIME,
    /******************************** 用户接口 ********************************/
    // 注册信息
    REGISTER,
    // 登录
    LOGIN,
    // 重置密码
    RESET_PASSWORD,
    // 重置手机号
    RESET_NUMBER,
    // 企业C码绑定
    EEC,
    // 生成企业树用户数据
    QUERY_ORG_TREE,
    // 添加/更新普通C码手机
    QUERY_C,
    // 图片上传
    UPLOAD_IMAGE,
    // 更新个人资料
    UPDATE_PERSONAL,
    // 上传头像
    UPLOAD_HEAD,
    /******************************** 短信接口 ********************************/
    // 发送验证码
    VERIFICATION_PHONE,
    // 校验验证码
    VERIFICATION_CODE,
    /******************************** 优惠券接口 ********************************/
    // 查询可用优惠券
    QUERY_COUPON,
    // 查询各状态的优惠券数量
    QUERY_COUPON_COUNT,
    // 发送验证码
    URL_VERIFICATION_CODE_PHONE,
    /*****************************支付宝接口 *********************************/
    // 唤起支付
    PAY_ALI_ORDER,
    /**************************** 内容接口 *****************************/
    // 查询条款内容
    RULE_STATUTE,
    /**************************** 支付状态接口 *****************************/
    // 查询支付宝支付结果
    PAY_ALI_ORDER_RESULT,
    /********************************* 通知相关 *******************************/
    // 将指定消息设置为已读
    UPDATE_NOTIFY_READ_STATUS,
    // 删除消息
    DELETE_NOTIFY,
    // 实时价格、运费、库存查询
    QUERY_REALTIME_PRICE_FREIGHT_STOCK,
    // WEB 查询商品参数
    QUERY_PARAMETER_DETAIL_FOR_WEB,
    // 通知列表
    QUERY_NOTIFY_LIST,
    // 通知个数
    GET_NOTIFY_COUNT, CHECK_VERSION, SILENCE_LOGIN, // 静默登录
    QUERY_INFO,
    // 支付方式
    GET_PAY_MODE,
    // 发票抬头
    INVOICE_CONTENT,
    JOINT_LOGIN,// 联合登录

    /********************************************* 发票模块 *****************************/
    // 添加普通发票
    ADD_INVOICE,
    // 添加购物车
    ADD_SHOPPING_CART,
    // 合并购物车
    MERGE_SHOPPING_CART,
    // 查询购物车列表
    SHOPPING_CART_LIST,
    // 更新购物车商品属性
    UPDATE_SHOPPING,
    // 用户完成登录后查询购物车商品数量
    SHOPPING_COUNT,
    // 获取用户位置
    GET_LOCATION,
    // 更新购物车数量
    UPDATE_SHOPPING_COUNT,
    // 批量删除购物车的商品
    DELETE_SHOPPING,
    // 查询物流预计发货时间
    LOGISTICS_TIME,
    /********************************************* module *****************************/
    // 领券中心列表
    QUERY_COUPON_CENTER,
    // 领取优惠券
    RECEIVE_COUPON,
    // 删除优惠券
    DELETE_COUPON,
    // 优惠券可用商品
    QUERY_COUPON_PRODUCTS,
    // 查询订单可用优惠券
    QUERY_VALID_COUPON,
    // 查询/保存/删除发票信息
    QUERY_INVOICE_INFO,
    SAVE_INVOICE_INFO,
    DELETE_INVOICE_INFO,
    // 商家发票开关
    QUERY_INVOICE_SWITCH,
    QUERY_INVOICE_SWITCH_ITEM,
    // 卡券数量、列表、可用卡券
    QUERY_WELFARE_COUNT,
    QUERY_WELFARE_LIST,
    QUERY_VALID_WELFARE,
    // 注销账户
    CANCEL_ACCOUNT,
    /********************************************* 优惠券、活动、金币、支付密码 *****************************/
    // 优惠券详情
    QUERY_DISCOUNT_DETAIL,
    // 优惠券可用分类
    QUERY_DISCOUNT_CLASSIFY,
    // 首页活动
    QUERY_ACTIVITY,
    // 推荐商品
    RECOMMEND_GOODS,
    // 部分服务查询
    QUERY_PART_FUNCTION,
    // 金币查询
    QUERY_INTEGRAL,
    // 金币明细
    QUERY_INTEGRAL_DETAIL,
    // 储值卡余额
    QUERY_CASH_BALANCE,
    // 支付密码：是否已设置、设置、确认
    QUERY_PAY_PASSWORD_STATUS,
    SET_PAY_PASSWORD,
    CONFIRM_PAY_PASSWORD,
    // 启动页：SCM配置（隐私协议开关）
    SCM_CONFIG,
}
