/*
 * Drives phone-number login by password or by SMS code, plus a forgot-password route. The main
 * button and the forgot link first check the agreement box and the phone format. Password mode
 * then posts the credentials straight to the login endpoint. The code path first shows a slider
 * captcha; passing it requests an SMS code, and the code returned by the server is compared with
 * what the user types in a code dialog. A matching code either logs in with an empty password or
 * opens PswActivity, as chosen by isLogin. A successful login replaces the stored UserData row,
 * saves the token, calls ManageUtil.finishAll and starts MainActivity.
 */
package com.selvotia.yuexianglite.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.bean.DataHeader;
import com.selvotia.yuexianglite.bean.UserData;
import com.selvotia.yuexianglite.captcha.SecurityCodeView;
import com.selvotia.yuexianglite.captcha.SwipeCaptchaView;
import com.selvotia.yuexianglite.smssdk_mob.TimeListener;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.LoadingView;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.OkHttpUtil;
import com.selvotia.yuexianglite.utils.PhoneUtils;
import com.selvotia.yuexianglite.utils.PreferenceUtils;
import com.selvotia.yuexianglite.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.litepal.LitePal;

/**
 * 登录界面
 */
public class LoginActivity extends AppCompatActivity implements TimeListener {

    private final static String TAG = "MainActivity";
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_login_tips)
    TextView tv_login_tips;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.tv_login_btn)
    TextView tv_login_btn;
    @BindView(R.id.tv_login_change)
    TextView tv_login_change;
    @BindView(R.id.tv_login_forgot)
    TextView tv_login_forgot;
    @BindView(R.id.tvUserAgreement)
    TextView tvUserAgreement;
    @BindView(R.id.tvProtocol)
    TextView tvProtocol;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;

    /**
     * True shows the password form and false shows the code form. It is flipped by the switch
     * link, and by checkLogin when the server reports that no password is set.
     */
    private boolean isPsw = true;
    /**
     * Decides what a matching SMS code leads to: true logs in through checkLogin, false opens
     * PswActivity to reset the password. The forgot link sets it false; the main button, and
     * starting the reset screen, set it back to true.
     */
    private boolean isLogin = true;
    private final String VerifyCode = "0";
    private final String pswCode = "1";
    /**
     * Taken from the msg field of the SMS response, and compared with the digits typed in the code
     * dialog. It stays empty until an SMS request succeeds.
     */
    private String serverBackCode = "";
    /**
     * Captured when a button is tapped, then reused by sendAliyunSms, checkLogin and the
     * PswActivity intents, so later edits to the phone field do not change it.
     */
    private String verifyPhone;
    /**
     * Resend button of the most recent code dialog; it is null until that dialog is first shown,
     * which is why the TimeListener callbacks check for null.
     */
    private TextView tvReload;
    /**
     * Pattern.matches tests the whole string, so the password must be 6 to 20 ASCII letters or
     * digits: "abc123" passes, while "abc_123" fails on the underscore.
     */
    private String regex = "[a-zA-Z0-9]{6,20}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initViews, because every listener set there uses the bound
        // fields. The activity is also registered with ManageUtil, whose finishAll is called on
        // login success.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        initViews();
    }

    /**
     * 状态改变时
     *
     * @param flag 状态
     */
    private void changViewStatus(boolean flag) {
        // Sets the password-mode texts and visibility first, then overrides them when flag is
        // false, so each call leaves all five views in one consistent mode.
        tv_login_tips.setText(getString(R.string.byPsw));
        et_psw.setVisibility(View.VISIBLE);
        tv_login_btn.setText(getString(R.string.byPsw));
        tv_login_change.setText(getString(R.string.withCode));
        tv_login_forgot.setVisibility(View.VISIBLE);
        if (!flag) {
            tv_login_tips.setText(getString(R.string.withCode));
            tv_login_change.setText(getString(R.string.byPsw));
            et_psw.setVisibility(View.GONE);
            tv_login_btn.setText(getString(R.string.getCode));
            tv_login_forgot.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Applies the initial password mode and wires the listeners; every later step of the login
        // flow starts from these handlers.
        changViewStatus(isPsw);
        //切换密码/登录按钮
        tv_login_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling only swaps the visible form; the phone and password already typed are
                // kept.
                isPsw = !isPsw;
                changViewStatus(isPsw);
            }
        });
        //忘记密码
        tv_login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the agreement check, so a matching code later opens the reset
                // screen rather than logging in.
                isLogin = false;
                if (!cbAgreement.isChecked()) {
                    ToastUtil.showCenter(LoginActivity.this, getString(R.string.protocol_tips));
                } else {
                    //验证码校验
                    verifyPhone = et_phone.getText().toString();
                    verifyPhoneCode(et_phone.getText().toString());
                }
            }
        });
        //关闭本窗口
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //用户使用协议
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_rule = new Intent(LoginActivity.this, WebViewDetailRuleActivity.class);
                // The two links differ only in the id extra (0 here, 1 below) and the matching
                // title passed to WebViewDetailRuleActivity.
                intent_rule.putExtra("id", "0");
                intent_rule.putExtra("title", getString(R.string.agreement1));
                startActivity(intent_rule);
            }
        });
        //隐私保护协议
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_rule = new Intent(LoginActivity.this, WebViewDetailRuleActivity.class);
                intent_rule.putExtra("id", "1");
                intent_rule.putExtra("title", getString(R.string.agreement2));
                startActivity(intent_rule);
            }
        });
        /**
         * 去除手机号中的空格，并按手机号是否合法切换按钮背景
         */
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. A space triggers setText with the stripped text,
                // which fires this watcher again, and that second pass sets the button background.
                // For example, "138 0013" becomes "1380013". The cursor is moved to the end
                // because setText resets it.
                String phoneInput = et_phone.getText().toString();
                if (phoneInput.contains(" ")) {
                    String stringReplace = phoneInput.replace(" ", "");
                    et_phone.setText(stringReplace);
                    et_phone.setSelection(stringReplace.length());
                } else {
                    // shape_corner_0 marks a legal number and shape_corner_3 any other input; the
                    // resend button uses the same pair for its enabled and disabled states.
                    if (PhoneUtils.isPhoneLegal(phoneInput)) {
                        tv_login_btn.setBackgroundResource(R.drawable.shape_corner_0);
                    } else {
                        tv_login_btn.setBackgroundResource(R.drawable.shape_corner_3);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Strips spaces the same way as the phone watcher but leaves the button background alone.
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pswInput = et_psw.getText().toString();
                if (pswInput.contains(" ")) {
                    String stringReplace = pswInput.replace(" ", "");
                    et_psw.setText(stringReplace);
                    et_psw.setSelection(stringReplace.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard so the toast and dialogs that follow are not covered.
                KeyboardUtils.hideSoftInput(LoginActivity.this);
            }
        });
        //登录/验证码按钮
        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(LoginActivity.this);
                // Read before the agreement check so that either branch can use it.
                verifyPhone = et_phone.getText().toString();
                if (!cbAgreement.isChecked())
                    ToastUtil.showCenter(LoginActivity.this, getString(R.string.protocol_tips));
                else if (!verifyPhone.equals("") && !PhoneUtils.isPhoneLegal(verifyPhone)) {
                    ToastUtil.showCenter(LoginActivity.this, getString(R.string.isPhone));
                } else {
                    if (isPsw) {
                        String psw = et_psw.getText().toString();
                        // Spaces are removed before checking length and pattern, although the
                        // watcher normally strips them already.
                        psw = psw.replace(" ", "");
                        // Too short gets its own message. Anything else the regex rejects, such as
                        // 21 characters or a symbol, shows input_psw_tips and clears the field.
                        if (psw.length() < 6) {
                            ToastUtil.showCenter(LoginActivity.this, getString(R.string.isPsw));
                        } else if (!Pattern.matches(regex, psw)) {
                            ToastUtil.showView(getString(R.string.input_psw_tips), getLayoutInflater(), iv_close);
                            et_psw.setText("");
                        } else {
                            login(et_phone.getText().toString(), et_psw.getText().toString());
                        }
                    } else {
                        //验证码校验
                        isLogin = true;
                        verifyPhoneCode(et_phone.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(String userId, String userPsw) {
        Map<String, String> hashMap = new HashMap<>();
        // loginMode "1" marks a password login; checkLogin sends "0" with an empty password for a
        // code login.
        hashMap.put("userId", userId);
        hashMap.put("userPsw", userPsw);
        hashMap.put("loginMode", "1");
        // Both callbacks stop the animation first. A JSON or data error after that is only
        // printed, so the user sees no message.
        LoadingView.startAnim(getApplicationContext());
        OkHttpUtil.postDataAsync("http://appserver.example:9090/loginApp",
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingView.stopAnim();
                        LogPrint.e("request:" + request.toString());
                        LogPrint.e("Exception:" + e.toString());
                        ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), iv_close);
                    }

                    @Override
                    public void onResponse(Object response) {
                        LoadingView.stopAnim();
                        try {
                            DataHeader dataHeader = new Gson().fromJson(response.toString(), DataHeader.class);
                            // Any code other than SUCCESS shows the generic failure message and
                            // stays on this screen.
                            if (dataHeader.getCode() != Consts.SUCCESS) {
                                ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), iv_close);
                            } else {
                                loginSuccess(dataHeader);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, hashMap);
    }

    //登录成功
    private void loginSuccess(DataHeader dataHeader) {
        // Deletes every UserData row before saving the first entry of the response data, leaving
        // the new user as the only saved row.
        LitePal.deleteAll(UserData.class);
        UserData userData = dataHeader.getData().get(0);
        // Resets LitePal's object id so that save() inserts a new row instead of reusing an id
        // from the parsed JSON.
        userData.assignBaseObjId(0);
        userData.save();
        // The msg field of a successful login carries the token kept under Consts.tokenKey.
        PreferenceUtils.setPrefString(this, Consts.tokenKey, dataHeader.getMsg());
        // finishAll runs before MainActivity starts, so the new screen is not closed along with
        // the old ones.
        ManageUtil.finishAll();
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
    }

    /**
     * 手机验证码校验
     *
     * @param phone 电话
     */
    private void verifyPhoneCode(String phone) {
        // Shared by the forgot link and the code-login button. An illegal number stops here with a
        // toast; otherwise the slider captcha must be passed before any SMS is requested.
        if (!PhoneUtils.isPhoneLegal(phone)) {
            ToastUtil.showCenter(LoginActivity.this, getString(R.string.isPhone));
            return;
        }
        showCaptchaDialog();
    }

    @Override
    public void onLastTimeNotify(int count) {
        // Countdown tick: for example, count 30 shows the reget text followed by "30s", and resend
        // stays disabled.
        if (tvReload != null) {
            tvReload.setText(getString(R.string.reget) + " " + count + "s");
            tvReload.setBackgroundResource(R.drawable.shape_corner_3);
            tvReload.setEnabled(false);
        }
    }

    @Override
    public void onAbleNotify(boolean flag) {
        // Re-enables resend only when flag is true; a false flag leaves the countdown state as it
        // is.
        if (flag && tvReload != null) {
            tvReload.setEnabled(true);
            tvReload.setText(getString(R.string.reget));
            tvReload.setBackgroundResource(R.drawable.shape_corner_0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 请求服务器发送短信验证码
     */
    private void sendAliyunSms() {
        // Posts verifyPhone, not the current field text, so the code goes to the number that
        // passed validation.
        ToastUtil.showView(getString(R.string.loading), getLayoutInflater(), iv_close);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", verifyPhone);
        LoadingView.startAnim(getApplicationContext());
        OkHttpUtil.postDataAsync("http://appserver.example:9090/getPhoneVerifyCode",
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingView.stopAnim();
                        LogPrint.e("request:" + request.toString());
                        LogPrint.e("Exception:" + e.toString());
                        ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), iv_close);
                    }

                    @Override
                    public void onResponse(Object response) {
                        LoadingView.stopAnim();
                        try {
                            DataHeader dataHeader = new Gson().fromJson(response.toString(), DataHeader.class);
                            // Both SUCCESS and unPsw mean a code was sent, and msg holds the
                            // expected code. WARN shows the too-frequent message; any other code
                            // shows the generic failure.
                            if (dataHeader.getCode() == Consts.SUCCESS || dataHeader.getCode() == Consts.unPsw) {
                                serverBackCode = dataHeader.getMsg();
                                // 展示输入验证码的Dialog
                                showInputCodeDialog();
                            } else if (dataHeader.getCode() == Consts.WARN) {
                                ToastUtil.showView(getString(R.string.frequently), getLayoutInflater(), iv_close);
                            } else {
                                ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), iv_close);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, hashMap
        );
    }

    /**
     * 输入验证码Dialog
     */
    private void showInputCodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_code, null);
        SecurityCodeView securityCodeView = view.findViewById(R.id.edit_security_code);
        final TextView textView = view.findViewById(R.id.tv_text);
        // Kept in a field so that the countdown callbacks can update this dialog's resend button.
        tvReload = view.findViewById(R.id.tv_reload);
        ImageView ivCloseInput = view.findViewById(R.id.iv_close_input);
        builder.setView(view);
        final AlertDialog alertDialog = builder.show();
        // Back presses and outside touches do not close the dialog; only the close icon or a
        // matching code dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        ivCloseInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        securityCodeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Compares the full entry with serverBackCode. On a match the dialog closes and
                // isLogin chooses between code login and the reset screen. On a mismatch the hint
                // turns red and the dialog stays open for another try.
                if (securityCodeView.getEditContent().equals(serverBackCode)) {
                    alertDialog.dismiss();
                    if (isLogin) {
                        checkLogin();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, PswActivity.class);
                        intent.putExtra("phone", verifyPhone);
                        intent.putExtra("isModify", true);
                        intent.putExtra("isComeFromLogin", true);
                        startActivity(intent);
                        // Restored so that a later code login from this screen logs in directly.
                        isLogin = true;
                    }
                } else {
                    textView.setText(getString(R.string.input_code_error));
                    textView.setTextColor(Color.RED);
                }
            }

            @Override
            public void deleteContent(boolean isDelete) {
                // Deleting input resets the hint text and colour after a red mismatch message.
                if (isDelete) {
                    textView.setText(getString(R.string.input_code));
                    textView.setTextColor(Color.parseColor(YxApp.bg_t));
                }
            }
        });
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend goes straight to the SMS request without repeating the captcha.
                sendAliyunSms();
            }
        });
    }

    /**
     * 登录检测
     */
    private void checkLogin() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", verifyPhone);
        // A code login sends an empty password with loginMode "0", relying on the SMS step that
        // came before.
        hashMap.put("userPsw", "");
        hashMap.put("loginMode", "0");
        LoadingView.startAnim(getApplicationContext());
        OkHttpUtil.postDataAsync("http://appserver.example:9090/loginApp",
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingView.stopAnim();
                        LogPrint.e("request:" + request.toString());
                        LogPrint.e("Exception:" + e.toString());
                        ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), iv_close);
                    }

                    @Override
                    public void onResponse(Object response) {
                        LoadingView.stopAnim();
                        try {
                            DataHeader dataHeader = new Gson().fromJson(response.toString(), DataHeader.class);
                            // unPsw means the account has no password yet: the form switches mode,
                            // and PswActivity opens with isModify false so a password can be set.
                            // SUCCESS finishes the same way as a password login.
                            if (dataHeader.getCode() == Consts.unPsw) {
                                isPsw = !isPsw;
                                changViewStatus(isPsw);
                                Intent intent = new Intent(LoginActivity.this, PswActivity.class);
                                intent.putExtra("phone", verifyPhone);
                                intent.putExtra("isModify", false);
                                intent.putExtra("isComeFromLogin", true);
                                startActivity(intent);
                            } else if (dataHeader.getCode() == Consts.SUCCESS) {
                                //登录成功
                                loginSuccess(dataHeader);
                            } else {
                                ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), iv_close);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, hashMap);
    }

    /**
     * Shows the slider captcha. Dragging the SeekBar moves the puzzle piece, and releasing it
     * calls matchCaptcha. A match disables the bar, dismisses the dialog and calls sendAliyunSms;
     * a miss resets the piece and the bar.
     */
    private void showCaptchaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_activity_main, null);
        final SwipeCaptchaView mSwipeCaptchaView = dialogView.findViewById(R.id.swipeCaptchaView);
        final SeekBar mSeekBar = dialogView.findViewById(R.id.dragBar);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.show();
        dialogView.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is re-enabled and zeroed because a successful match disables it and the
                // new puzzle starts from the left.
                mSwipeCaptchaView.createCaptcha();
                mSeekBar.setEnabled(true);
                mSeekBar.setProgress(0);
            }
        });
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                mSeekBar.setEnabled(false);
                alertDialog.dismiss();
                sendAliyunSms();
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                swipeCaptchaView.resetCaptcha();
                mSeekBar.setProgress(0);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSwipeCaptchaView.setCurrentSwipeValue(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is read from the captcha view at each touch start, so the bar's
                // progress maps one to one onto the swipe value.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSwipeCaptchaView.matchCaptcha();
            }
        });

        // createCaptcha runs only after Glide delivers the background bitmap and it is set on the
        // view.
        Glide.with(this).asBitmap()
                .load(R.mipmap.bg_slide_unblock)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mSwipeCaptchaView.setImageBitmap(resource);
                        mSwipeCaptchaView.createCaptcha();
                    }
                });
    }

}
