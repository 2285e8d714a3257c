/*
 * Defines distinct action strings for app events such as login, logout, questions, answers,
 * follows, likes, favorites and payment, all under the prefix cn.edu.brarador.broad.action. Being
 * interface fields, they are implicitly public static final, and a class implementing BroadAction
 * can use them unqualified. The text itself identifies an event, so a sender and a listener stay
 * in step only while both use the same constant rather than a copied literal.
 */
package cn.edu.brarador.config;

public interface BroadAction {
    /**
     * Separate from BROADACTION_USER_LOGIN below: the two strings differ, so code matching one
     * does not see the other.
     */
    public static final String BROADACTION_LOGIN_WX = "cn.edu.brarador.broad.action.login.wx";

    /**
     * 用户登录，注册或者第三方登录
     */
    public static final String BROADACTION_USER_LOGIN = "cn.edu.brarador.broad.action.user.login";
    /**
     * 用户注册成功
     */
    public static final String BROADACTION_USER_REGISTER = "cn.edu.brarador.broad.action.user.register";
    /**
     * 用户退出登录
     */
    public static final String BROADACTION_USER_LOGOUT = "cn.edu.brarador.broad.action.user.logout";

    /**
     * 用户提问广播
     */
    public static final String BROADACTION_ADD_QUESTION = "cn.edu.brarador.broad.action.add.question";

    /**
     * 用户个人信息发生变化
     */
    public static final String BROADACTION_USER_INFO_CHANGE = "cn.edu.brarador.broad.action.user.info.change";

    /**
     * 用户回复问题成功后发出此广播更新详情
     */
    public static final String BROADACTION_ADD_ANSER = "cn.edu.brarador.broad.action.add.anser";

    /**
     * 评论
     */
    public static final String BROADACTION_ADD_EVALUTION = "cn.edu.brarador.broad.action.add.evalution";

    /**
     * 关注或者取消关注广播
     */
    public static final String BROADACTION_FOCUS_WT = "cn.edu.brarador.broad.action.focus.wt";

    /**
     * Follow and unfollow for WT are two distinct actions, even though the comment on
     * BROADACTION_FOCUS_WT mentions both, so code reacting to either must match each string.
     */
    public static final String BROADACTION_UNFOCUS_WT = "cn.edu.brarador.broad.action.unfocus.wt";

    /**
     * Same follow/unfollow split as the WT pair, here for GW; BROADACTION_UNFOCUS_GW below is its
     * counterpart.
     */
    public static final String BROADACTION_FOCUS_GW = "cn.edu.brarador.broad.action.focus.gw";

    /**
     * Its value differs from BROADACTION_FOCUS_GW only by the un prefix in the last segment.
     */
    public static final String BROADACTION_UNFOCUS_GW = "cn.edu.brarador.broad.action.unfocus.gw";

    /**
     * 刷新绑定邮箱
     */
    public static final String BROADACTION_UPDATA_BIAODIAN = "cn.edu.brarador.broad.action.updata.biaodain";
    /**
     * 刷新小币获取结果
     */
    public static final String BROADACTION_UPDATA_XB = "cn.edu.brarador.broad.action.updata.xb";

    /**
     * 取消赞成
     */
    public static final String BROADACTION_UN_ZAN_GW = "cn.edu.brarador.broad.action.un.zan.gw";

    /**
     * 赞成
     */
    public static final String BROADACTION_ZAN_GW = "cn.edu.brarador.broad.action.zan.gw";

    /**
     * 收藏功文活动
     */
    public static final String BROADACTION_SC_GWHD = "cn.edu.brarador.broad.action.sc.gwhd";

    /**
     * 取消收藏功文活动
     */
    public static final  String BROADACTION_UN_SC_GWHD = "cn.edu.brarador.broad.action.un.sc.gwhd";

    /**
     * 支付完毕后关闭界面
     */
    public static final String BROADACTION_FINSH_PAY_MONEY = "cn.edu.brarador.broad.action.finsh.pay.money";

    /**
     * 改变预约状态
     */
    public static final String BROADACTION_YY_CHANGE_STATE = "cn.edu.brarador.broad.action.yy.change.state";

    /**
     * 添加邀请更新界面
     */
    public static final String BROADACTION_ADD_INVITE = "cn.edu.brarador.broad.action.add.invite";

    /**
     * 提问添加关闭界面
     */
    public static final String BROADACTION_TJ_YY = "cn.edu.brarador.broad.action.tx.yy";

    /**
     * 删除问题
     */
    public static final String BROADACTION_DELETE_QUESTION = "cn.edu.brarador.broad.action.delete.question";


    /**
     * 追问顾问
     */
    public static final String BROADACTION_TJ_TW_GW = "cn.edu.brarador.broad.action.tx.question.gw";

    /**
     * 广告评论
     */
    public static final String BROADACTION_ADD_EVALUTION_ADVERT = "cn.edu.brarador.broad.action.add.evalution.advert";
}
