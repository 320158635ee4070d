/*
 * Runs the login screen: sign-in with phone and password, or sign-in through WeChat, QQ or Weibo,
 * and both routes end in the same server-response handling. Every click goes through onClick. The
 * password route checks the input and then posts user_login. Each third-party route first gets an
 * openid from its helper and then posts other_login with a provider code; WeChat returns the
 * openid as an event-bus event, while QQ and Weibo use listeners fed by onActivityResult. On
 * success, loginData is filled and loginSuccess saves the profile, registers a push alias and
 * replaces the screen stack with MainActivity.
 */
package com.selnolin.jiancai.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.ActivityStack;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.LoginBean;
import com.selnolin.jiancai.bean.WXAuthorizationBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.jpush.TagAliasOperatorHelper;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.dialog.AgreementDialog;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.LoginQQUtils;
import com.selnolin.jiancai.utils.LoginWeiboUtils;
import com.selnolin.jiancai.utils.LoginWxUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in initView, so all taps funnel into the single
 * onClick switch below.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The QQ and Weibo helpers are built with this activity and get their results from
     * onActivityResult; the WeChat helper takes no context, and its result arrives as event code
     * 14 in onEventBusCome.
     */
    private LoginWxUtils loginWxUtils;
    private LoginQQUtils loginQQUtils;
    private LoginWeiboUtils loginWeiboUtils;

    /**
     * Intent extra read in initData, defaulting to 0 when absent; -1 marks a forced logout, which
     * hides the back icon, shows the offline alert and blocks the back key.
     */
    private int type;
    private ImageView ivBack;
    private EditText etPhone;
    private ImageView ivDelPhone;
    private EditText etPwd;
    private ImageView ivShowPwd;
    /**
     * Password visibility flag; it starts false so the field begins masked, and each tap on
     * ivShowPwd flips it.
     */
    private boolean isShowPwd;
    private CheckBox cbChoose;
    private TextView tvXieyi;
    private Button btnLogin;
    private TextView tvForgetPwd;
    private TextView tvRegister;
    private TextView tvWxLogin;
    private TextView tvQqLogin;
    private TextView tvWbLogin;
    /**
     * Trimmed input captured when the login button passes validation, then read by login() when it
     * builds the request.
     */
    private String phone, pwd;
    /**
     * User data from the latest successful login of either kind; loginSuccess reads it, so it must
     * be set before that call, as both doWork callbacks do.
     */
    private LoginBean.DataBean loginData;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelPhone = (ImageView) findViewById(R.id.iv_del_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        ivShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        cbChoose = (CheckBox) findViewById(R.id.cb_choose);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvWxLogin = (TextView) findViewById(R.id.tv_wx_login);
        tvQqLogin = (TextView) findViewById(R.id.tv_qq_login);
        tvWbLogin = (TextView) findViewById(R.id.tv_wb_login);

        ivBack.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvWxLogin.setOnClickListener(this);
        tvQqLogin.setOnClickListener(this);
        tvWbLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // onClick and onActivityResult dereference these helpers directly, so they must exist
        // before the user can tap a login button or a result can return.
        loginQQUtils = new LoginQQUtils(this);
        loginWeiboUtils = new LoginWeiboUtils(this);
        loginWxUtils = new LoginWxUtils();

        // A missing extra yields 0, which leaves the normal layout; only -1 switches on the
        // forced-offline behaviour.
        type = getIntent().getIntExtra("type", 0);
        if (type == -1){
            ivBack.setVisibility(View.GONE);
            // The alert is queued on this thread's looper and appears 50 ms after initData
            // returns; its single button has an empty handler, so tapping it only dismisses the
            // alert.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AlertView("下线通知", "您的帐号在别的设备上登录，您被迫下线！", null, new String[]{"知道了"}, null, mContext, null, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {

                        }
                    }).show();
                }
            }, 50);
        }


        // The agreement preference reads as 0 when it has never been written, so on first use the
        // dialog is queued to appear 500 ms later; once the user confirms, sureClick stores 1 and
        // later visits skip this block.
        if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN_AGREEMENT,0)==0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        // The dialog is given its agreement text as one inline HTML string; the
                        // listener attached after show() records acceptance before cancelling the
                        // dialog.
                        final AgreementDialog agreementDialog = new AgreementDialog(mContext, R.style.custom_dialog2, "<h4 style=\"font-size:14px;color:#333333;font-family:&quot;\">\r\n</h4>\r\n<h4 style=\"margin-left:0cm;\">\r\n\t一、总则<span></span> \r\n</h4>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t1.1 《门商汇》的所有权和运营权归示例软件公司所有。<span>&nbsp;<br />\r\n1.2 </span>用户在注册之前，应当仔细阅读本协议，并同意遵守本协议后方可成为注册用户。一旦注册成功，则用户与门商汇之间自动形成协议关系，用户应当受本协议的约束。用户在使用特殊的服务或产品时，应当同意接受相关协议后方能使用。<span>&nbsp;<br />\r\n1.3 </span>本协议则可由示例软件公司随时更新，用户应当及时关注并同意本站不承担通知义务。本站的通知、公告、声明或其它类似内容是本协议的一部分。\r\n</p>\r\n<h4 style=\"margin-left:0cm;\">\r\n\t二、服务内容<span></span> \r\n</h4>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t2.1 《门商汇》的具体内容由本站根据实际情况提供。<span>&nbsp;<br />\r\n2.2 </span>本站仅提供相关的网络服务，除此之外与相关网络服务有关的设备（如个人电脑、手机、及其他与接入互联网或移动网有关的装置）及所需的费用（如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费）均应由用户自行负担。\r\n</p>\r\n<h4 style=\"margin-left:0cm;\">\r\n\t三、用户帐号<span></span> \r\n</h4>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t3.1 经本站注册系统完成注册程序并通过身份认证的用户即成为正式用户，可以获得本站规定用户所应享有的一切权限；未经认证仅享有本站规定的部分会员权限。《门商汇》有权对会员的权限设计进行变更。<span>&nbsp;<br />\r\n3.2 </span>用户只能按照注册要求使用真实姓名，及身份证号注册。用户有义务保证密码和帐号的安全，用户利用该密码和帐号所进行的一切活动引起的任何损失或损害，由用户自行承担全部责任，本站不承担任何责任。如用户发现帐号遭到未授权的使用或发生其他任何安全问题，应立即修改帐号密码并妥善保管，如有必要，请通知本站。因黑客行为或用户的保管疏忽导致帐号非法使用，本站不承担任何责任。\r\n</p>\r\n<h4 style=\"margin-left:0cm;\">\r\n\t四、使用规则<span></span> \r\n</h4>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t4.1 遵守中华人民共和国相关法律法规，包括但不限于《中华人民共和国计算机信息系统安全保护条例》、《计算机软件保护条例》、《最高人民法院关于审理涉及计算机网络著作权纠纷案件适用法律若干问题的解释（法释<span>[2004]1</span>号）》、《全国人大常委会关于维护互联网安全的决定》、《互联网电子公告服务管理规定》、《互联网新闻信息服务管理规定》、《互联网著作权行政保护办法》和《信息网络传播权保护条例》等有关计算机互联网规定和知识产权的法律和法规、实施办法。<span>&nbsp;<br />\r\n4.2 </span>用户对其自行发表、上传或传送的内容负全部责任，所有用户不得在本站任何页面发布、转载、传送含有下列内容之一的信息，否则本站有权自行处理并不通知用户：<span><br />\r\n</span>（<span>1</span>）违反宪法确定的基本原则的；<span>&nbsp;<br />\r\n</span>（<span>2</span>）危害国家安全，泄漏国家机密，颠覆国家政权，破坏国家统一的；<span>&nbsp;<br />\r\n</span>（<span>3</span>）损害国家荣誉和利益的；<span>&nbsp;<br />\r\n</span>（<span>4</span>）煽动民族仇恨、民族歧视，破坏民族团结的；<span>&nbsp;<br />\r\n</span>（<span>5</span>）破坏国家宗教政策，宣扬邪教和封建迷信的；<span>&nbsp;<br />\r\n</span>（<span>6</span>）散布谣言，扰乱社会秩序，破坏社会稳定的；<span><br />\r\n</span>（<span>7</span>）散布淫秽、色情、赌博、暴力、恐怖或者教唆犯罪的；<span>&nbsp;<br />\r\n</span>（<span>8</span>）侮辱或者诽谤他人，侵害他人合法权益的；<span>&nbsp;<br />\r\n</span>（<span>9</span>）煽动非法集会、结社、游行、示威、聚众扰乱社会秩序的；<span>&nbsp;<br />\r\n</span>（<span>10</span>）以非法民间组织名义活动的；<span><br />\r\n</span>（<span>11</span>）含有法律、行政法规禁止的其他内容的。<span></span> \r\n</p>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t4.3 用户承诺对其发表或者上传于本站的所有信息（即属于《中华人民共和国著作权法》规定的作品，包括但不限于文字、图片、音乐、电影、表演和录音录像制品和电脑程序等）均享有完整的知识产权，或者已经得到相关权利人的合法授权；如用户违反本条规定造成本站被第三人索赔的，用户应全额补偿本站一切费用（包括但不限于各种赔偿费、诉讼代理费及为此支出的其它合理费用）；<span>&nbsp;<br />\r\n4.4 </span>当第三方认为用户发表或者上传于本站的信息侵犯其权利，并根据《信息网络传播权保护条例》或者相关法律规定向本站发送权利通知书时，用户同意本站可以自行判断决定删除涉嫌侵权信息，除非用户提交书面证据材料排除侵权的可能性，本站将不会自动恢复上述删除的信息；<span></span> \r\n</p>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t（<span>1</span>）不得为任何非法目的而使用网络服务系统；<span>&nbsp;<br />\r\n</span>（<span>2</span>）遵守所有与网络服务有关的网络协议、规定和程序； <span></span> \r\n</p>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t（<span>3</span>）不得利用本站进行任何可能对互联网的正常运转造成不利影响的行为；<span>&nbsp;<br />\r\n</span>（<span>4</span>）不得利用本站进行任何不利于本站的行为。<span></span> \r\n</p>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t4.5 如用户在使用网络服务时违反上述任何规定，本站有权要求用户改正或直接采取一切必要的措施（包括但不限于删除用户张贴的内容、暂停或终止用户使用网络服务的权利）以减轻用户不当行为而造成的影响。\r\n</p>\r\n<h4 style=\"margin-left:0cm;\">\r\n\t五、隐私保护<span></span> \r\n</h4>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t5.1 本站不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储在本站的非公开内容，但下列情况除外：<span></span> \r\n</p>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t（<span>1</span>）事先获得用户的明确授权；<span>&nbsp;<br />\r\n</span>（<span>2</span>）根据有关的法律法规要求；<span><br />\r\n</span>（<span>3</span>）按照相关政府主管部门的要求；<span><br />\r\n</span>（<span>4</span>）为维护社会公众的利益。<span></span> \r\n</p>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t5.2 本站可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担与本站同等的保护用户隐私的责任，则本站有权将用户的注册资料等提供给该第三方。<span><br />\r\n5.3 </span>在不透露单个用户隐私资料的前提下，本站有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。\r\n</p>\r\n<h4 style=\"margin-left:0cm;\">\r\n\t六、版权声明<span></span> \r\n</h4>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t6.1 本站的文字、图片、音频、视频等版权均示例软件公司享有或与作者共同享有，未经本站许可，不得任意转载。<span>&nbsp;<br />\r\n6.2 </span>本站特有的标识、版面设计、编排方式等版权均属示例软件公司享有，未经本站许可，不得任意复制或转载。<span>&nbsp;<br />\r\n6.3 </span>使用本站的任何内容均应注明“来源于《门商汇》”及署上作者姓名，按法律规定需要支付稿酬的，应当通知本站及作者及支付稿酬，并独立承担一切法律责任。<span><br />\r\n6.4 </span>本站享有所有作品用于其它用途的优先权，包括但不限于网站、电子杂志、平面出版等，但在使用前会通知作者，并按同行业的标准支付稿酬。<span><br />\r\n6.5 </span>本站所有内容仅代表作者自己的立场和观点，与本站无关，由作者本人承担一切法律责任。<span>&nbsp;<br />\r\n6.6 </span>恶意转载本站内容的，本站保留将其诉诸法律的权利。\r\n</p>\r\n<h4 style=\"margin-left:0cm;\">\r\n\t七、责任声明<span></span> \r\n</h4>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t7.1 用户明确同意其使用本站网络服务所存在的风险及一切后果将完全由用户本人承担，《门商汇》对此不承担任何责任。<span>&nbsp;<br />\r\n7.2 </span>本站无法保证网络服务一定能满足用户的要求，也不保证网络服务的及时性、安全性、准确性。<span>&nbsp;<br />\r\n7.3 </span>本站不保证为方便用户而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的不由本站实际控制的任何网页上的内容，本站不承担任何责任。<span><br />\r\n7.4 </span>对于因不可抗力或本站不能控制的原因造成的网络服务中断或其它缺陷，本站不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。<span><br />\r\n7.5 </span>对于站向用户提供的下列产品或者服务的质量缺陷本身及其引发的任何损失，本站无需承担任何责任：<span></span> \r\n</p>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"margin-left:0cm;text-align:left;text-indent:0cm;\">\r\n\t(1)本站向用户免费提供的各项网络服务；<span>&nbsp;<br />\r\n</span>（<span>2</span>）本站向用户赠送的任何产品或者服务。<span></span> \r\n</p>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t7.6 本站有权于任何时间暂时或永久修改或终止本服务（或其任何部分），而无论其通知与否，本站对用户和任何第三人均无需承担任何责任。\r\n</p>\r\n<h4 style=\"margin-left:0cm;\">\r\n\t八、附则<span></span> \r\n</h4>\r\n<p align=\"left\" class=\"MsoNormal\" style=\"text-align:left;\">\r\n\t8.1 本协议的订立、执行和解释及争议的解决均应适用中华人民共和国法律。<span>&nbsp;<br />\r\n8.2 </span>如本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，本协议的其余条款仍应有效并且有约束力。<span><br />\r\n8.3 </span>本协议解释权及修订权归示例软件公司所有。\r\n</p>\r\n<br />");
                        agreementDialog.show();
                        agreementDialog.setOnLickListener(new AgreementDialog.OnLickListener() {
                            @Override
                            public void sureClick() {
                                PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN_AGREEMENT,1);
                                agreementDialog.cancel();
                            }
                        });
                    }
            },500);
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Only code 14 is acted on; its payload must be a WXAuthorizationBean for the cast to
        // succeed, and its openid is sent as third-party type "1".
        switch (event.getCode()) {
            // WeChat authorization result
            case 14: {
                httpLoginOrther("1", ((WXAuthorizationBean) event.getData()).getOpenid());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_del_phone:
                etPhone.setText("");
                break;
            case R.id.iv_show_pwd: {
                // Each tap flips the flag and swaps the icon together with the transformation:
                // HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    ivShowPwd.setImageResource(R.mipmap.xianshi);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowPwd.setImageResource(R.mipmap.buxianshi);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the current text.
                etPwd.setSelection(etPwd.length());
                break;
            }
            case R.id.btn_login:
                // Both values are trimmed, so leading or trailing spaces neither count toward the
                // length checks nor reach the server.
                phone = etPhone.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();

                // Checks run in order and stop at the first failure: the phone must be exactly 11
                // characters, the password at least 8, and the agreement box ticked. For example,
                // a 10-character phone shows the invalid-number toast even when the password is
                // empty.
                if (phone.length() != 11) {
                    showToast("手机号不合法");
                } else if (pwd.length() < 8) {
                    showToast("请输入8-20位密码");
                } else if (!cbChoose.isChecked()) {
                    showToast("请先同意用户及隐私协议");
                } else {
                    login();
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(FindPwdActivity.class);
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_wx_login:
                // Each of the three third-party buttons requires the agreement box to be ticked
                // before its helper starts the authorization flow.
                if (!cbChoose.isChecked()) {
                    showToast("请先同意用户及隐私协议");
                } else {
                    loginWxUtils.wxLogin();
                }
                break;
            case R.id.tv_qq_login:
                if (!cbChoose.isChecked()) {
                    showToast("请先同意用户及隐私协议");
                } else {
                    loginQQUtils.qqLogin();
                    // The listener is attached right after qqLogin() and replaced on every tap.
                    // Success posts other_login with type "0", and failure only shows a toast.
                    loginQQUtils.setQqLoginListener(new LoginQQUtils.QQLoginListener() {
                        @Override
                        public void loginSuccess(String openId) {
                            httpLoginOrther("0", openId);
                        }

                        @Override
                        public void loginonError() {
                            showToast("QQ登录失败");
                        }
                    });
                }
                break;
            case R.id.tv_wb_login:
                if (!cbChoose.isChecked()) {
                    showToast("请先同意用户及隐私协议");
                } else {
                    loginWeiboUtils.weiboLogin();
                    // Weibo success posts type "2"; no error callback is supplied here, so a
                    // failed authorization produces no message from this screen.
                    loginWeiboUtils.setWeiboLoginListener(new LoginWeiboUtils.WeiboLoginListener() {
                        @Override
                        public void loginSuccess(String openId) {
                            httpLoginOrther("2", openId);
                        }
                    });
                }
                break;
            case R.id.tv_xieyi: {
                // Opens the agreement page, passing type 1 and a title in the bundle for
                // WebAboutUsActivity to read.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("title", "用户及隐私协议");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
            }
        }
    }

    /**
     * 用户登录请求
     */
    private void login() {
        try {
            // Builds a POST to HttpIP.IP whose action field selects user_login, carrying the
            // trimmed phone as tel and the trimmed password as pwd.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "user_login");
            mRequest.add("tel", phone);
            mRequest.add("pwd", pwd);

            // CustomHttpListener parses the reply into a LoginBean and hands it to doWork, which
            // stores the data and runs loginSuccess; onFinally adds nothing beyond the base class
            // behaviour.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class) {
                @Override
                public void doWork(LoginBean bean, String info) {
                    loginData = bean.getData();

                    loginSuccess();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 用户第三方登录请求
     */
    private void httpLoginOrther(final String type, final String openId) {

        // type is the provider code chosen by the caller, "0" for QQ, "1" for WeChat and "2" for
        // Weibo, and openId is the user's id at that provider.
        mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
        mRequest.add("action", "other_login");
        mRequest.add("openid", openId);
        mRequest.add("type", type);

        // The parameters are final so that the callbacks below can capture them and pass them on
        // to the bind screen.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class) {
            @Override
            public void doWork(LoginBean bean, String info) {
                loginData = bean.getData();

                loginSuccess();
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                // super.onFinally runs first, so the base listener finishes its own handling
                // before the bind screen may open.
                super.onFinally(jsonObject, code, isSuccess);

                // When the server answers code "0" with its unbound-account message, the openid
                // and provider type go to RegisterBindActivity so it can link them to an account;
                // any other failure ends here.
                if (TextUtils.equals("0", code) && "还未绑定账号".equals(jsonObject.optString("msg"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", openId);
                    bundle.putString("type", type);
                    startBundleActivity(RegisterBindActivity.class, bundle);
                }
            }
        }, true, true);
    }

    /**
     * 登陆成功
     */
    private void loginSuccess(){
        try {
            // Registers the push alias "U_" followed by the user id, so id "25" gives "U_25",
            // using action code 2 with isAliasAction marking it as an alias operation rather than
            // a tag operation.
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = 2;
            tagAliasBean.alias = "U_" + loginData.getId();
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 0, tagAliasBean);

            // These profile fields are written, and IS_LOGIN is set to 1, before MainActivity is
            // started below, so the new screen reads the freshly logged-in user from preferences.
            PreferencesUtils.putString(mContext, SpParam.USER_PHONE, loginData.getU_Tel());
            PreferencesUtils.putString(mContext, SpParam.USER_ID, loginData.getId());
            PreferencesUtils.putString(mContext, SpParam.NICK_NAME, loginData.getU_nick());
            PreferencesUtils.putString(mContext, SpParam.APPID, loginData.getAppid());
            PreferencesUtils.putString(mContext, SpParam.APPSECRET, loginData.getAppsecret());
            PreferencesUtils.putString(mContext, SpParam.RONGYUN_TOKEN, loginData.getU_token());
            PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
            PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, loginData.getU_head());
            PreferencesUtils.putString(mContext, SpParam.U_ROLE, loginData.getU_role());

            // Clearing the tracked activities happens before startActivity, so the MainActivity
            // launched next is not among those popped.
            ActivityStack.getScreenManager().popAllActivitys();

            startActivity(MainActivity.class);
            // Broadcasts event code 0 on the event bus after MainActivity is started, and then
            // this screen closes itself.
            EventBusUtil.sendEvent(new Event<>(0));
            finish();
        }catch (Exception e){}
    }

    /**
     * 融云连接
     */
    private void connect(String token) {
        if (getApplicationInfo().packageName.equals(MyApp.getCurProcessName(getApplicationContext()))) {
            Log.e("RongIMClient", "connect");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e("融云登录：", "Token过期");
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("TAG", "用户::::::登录成功" + s);

                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String s) {
                            Uri uri = Uri.parse(PreferencesUtils.getString(mContext, SpParam.HEAD_PIC, ""));
                            return new UserInfo(
                                    PreferencesUtils.getString(mContext, SpParam.USER_ID, ""),
                                    PreferencesUtils.getString(mContext, SpParam.NICK_NAME, ""), uri);
                        }
                    }, true);

                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                            PreferencesUtils.getString(mContext, SpParam.USER_ID, ""),
                            PreferencesUtils.getString(mContext, SpParam.NICK_NAME, ""),
                            Uri.parse(PreferencesUtils.getString(mContext, SpParam.HEAD_PIC, ""))));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("融云登录：", "登录失败：" + errorCode);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both the QQ and the Weibo helpers regardless of requestCode or
        // resultCode, and data is forwarded as received, even when null.
        super.onActivityResult(requestCode, resultCode, data);
        loginQQUtils.handleResultData(data);
        loginWeiboUtils.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In forced-offline mode the back key returns false without calling super.onKeyDown, so
        // the default back handling never starts and the user stays here until signing in;
        // otherwise the screen finishes and the key event still reaches the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (type == -1) {
                    return false;
                } else {
                    finish();
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
