/*
 * Defines integer view IDs for the payment SDK's screens: the navigation bar, bank and card-type
 * lists, the add-card form, order details, SMS and password checks, account login and
 * registration, balance display and card binding. The class holds only static final int constants,
 * with no methods or state, and other code uses them to tag views and find them again. No two
 * constants share a value. Declaration order does not follow value order (the mobile field is
 * 0x7141 and the ID-number field is 0x7140), so check the whole list before picking a new ID. Most
 * values fall between 0x7128 and 0x7216, but 0x1723, 0x13293, 0x13294 and 0x25917 lie outside that
 * range.
 */
package cn.velrivik.sumpay.plugin.config;

/**
 * 
 * ClassName: ViewIds <br/>
 * Function: 聚合支付SDK使用的View Id值定义类。 <br/>
 *
 */
public class ViewIds {
	
	/**
	 * 导航条帮助按钮的ID。
	 */
	public static final int UI_NAVIGATION_BAR_HELP_BUTTON_ID = 0x7164;
	
	/**
	 * 导航条Id
	 */
	public static final int UI_NAVIGATION_BAR_ID = 0x7128;
	
	/**
	 * 返回按钮Id。
	 */
	public static final int UI_NAVIGATION_BAR_BACK_BUTTON_ID = 0x7129;
	
	 /**
	 * GridView中"银行"的ListView的id 
	 */
	public static final int BANKS_LIST_VIEW_ID = 0x7130;
	
	/**
	 * GridView中"卡种"的RadioGroup的id 
	 */
	public static final int CARD_TYPE_RADIO_GROUP_ID = 0x7131;
	
	 /**
	 * GridView中"银行列表Item"的图标ImageView的id 
	 */
	public static final int BANK_ITEM_ICON_IMAGE_VIEW_ID = 0x7132;
	
	 /**
	 * GridView中"银行列表Item"的名称TextView的id 
	 */
	public static final int BANK_ITEM_NAME_TEXT_VIEW_ID = 0x7133;
	
	/**
	 * 银行卡信息栏的银行图标
	 */
	public static final int CARD_INFO_BANK_ICON_IMAGE_VIEW_ID = 0x7134;
	/**
	 * 银行卡信息栏的银行名称
	 */
	public static final int CARD_INFO_BANK_NAME_TEXT_VIEW_ID = 0x7135;
	/**
	 * 银行卡信息栏的银行卡类型
	 */
	public static final int CARD_INFO_CARD_TYPE_IMAGE_VIEW_ID = 0x7136;
	/**
	 * 银行卡信息栏的银行卡账号
	 */
	public static final int CARD_INFO_CARD_NO_TEXT_VIEW_ID = 0x7137;
	
	/**
	 * 输入银行卡卡号视图的id
	 */
	    public static final int ADD_CARD_CARD_NO_EDIT_TEXT_ID = 0x7138;
		/**
		* 输入银行卡持卡人视图的id
		*/
	    public static final int ADD_CARD_USER_NAME_EDIT_TEXT_ID = 0x7139;
		/**
		* 输入预留手机号视图的id
		*/
	    public static final int ADD_CARD_MOBILE_NO_EDIT_TEXT_ID = 0x7141;
		/**
		* 输入银行卡证件号视图的id
		*/
	    public static final int ADD_CARD_ID_NO_EDIT_TEXT_ID = 0x7140;
		/**
		* 输入短信验证码输入框的id
		*/
	    public static final int ADD_CARD_SMS_CODE_EDIT_TEXT_ID = 0x7142;
		/**
		* 短信验证码倒计时按钮的id
		*/
	    public static final int ADD_CARD_SMS_CODE_BUTTON_ID = 0x7143;
		
	    /**
	     * 0x7144 continues the add-card run after the SMS code button's 0x7143. It is a static
	     * final int with a constant initializer, so Java inlines the value into every class that
	     * reads it. A change to it therefore only reaches callers that are recompiled as well.
	     */
	    public static final int ADD_CARD_CRIDET_VALID_EDIT_TEXT_ID = 0x7144;
	    
