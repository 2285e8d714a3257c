/*
 * Collects the string keys used to store and fetch values in an Android Bundle: titles, IDs,
 * payment data, share fields, search input and the like. Every key is a distinct full string under
 * cn.edu.brarador. A value is found only if the reading side uses the very same key the writing
 * side used. Fields of an interface are implicitly public static final, so implementing classes
 * can refer to them unqualified.
 */
package cn.edu.brarador.config;

public interface BundleName {
	
	/**
	 * _BUNDLE_WX_LOGIN_CODE_UID is this value plus ".uid"; Bundle lookups match whole keys, so the
	 * two never collide despite the shared start.
	 */
	public static final String _BUNDLE_WX_LOGIN_CODE = "cn.edu.brarador.wx.login.wx.code";
	/**
	 * bundle传递标题
	 */
	public static final String _BUNDLE_TITLE = "cn.edu.brarador.edu.title";
	
	/**
	 * bundle 功文详情类传递数据
	 */
	public static final String _BUNDLE_XGW_INFO = "cn.edu.brarador.xge.info";
	
	/**
	 * bundle广告传递
	 */
	public static final String _BUNDLE_ADVRERT = "cn.edu.brarador.advert.bundle";
	/**
	 * bundle 功文传递
	 */
	public static final String _BUNDLE_GW_NAME = "cn.edu.brarador.edu.ggw.name";
	/**
	 * 添加问题传递ID
	 */
	public static final String _BUNDLE_GW_ADD_ID = "cn.edu.brarador.gw.add.id.bundle";
	/**
	 * 添加问题配置传递ID
	 */
	public static final String _BUNDLE_GW_ADD_QUESTION_ID = "cn.edu.brarador.add.gw.question.id";
	/**
	 * 搜索界面传递类别
	 */
	public static final String _BUNDLE_SEARCH_TYPE = "cn.edu.brarador.search.type";
	/**
	 * bundle传递是关注还是取消关注
	 */
	public static final String _BUNDLE_FOCUS_OR_UNFOCUS_ID = "cn.edu.brarador.focus.or.un.bundle.id";
	/**
	 * bundle传递视频ID
	 */
	public static final String _BUNDLE_VIDEO_ID = "cn.edu.brarador.video.bundle.id";
	/**
	 * bundle传递视频播放地址
	 */
	public static final String _BUNDLE_VIDEO_URL = "cn.edu.brarador.vido.url";
	/**
	 * bundle 传递问题ID
	 */
	public static final String _BUNDLE_PROBLEM_ID = "cn.edu.brarador.problem.bundle.Id";
	/**
	 * bundle 传递问题信息
	 */
	public static final String _BUNDLE_PROBLEM_INFO = "cn.edu.brarador.problem.bundle.info";
	/**
	 * bundle 传递第三方登录的code
	 */
	public static final String _BUNDLE_WX_LOGIN_CODE_UID = "cn.edu.brarador.wx.login.wx.code.uid";
	/**
	 * bundle 传递回答ID
	 */
	public static final String _BUNDLE_ANSWER_ID = "cn.edu.brarador.answer.bundle.id";
	
	/**
	 * bundle 传递是否为小币添加
	 */
	public static final String _BUNDLE_IS_XB_ADD = "cn.edu.brarador.is.xb.add";
	
	/**
	 * bundle 传递金额
	 */
	public static final String _BUNDLE_MONEY_ADD = "cn.edu.brarador.money.add";	
	
	/**
	 * bundle 传递代换回答问题
	 */
	public static final String _BUNDLE_MONEY_Y_TW = "cn.edu.brarador.money.tw.y";
	
	
	/**
	 * bundle 传递个人信息
	 */
	public static final String _BUNDLE_ID_PERSON_ABOUT = "cn.edu.brarador.ed.person.about";
	/**
	 * bundle 传递预约
	 */
	public static final String _BUNDLE_YY_ID = "cn.edu.brarador.yy.id";
	/**
	 * Paired with _BUNDLE_YY_ID, whose comment covers only the ID; this key carries a separate
	 * value, so reading one never yields the other.
	 */
	public static final String _BUNDLE_YY_STATE = "cn.edu.brarador.yy.state";
	
	/**
	 * bundle 传递小币JSON
	 */
	public static final String _BUNDLE_PAY_JSON = "cn.edu.brarador.pay.json";
	
	/**
	 * Bundle 传递邀请问顾问界面
	 */
	public static final String _BUNDLE_NAME_YY_CODE = "cn.edu.brarador.yy.bundle.code";
	
	/**
	 * The value is the key exactly as written, spelling included. Code using the constant is
	 * unaffected by that spelling, but any literal copy must match it character for character.
	 */
	public static final String _BUNDLE_SEARCH_KEYWORD = "cn.edu.brarador.serach.bundle.keyword";
	
	/**
	 * Bundle 传递首页精华 0 精华 1 为疑问
	 */
	public static final String _BUNDLE_HOME_GOOD_ID = "cn.edu.brarador.home.good.bundle.id";
	/**
	 * Bundle 传递首页精华 title
	 */
	public static final String _BUNDLE_HOME_GOOD_NAME = "cn.edu.brarador.home.good.bundle.name";
	/**
	 * Bundle 传递首页0 为提问 1 为精华
	 */
	public static final String _BUNDLE_HOME_TW_OR_JD = "cn.edu.brarador.home.bundle.tw.or.jd";
	/**
	 * Bundle 传递 活动栏目ID
	 */
	public static final String _BUNDLE_ADVERT_HD_TYPE = "cn.edu.brarador.edu.hd.type";
	
	/**
	 * Bundle 传递余额类型
	 */
	public static final String _BUNDLE_CION_ALL = "cn.edu.brarador.ed.cion.all";
	/**
	 * Bundle 传递分享消息
	 */
	public static final String _BUNDLE_SHARE_MESSAGE = "cn.edu.brarador.ed.share.message";
	/**
	 * Bundle 传递分享标题
	 */
	public static final String _BUNDLE_SHARE_TITLE = "cn.edu.brarador.ed.share.title";
	/**
	 * Bundle 传递分享地址logo
	 */
	public static final String _BUNDLE_SHARE_LOGO = "cn.edu.brarador.ed.share.logo";
	/**
	 * Keys are case-sensitive: this one ends in upper-case ADD.ANLIE, so a lower-case add.anlie
	 * would name a different entry.
	 */
	public static final String _BUNDLE_ADD_ANLIE = "cn.edu.brarador.ADD.ANLIE";
	
	/**
	 * Bundle 传递消息信息
	 */
	public static final String _BUNDLE_MESSAGE_INFO = "cn.edu.brarador.ed.message.info";
}
