/*
 * Lists server endpoint names, each a bare file name ending in .do with no scheme, host or path,
 * so a caller must join it to a base address before a request can be made. Every value is
 * distinct, and many come in add/cancel pairs, such as addAdvertZan.do with cancelAdvertZan.do or
 * addCollect.do with cancelCollect.do. The constant names do not always mirror their values, so go
 * by the string: APP_GET_APP_INFO is getInfo.do, APP_PAY_HJ is confirmInvitePay.do and
 * APP_GET_FC_TIWEN is listProblemTiWen.do. The interface holds only these strings and sends
 * nothing itself.
 */
package cn.edu.brarador.config;

/**
 * As interface fields these are implicitly public static final, so implementing classes can use
 * the names unqualified. Similar names can point at unrelated paths: APP_LISTCOUNSELOR_ANSEAR is
 * listCounselorAnswer.do, while APP_LISTCOUNSELOR_ANSEAR_DETAIL is counselorDetailListAnswer.do.
 * The forgotten-password code request uses forgetPwdSendSmsCode.do, not the sendSmsCode.do behind
 * APP_SENDMESSAGE. APP_UN_SC_ANSER maps to the general cancelCollect.do rather than to an
 * answer-specific path.
 */
public interface HTTPAction {
	/**
	 * 微信授权登录
	 */
	public static final String APP_WX_AUTH = "weixinAuth.do";

	/**
	 * 微信提现
	 */
	public static final String APP_WX_TX = "weixinTixian.do";

	/**
	 * 获取搜索关键字
	 */
	public static final String APP_GET_SEARCH_KEY = "getSearchKey.do";

	/**
	 * 搜索
	 */
	public static final String APP_SEARCH_KEY = "searchKeys.do";

	/**
	 * 删除问题
	 */
	public static final String APP_DELETE_PROBLEM = "deleteProblem.do";

	/**
	 * 绑定微信
	 */
	public static final String APP_BD_WX = "bindWeixin.do";

	/**
	 * 绑定邮箱
	 */
	public static final String APP_BD_EMAIL = "bindEmail.do";

	/**
	 * 邮箱或者手机号获取验证码
	 */
	public static final String APP_SEND_FORGET_PASSWORD = "forgetPwdSendSmsCode.do";

	/**
	 * 邮箱或者手机号重置密码
	 */
	public static final String APP_FORGET_PASSWORD = "forgetPwdNewPwd.do";

	/**
	 * 检测版本号
	 */
	public static final String APP_GET_APP_INFO = "getInfo.do";

	/**
	 * 添加点赞
	 */
	public static final String APP_ADVERT_ZAN = "addAdvertZan.do";

	/**
	 * 取消点赞
	 */
	public static final String APP_CANCEL_ADVERT_ZAN = "cancelAdvertZan.do";

	/**
	 * 添加问题到顾问
	 */
	public static final String APP_ADD_QUESTION_GW = "addProblemConsoler.do";

	/**
	 * 获取小币订单
	 */
	public static final String APP_GET_CZ_XB = "generateCoinOrder.do";

	/**
	 * 支付之后确定订单
	 */
	public static final String APP_PAY_HJ = "confirmInvitePay.do";

	/**
	 * 获取小币记录
	 */
	public static final String APP_GET_LIST_CION = "listCoinRecord.do";

	/**
	 * 获取问题订单
	 */
	public static final String APP_GET_PROBLEM_ORDER = "generateProblemOrder.do";

	/**
	 * 获取邀请订单
	 */
	public static final String APP_GET_INVITE_ORDER = "generateInviteOrder.do";
	
	/**
	 * 获取广告详情
	 */
	public static final String APP_ADVERT_DETAIL = "advertDetail.do";
	
	/**
	 * 邀请顾问获取顾问列表
	 */
	public static final String APP_LISTCOUNSELOR = "listCounselor.do";

	/**
	 * 获取我的界面
	 */
	public static final String APP_GET_MY_VIEW = "meInfo.do";

	/**
	 * 提交意见反馈
	 */
	public static final String APP_ADD_FEEDBACK = "addFeedBack.do";

	/**
	 * 获取顾问广告活动列表
	 */
	public static final String APP_GET_LIST_HD = "listAdvertCounselor.do";

	/**
	 * 获取首页数据
	 */
	public static final String APP_HOME_INFO = "homeInfo.do";

	/**
	 * 获取用户邀请消息
	 */
	public static final String APP_LIST_INVITE = "listInvite.do";

	/**
	 * 取消关注用户
	 */
	public static final String APP_UNFOCUS = "cancelAttention.do";

	/**
	 * 取消回复赞
	 */
	public static final String APP_CANCEL_ANSWER_ZAN = "cancelAnswerZan.do";

	/**
	 * 添加回复赞
	 */
	public static final String APP_ANSWER_ZAN = "addAnswerZan.do";
	
	
	/**
	 * 取消收藏回复
	 */
	public static final String APP_UN_SC_ANSER = "cancelCollect.do";
	
	/**
	 * 收藏回复
	 */
	public static final String APP_SC_ANSER = "addCollect.do";
	/**
	 * 获取收藏的回复
	 */
	public static final String APP_LIST_SC_ANSER = "listCollectAnswer.do";
	/**
	 * 获取用户收到的消息
	 */
	public static final String APP_LIST_MESSAGE = "listMessage.do";