	    /**
	     * 0x7145 ends the add-card sequence that runs from 0x7138 to 0x7145 in digit order. The
	     * tips view on the same screen sits apart at 0x7167, and the next number, 0x7146, already
	     * belongs to the quota tip view, so a new add-card ID cannot simply take it. The digits
	     * look like decimals but are hex: 0x7199 is 29081 and 0x7200 is 29184, so the numbering
	     * skips whole ranges of integers.
	     */
	    public static final int ADD_CARD_CVN_NO_EDIT_TEXT_ID = 0x7145;
		
		/**
         * 添加银行卡页面的提示文本
		 */
	   public static final int ADD_CARD_TIPS_TEXT_VIEW_ID = 0x7167;
	
	
	/**
	 * 显示产品名称视图的id
	 */
	public static final int UI_PRODUCT_NAME_TEXT_VIEW_ID = 0x7148;
		
		/**
		* 显示交易金额视图的id
		*/
		public static final int UI_AMOUNT_TEXT_VIEW_ID = 0x7149;
		/**
		* "提交订单"按钮的视图id
	 */
		public static final int UI_CONFIRM_BUTTON_ID = 0x7147;
	
	/**
	  * 额度提示信息文本视图
	  */
	 	 public static final int  UI_QUOTA_TIP_TEXT_VIEW_ID =  0x7146;
		 
		/**
	    * 取消交易按钮ID
	 	*/
	 	 public static final int  UI_CANCEL_BUTTON_ID = 0x7153;
		/**
		 * 交易时间文本视图
		 */
	 	 public static final int  UI_TRANS_TIME_TEXT_VIEW_ID = 0x7152;
		/**
		 * 订单编号文本视图 
		 */
	 	 public static final int  UI_ORDER_ID_TEXT_VIEW_ID = 0x7151;
		/**
		 * 商户名称文本视图 
		 */
	 	 public static final int  UI_MERCHANT_NAME_TEXT_VIEW_ID = 0x7150;
		 /**
	     * 支付中等待图标ImageView 
		 */
		 public static final int  UI_WAITING_IMG_ID = 0x7165;
		 /**
	     * 包含通用UI区域视图id
		 */
		 public static final int UI_COMMON_CONTENT_ID = 0x7184;
		
		 /**
		 * 短信获取状态文本标题
		 */
		 public static final int PAYMENT_CHECK_TIPS_TEXT_VIEW_ID = 0x7154;
		 /**
		 *短信验证码获取按钮 
		 */
		 public static final int PAYMENT_CHECK_SMS_GET_BUTTON_ID = 0x7155;
		 /**
		 * 短信验证码输入编辑框
		 *  */
		 public static final int PAYMENT_CHECK_CODE_EDIT_TEXT_ID = 0x7156;
		 /**
		 * 输入支付密码编辑框
		 *  */
		 public static final int PAYMENT_CHECK_PASSWORD_EDIT_TEXT_ID = 0x7157;
		 /**
		 * 忘记快捷支付密码按钮 
		 */
		 public static final int PAYMENT_CHECK_FORGET_PASSWORD_BUTTON_ID = 0x7158;
		 /**
		 * 确认支付订单按钮 
		 */
		 public static final int PAYMENT_CHECK_PAYMENT_BUTTON_ID = 0x7159;
	
		 /**
		 * 忘记密码卡号校验输入编辑框 
		 */
		 public static final int FORGET_CHECK_CARD_NO_EDIT_TEXT_ID = 0x7160;
		 /**
		 * 忘记密码身份证号校验输入编辑框 
		 */
		 public static final int FORGET_CHECK_ID_NO_EDIT_TEXT_ID = 0x7161;
		 

	 	/**
	 	 * 设置密码提示信息TextView 
		 */
		 public static final int SET_PASSWD_TIP_TEXT_VIEW = 0x7162;
		
