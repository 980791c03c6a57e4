/*
 * Screen where the user sets or changes the password for the phone number passed in the intent.
 * Both password fields are watched as they change: spaces are stripped at once, and the submit
 * button's background switches between two shapes depending on whether the entries match and reach
 * six characters. Submitting repeats these checks and applies the character rule before the new
 * password is posted. The server's reply then decides whether to close just this screen or to
 * clear the activity stack and open the main screen. The launch extras read in onCreate set both
 * the screen's labels and that final navigation.
 */
package com.selvotia.yuexianglite.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.DataHeader;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.LoadingView;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.OkHttpUtil;
import com.selvotia.yuexianglite.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

public class PswActivity extends AppCompatActivity{
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.et_psw0)
    EditText et_psw0;
    @BindView(R.id.et_psw1)
    EditText et_psw1;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_login_tips)
    TextView tv_login_tips;
    /**
     * Account id sent as userId in the request. It is read from the "phone" extra and is null if
     * that extra is absent.
     */
    private String phone;
    private boolean isModify = true;
    //判断是否是从login进入的PswActivity
    private boolean isComeFromLogin = true;
    /**
     * Used with Pattern.matches, which must match the whole input, so a password has to be 6 to 20
     * ASCII letters or digits; "abc_123" fails on the underscore.
     */
    private String regex = "[a-zA-Z0-9]{6,20}$";


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_psw);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        //锁定竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered so that ManageUtil.finishAll, called after a successful change, can close
        // this screen together with the others.
        ManageUtil.addActivity(this);
        phone = getIntent().getStringExtra("phone");
        // Both flags fall back to false when their extras are missing, so a bare launch shows the
        // setting-password labels and ends by starting the main screen.
        isModify = getIntent().getBooleanExtra("isModify",false);
        isComeFromLogin = getIntent().getBooleanExtra("isComeFromLogin",false);
        initViews();
    }


    private void initViews() {
        // The layout's own texts serve the modify case; only the first-time setting case swaps the
        // tip and the button label.
        if(!isModify){
            tv_login_tips.setText(getString(R.string.settingPsw));
            tv_submit.setText(getString(R.string.settingSure));
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_psw0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = et_psw0.getText().toString();
                // setText re-enters this same callback with the cleaned text, and that second pass
                // updates the background, so returning here skips nothing. The caret is moved to
                // the end because setText would otherwise reset it.
                if(s.contains(" ")){
                    s = s.replace(" ","");
                    et_psw0.setText(s);
                    et_psw0.setSelection(s.length());
                    return;
                }else if(!s.isEmpty()&&s.length()>=6 &&et_psw1.getText().toString().equals(s)){
                    tv_submit.setBackgroundResource(R.drawable.shape_corner_0);
                }else {
                    tv_submit.setBackgroundResource(R.drawable.shape_corner_3);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_psw1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the first field's watcher but compares against et_psw0, so the hint is
                // right whichever field is edited last.
                String s = et_psw1.getText().toString();
                if(s.contains(" ")){
                    s = s.replace(" ","");
                    et_psw1.setText(s);
                    et_psw1.setSelection(s.length());
                    return;
                }else if(!s.isEmpty()&&s.length()>=6 &&et_psw0.getText().toString().equals(s)){
                    tv_submit.setBackgroundResource(R.drawable.shape_corner_0);
                }else {
                    tv_submit.setBackgroundResource(R.drawable.shape_corner_3);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(PswActivity.this);
                String newPsw = et_psw0.getText().toString().replace(" ","");
                String confirmPsw = et_psw1.getText().toString().replace(" ","");
                // Entries that are too short or do not match only show a toast and keep their
                // text. For example, "abc12" typed twice has length 5 and stops here.
                if(   newPsw.length()<6 || confirmPsw.length()<6
                        ||!newPsw.equals(confirmPsw)){
                    ToastUtil.showCenter(PswActivity.this,getString(R.string.isPsw));
                    return;
                }else if(!Pattern.matches(regex,newPsw)){
                    ToastUtil.showView(getString(R.string.input_psw_tips), getLayoutInflater(),iv_close);
                    et_psw0.setText("");
                    et_psw1.setText("");
                    return;
                }
                // Both values are equal at this point, so passing confirmPsw is the same as
                // passing newPsw.
                modifyPsw(confirmPsw);
            }
        });
    }

    //修改密码的请求
    private void modifyPsw(final String newPsw) {
        String url = "http://api.service.example:9090/modifyPsw";
        Map<String, String> params = new HashMap<>();
        params.put("userId",phone);
        params.put("userPsw",newPsw);
        // Both callbacks stop this animation before doing anything else, so a reply that fails to
        // parse still leaves no spinner running.
        LoadingView.startAnim(getApplicationContext());
        OkHttpUtil.postDataAsync(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LoadingView.stopAnim();
                LogPrint.e("request:"+request.toString());
                LogPrint.e("Exception:"+e.toString());
                ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(),iv_close);
            }
            @Override
            public void onResponse(Object obj) {
                LoadingView.stopAnim();
                try {
                    LogPrint.e("response:"+obj.toString());
                    Gson gson = new Gson();
                    // Only the code field of the reply is used. A body that cannot be parsed ends
                    // in the catch below, which only prints the stack trace.
                    DataHeader dataHeader =gson.fromJson(obj.toString(), DataHeader.class);
                    int status = dataHeader.getCode();
                    if(status == Consts.SUCCESS){
                        // From login, finishing uncovers whatever screen launched this one.
                        // Otherwise every registered activity is closed and a fresh main screen is
                        // started.
                        if(isComeFromLogin){
                            finish();
                        }else {
                            ManageUtil.finishAll();
                            startActivity(new Intent(PswActivity.this, MainActivity.class));
                        }
                    }else {
                        ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(),iv_close);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },params);
    }

}