	/**
	 * 获取顾问回复详情
	 */
	public static final String APP_GET_ANSWER_DETAIL = "counselorAnswerDetail.do";
	
	/**
	 * 增加视频播放次数
	 */
	public static final String APP_VIDEO_BF_NUMBER = "addVideoPlayCount.do";

	/**
	 * 获取顾问详情及回复列表
	 */
	public static final String APP_LISTCOUNSELOR_ANSEAR_DETAIL = "counselorDetailListAnswer.do";

	/**
	 * 申请成为顾问
	 */
	public static final String APP_APPLY_GW = "applyCounselor.do";

	/**
	 * 增加问题评论点赞数量
	 */
	public static final String APP_APP_ANSWER_EVALUTION_ZAN = "addAnswerCommentZan.do";
	/**
	 * 取消问题评论点赞数量
	 */
	public static final String APP_APP_CANCEL_ANSWER_EVALUTION_ZAN = "cancelAnswerCommentZan.do";

	/**
	 * 增加视频评论点赞数量
	 */
	public static final String APP_APP_VIDOE_EVALUTION_ZAN = "addVideoCommentZan.do";

	/**
	 * 取消视频评论点赞数量
	 */
	public static final String APP_APP_CANCEL_VIDOE_EVALUTION_ZAN = "cancelVideoCommentZan.do";
	
	/**
	 * 增加广告评论点赞数量
	 */
	public static final String APP_ADVERT_EVALUTION_ZAN = "addAdvertCommentZan.do";

	/**
	 * 取消广告评论点赞数量
	 */
	public static final String APP_UN_ADVERT_EVALUTION_ZAN = "cancelAdvertCommentZan.do";

	/**
	 * 获取广告评论
	 */
	public static final String APP_LIST_EVALUTION_ADVERT = "listAdvertComment.do";
	
	/**
	 * 获取用户信息
	 */
	public static final String APP_GET_USERINFO = "userInfo.do";

	/**
	 * 发送验证码
	 */
	public static final String APP_SENDMESSAGE = "sendSmsCode.do";

	/**
	 * 用户注册
	 */
	public static final String APP_REGISTER = "register.do";

	/**
	 * 上传临时图片
	 */
	public static final String APP_UPLOADTEMPIMAGE = "uploadTempImage.do";

	/**
	 * 更新用户信息
	 */
	public static final String APP_CHANGEUSERINFO = "editUserInfo.do";

	/**
	 * 用户登录
	 */
	public static final String APP_LOGIN = "login.do";

	/**
	 * 修改密码
	 */
	public static final String APP_CHANGE_PASSWORD = "changePwd.do";

	/**
	 * 获取问题列表
	 */
	public static final String APP_LISTPROBLEM = "listProblem.do";
	/**
	 * 获取首页问题列表
	 */
	public static final String APP_LISTPROBLEM_HOME = "listProblemHomeItem.do";

	/**
	 * 获取功文顾问列表
	 */
	public static final String APP_LISTCOUNSELOR_ANSEAR = "listCounselorAnswer.do";

	/**
	 * 获取关注用户
	 */
	public static final String APP_LIST_FOCUS_USER = "listAttentionUser.do";

	/**
	 * 获取关注的问题
	 */
	public static final String APP_LIST_FOCUS_PROBLEM = "listAttentionProblem.do";

	/**
	 * 邀请问顾问
	 */
	public static final String APP_ADD_INVITE = "addInvite.do";

	/**
	 * 添加问题
	 */
	public static final String APP_ADDQUESTION = "addProblem.do";

	/**
	 * 关注用户
	 */
	public static final String APP_FOCUS = "addAttention.do";

	/**
	 * 关注我的用户
	 */
	public static final String APP_LIST_FOCUS_USER_ME = "listAttentionMeUser.do";
	/**
	 * 获取问题详情
	 */
	public static final String APP_PROBLEMDETAIL = "problemDetail.do";

	/**
	 * 获取顾问详情
	 */
	public static final String APP_GW_INFO = "counselorDetail.do";

	/**
	 * 获取问题回复
	 */
	public static final String APP_PROBLEMANSWER = "listProblemAnswer.do";
	/**
	 * 回复问题
	 */
	public static final String APP_ANSEAR = "answerProblem.do";

	/**
	 * 获取评论
	 */
	public static final String APP_LIST_EVALUTION = "listAnswerComment.do";
	/**
	 * 获取视频评论
	 */
	public static final String APP_LIST_EVALUTION_VIDEO = "listVideoComment.do";

	/**
	 * 增加回复评论
	 */
	public static final String APP_ADD_ANSWER_EVALUTION = "addAnswerComment.do";
	
	/**
	 * 增加广告评论
	 */
	public static final String APP_ADD_ADVERT_EVALUTION = "addAdvertComment.do";
	/**
	 * 增加视频评论
	 */
	public static final String APP_ADD_EVALTION_VIDEO = "addVideoComment.do";

	/**
	 * 获取视频列表
	 */
	public static final String APP_LISTVIDEO = "listVideo.do";

	/**
	 * 获取小币信息
	 */
	public static final String APP_GET_XB_INFO = "coinInfo.do";
	/**
	 * 获取代案列表
	 */
	public static final String APP_GET_FC_TIWEN = "listProblemTiWen.do";
	/**
	 * 获取视频详情
	 */
	public static final String APP_VIDEODETAIL = "videoDetail.do";
}