		/**
		 * 设置支付密码输入编辑框id
		 */
		 public static final int SET_PASSWD_INPUT_EDIT_TEXT = 0x7163;
		 
		 /**
		  * 启动档背景图片
		  */		 
		 public static final int LUANCH_BACKGROUND_IMAGE_VIEW_ID = 0x7166;
		/**
		  * 文本框列表样式Item：信用卡
		  */				 
		 public static final int CREDIT_CARD_ITEM_ID = 0x13293;
		/**
		  * 文本框列表样式Item：储蓄卡
		  */		 
		 public static final int SAVINGS_CARD_ITEM_ID = 0x13294;
		 
		 /**
		  * 首页订单信息 商品名称视图ID
		  */
		 public static final int HOMEPAGE_ORDER_INFO_PRODCUT_NAME_VIEW_ID = 0x7168;
		 /**
		  * 首页订单信息 金额视图ID
		  */
		 public static final int HOMEPAGE_ORDER_INFO_AMOUNT_VIEW_ID = 0x7169;
		 /**
		  * 首页订单信息 商户名称视图ID
		  */
		 public static final int HOMEPAGE_ORDER_INFO_MERCHANT_NAME_VIEW_ID = 0x7170;
		 /**
		  * 首页订单信息 订单编号视图ID
		  */
		 public static final int HOMEPAGE_ORDER_INFO_ORDER_NO_VIEW_ID = 0x7171;
		 /**
		  * 首页订单信息 订单时间视图ID
		  */
		 public static final int HOMEPAGE_ORDER_INFO_ORDER_TIME_VIEW_ID = 0x7172;
		 /**
		  * 首页支付渠道布局ID
		  */
		 public static final int HOMEPAGE_PAYMENT_CHANNEL_LAYOUT_ID = 0x7173;

		 
		 /**
		  * LinearLayout最外层ID
		  */			 
		 public final static int MAIN__LINEAR_LAYOUT_ID = 0x1723;	
		 
		 /**
		  * 支付渠道选择列表ID
		  */		 
		public final static int PAYMENT_CHANNEL_VIEW_ID = 0x25917;
		

	    /**
	     * 聚合支付账户注册/登录 手机号文本编辑框ID
	     */    
		public final static int  SUMPAY_ACCOUNT_NO_EDIT_TEXT_ID = 0x7174;

	    /**
	     * 聚合支付账户注册/登录 登录密码文本编辑框ID
	     */
		public final static int  SUMPAY_ACCOUNT_LOGIN_PASSWD_EDIT_TEXT_ID = 0x7175;

	    /**
	     * 聚合账户注册/登录	[登录]按钮ID
	     */		
		public final static int  SUMPAY_ACCOUNT_LOGIN_BUTTON_ID = 0x7177;

	    /**
	     *  聚合账户注册/登录	[忘记密码]按钮ID
	     */		
		public final static int  SUMPAY_FORGET_PASSWD_TEXT_VIEW_ID = 0x7176;

	    /**
	     *  聚合账户注册/登录	[注册]按钮ID
	     */		
		public final static int  SUMPAY_ACCOUNT_REGIST_BUTTON_ID = 0x7178;

	    /**
	     *  聚合账户注册	手机号文本编辑框ID
	     */			
		public final static int  SUMPAY_REGIST_MOBILE_NO_EDIT_ID = 0x7179;

	    /**
	     *  聚合账户注册	短信码文本编辑框ID
	     */		
		public final static int  SUMPAY_REGIST_SMS_CODE_EDIT_TEXT_ID = 0x7186;

	    /**
	     *  聚合账户注册	[获取验证码]按钮ID
	     */				
		public final static int  SUMPAY_REGIST_SMS_CODE_BUTTON_ID = 0x7187;

	    /**
	     *  聚合账户注册	登录密码编辑框ID
	     */					
		public final static int  SUMPAY_REGIST_LOGIN_PASSWD_EDIT_TEXT_ID = 0x7188;

	    /**
	     *  聚合账户注册	支付密码编辑框ID
	     */	
		public final static int  SUMPAY_REGIST_PAYMENT_PASSWD_EDIT_TEXT_ID = 0x7189;

	    /**
	     *  聚合账户注册	注册协议CheckBox ID
	     */	
		public final static int  SUMPAY_REGIST_AGREEMENT_CHECK_BOX_ID = 0x7180;

	    /**
	     *  聚合账户注册	聚合注册协议文本ID
	     */	
		public final static int  SUMPAY_REGIST_AGREEMENT_TEXT_VIEW_ID = 0x7181;

	    /**
	     *  聚合账户注册	验证码图片ID
	     */	
		public final static int  SUMPAY_REGIST_CODE_IMAGE_VIEW_ID = 0x7182;

	    /**
	     *  聚合账户注册	验证码输入框ID
	     */	
		public final static int  SUMPAY_REGIST_CODE_EDIT_TEXT_ID = 0x7183;

	    /**
	     * 聚合账户注册  聚合账户注册标题TextView 
	     */	
		public final static int  SUMPAY_REGIST_TITLE_TEXT_VIEW_ID = 0x7185;
		
		 /**
	     * 聚合支付找回登录密码 输入账号ID
	     */		
		public final static int SUMPAY_FIND_LOGIN_PASSWD_ACCOUNT_NO_EDIT_TEXT_ID = 0x7190;
		
		 /**
	     * 聚合支付找回登录密码 输入手机号输入框ID
	     */		
		public final static int SUMPAY_FIND_LOGIN_PASSWD_MOBILE_NO_EDIT_ID = 0x7191;
		
		 /**
	     * 聚合支付找回登录密码 支付密码输入框ID
	     */		
		public final static int SUMPAY_FIND_LOGIN_PASSWD_PAYMENT_PASSWD_EDIT_ID = 0x7192;
		
		 /**
	     * 聚合支付找回登录密码 短信验证码输入框ID
	     */		
		public final static int SUMPAY_FIND_LOGIN_PASSWD_SMS_CODE_EDIT_ID = 0x7193;
		
		 /**
	     * 聚合支付找回登录密码 获取短信验证码按钮ID
	     */		
		public final static int SUMPAY_FIND_LOGIN_PASSWD_SMS_CODE_BUTTON_ID = 0x7194;
		
		 /**
	     * 聚合支付 修改登录密码 登录密码编辑框ID
	     */		
		public final static int SUMPAY_MODIFY_LOGIN_PASSWD_NEW_PASSWD_EDIT_TEXT_ID = 0x7195;
		
		 /**
	     * 聚合支付 修改登录密码 确认登录密码编辑框ID
	     */		
		public final static int SUMPAY_MODIFY_LOGIN_PASSWD_CONFIRM_PASSWD_EDIT_TEXT_ID = 0x7196;
		
		 /**
	     * 聚合支付账户金额相关信息 金额标题TextView ID
	     */			
		public final static int SUMPAY_ACCOUNT_ACCOUNT_BALANCE_TITLE_TEXT_VIEW_ID = 0x7198;
		 /**
	     * 聚合支付账户金额相关信息 账号TextView ID
	     */	
		public final static int SUMPAY_ACCOUNT_ACCOUNT_NO_TEXT_VIEW_ID = 0x7197;	
		 /**
	     * 聚合支付账户金额相关信息 金额CheckBox ID
	     */	
		public final static int SUMPAY_ACCOUNT_ACCOUNT_BALANCE_CHECK_BOX_ID = 0x7199;	
	    /**
	     * 聚合支付账户账户金额值 ID
	     */	
		public final static int SUMPAY_ACCOUNT_ACCOUNT_BALANCE_TEXT_VIEW_ID = 0x7200;	
	
		 /**
	     * 聚合支付账户其它支付渠道选择 聚合支付密码编辑框ID
	     */	
		public final static int SUMPAY_ACCOUNT_PAYMENT_PASSWD_EDIT_ID = 0x7201;
		
		 /**
	     * 聚合支付账户其它支付渠道选择 其它选择项布局ID
	     */			
		public final static int SUMPAY_ACCOUNT_SELECT_BANK_CARD_LAYOUT_ID = 0x7203;
		
		 /**
	     * 聚合支付账户其它支付渠道选择 其它选择项分割线ID
	     */	
		public final static int SUMPAY_ACCOUNT_SELECT_BANK_CARD_SPLITE_LINE_ID = 0x7204;
		
		 /**
	     * 聚合支付账户其它支付渠道选择 银行卡信息TextView ID
	     */			
		public final static int SUMPAY_ACCOUNT_SELECT_BANK_CARD_INFO_TEXT_VIEW_ID =  0x7205;
		
		 /**
	     * 聚合支付账户其它支付渠道选择 聚合支付卡信息TextView ID
	     */			
		public final static int SUMPAY_ACCOUNT_SELECT_SUMPAY_CARD_INFO_TEXT_VIEW_ID =  0x7208;

		 /**
	     * 聚合支付账户其它支付渠道选择 使用其它支付渠道CheckBox ID
	     */			
		public final static int SUMPAY_ACCOUNT_OTHER_PAYMENT_CHANNEL_CHECK_BOX_ID =  0x7202;
		
		 /**
	     * 聚合支付账户其它支付渠道选择 绑定其它支付渠道布局ID
	     */			
		public final static int SUMPAY_ACCOUNT_SELECT_SUMPAY_CARD_LAYOUT_ID =  0x7206;
		
		 /**
	     * 聚合支付账户其它支付渠道选择 绑定其它支付渠道分割线ID
	     */		
		public final static int SUMPAY_ACCOUNT_SELECT_SUMPAY_CARD_SPLITE_LINE_ID =  0x7207;
		
		 /**
	     * 聚合支付绑定支付渠道— 支付密码框
	     */		
		 public final static int SUMPAY_BIND_CARD_PASSWD_EDIT_TEXT_ID = 0x7210;
		
		/**
	     * 聚合支付绑定支付渠道— 银行卡编辑框
	     */	
		 public final static int SUMPAY_BIND_CARD_NO_EDIT_TEXT_ID = 0x7209;
		 
		 /**
	     * 聚合支付绑定支付渠道— CVV编辑框
	     */	
		 public final static int SUMPAY_BIND_CARD_CVV_EDIT_TEXT_ID = 0x7211;  
		 
		 /**
	     * 聚合支付绑定其它支付卡— 可用卡数据列表
	     */	
		 public final static int SUMPAY_BIND_SUMPAY_CARD_LIST_VIEW_ID = 0x7215;
		 
		 /**
	     * 聚合支付绑定其它支付卡— 可用卡列表CheckBox ID
	     */	
		 public final static int SUMPAY_BIND_SUMPAY_CARD_ITEM_CHECK_BOX_ID = 0x7212;	
		 
		 /**
	     * 聚合支付绑定其它支付卡— 可用卡单条记录 卡编号TextView ID
	     */	
		 public final static int SUMPAY_BIND_SUMPAY_CARD_ITEM_NO_TEXT_VIEW_ID = 0x7213;	
		 
		 /**
	     * 聚合支付绑定其它支付卡— 可用卡单条记录 卡可用金额TextView ID
	     */	
		 public final static int SUMPAY_BIND_SUMPAY_CARD_ITEM_BALANCE_TEXT_VIEW_ID = 0x7214;	
	
		 /**
	     * 聚合支付绑定其它快捷支付卡— 可用卡列表 ID
	     */	
		 public final static int SUMPAY_BIND_FAST_PAY_CARD_LIST_VIEW_ID = 0x7216;	
		
}
