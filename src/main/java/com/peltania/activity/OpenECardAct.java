/*
 * Lets the user open a card account: it prefills name and phone from the stored user, looks up the
 * typed card number to get an account number, requests an SMS code, checks the code and a
 * six-digit password, then sends a bind request. Replies come back to onEventMainThread by event
 * number: 92 for the card lookup, 90 for the SMS code and 74 for the bind. The shared state is
 * accountNo and account. Get-code and submit both look the card up first when accountNo is empty
 * or the typed number differs from account's card number, and the lookup reply resumes the step
 * that asked for it. A successful bind writes the account number to the stored user, posts event
 * 106 and opens MyWalletAct.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.AccountBean;
import com.peltania.bean.CardBoundSuccessBean;
import com.peltania.bean.TokenBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.crypto.CryptoUtil;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpVolley;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.CardBindRequest;
import com.peltania.request.CardBoundUploadBean;
import com.peltania.request.CardInfoRequest;
import com.peltania.request.EnterpriseAccountInfoUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.CountDownUtil;
import com.peltania.utils.UMengUtil;

/**
 * 开通e卡
 */
public class OpenECardAct extends ActBase implements TextWatcher, View.OnClickListener {
    private EditText cardNumEdit, nameEdit, phoneEdit, codeEdit;
    private Button getCodeBtn, confirmBtn;
    private EditText pwd2Edit, pwd1Edit;
    private UserInfoBean userInfo;
    /**
     * The card account for this screen, taken from the "ecard_num" extra or from a card-lookup
     * reply; it is non-null whenever accountNo is non-empty, which the checks in onClick and
     * submitOpenCard rely on.
     */
    private AccountBean account;
    /**
     * Created on the first successful code send, reused for later sends and cancelled in
     * onDestroy.
     */
    private CountDownUtil countDown;
    /**
     * Account number of the resolved card; while it is empty, get-code and submit both trigger a
     * card lookup first.
     */
    private String accountNo;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_open_ecard);
        // Loaded before findViews, because findViews prefills the name and phone fields from it.
        userInfo=DbDataManager.getInstance(activity).getUserInfo();
        onExtraInt(R.color.bg_title);

        // When an account is passed in, its card number is shown and locked, and its account
        // number is kept for the SMS and bind requests.
        account = (AccountBean) getIntent().getSerializableExtra("ecard_num");


        findViews();
        if (account != null) {
            accountNo = account.getAccount_no();
            showCardInfo();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.kaitongyijiaka);
        setupToolbarBack();
    }

    private void findViews() {
        cardNumEdit = (EditText) findViewById(R.id.aoe_card_num_et);
        nameEdit = (EditText) findViewById(R.id.aoe_name);
        phoneEdit = (EditText) findViewById(R.id.aoe_et_phone);
        codeEdit = (EditText) findViewById(R.id.aoe_et_code);
        getCodeBtn = (Button) findViewById(R.id.aoe_tv_get_code);
        pwd2Edit = (EditText) findViewById(R.id.amp_pwd2);
        pwd1Edit = (EditText) findViewById(R.id.amp_pwd1);
        getCodeBtn.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.aoe_tv_confirm);
        confirmBtn.setOnClickListener(this);

        nameEdit.setText(userInfo.getReal_name());
        phoneEdit.setText(userInfo.getMobile());

        // One watcher serves the four fields that decide whether confirm is enabled; name and
        // phone are prefilled and are not watched.
        pwd1Edit.addTextChangedListener(this);
        cardNumEdit.addTextChangedListener(this);
        pwd2Edit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable view) {
        // The changed Editable is ignored and all four fields are re-read on every change, so
        // confirm is enabled only when card number, code and both passwords are all non-empty.
        String pwd1 = pwd1Edit.getText().toString();
        String code = codeEdit.getText().toString();
        String pwd2 = pwd2Edit.getText().toString();
        if (AbStrUtil.isEmpty(cardNumEdit.getText().toString())
                || AbStrUtil.isEmpty(code)
                || AbStrUtil.isEmpty(pwd1) || AbStrUtil.isEmpty(pwd2)){
            confirmBtn.setEnabled(false);
        } else
            confirmBtn.setEnabled(true);
    }

    private void showCardInfo() {
        // Disabling the field keeps the shown number equal to account's card number, so the match
        // checks pass without a lookup.
        cardNumEdit.setTextColor(getResources().getColor(R.color.bg_title));
        cardNumEdit.setEnabled(false);
        cardNumEdit.setText(account.getCard_number());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aoe_tv_confirm:
                submitOpenCard();
                break;
            case R.id.aoe_tv_get_code:
                // Looks the card up first with tag 0 when no account number is known or the typed
                // number no longer matches account's card; an empty accountNo short-circuits
                // before account is read.
                if(AbStrUtil.isEmpty(accountNo) || !account.getCard_number().equals(cardNumEdit.getText().toString()))
                    requestCardInfo(0);
                else
                    requestVerifyCode();
                break;
        }
    }


    /**
     * event is a tag that the event 92 handler later reads from mOther[0]: 0 continues to
     * requestVerifyCode and any other value to submitOpenCard. onClick passes 0 and submitOpenCard
     * passes 1.
     */
    private void requestCardInfo(int event) {
        final String cardNUm = cardNumEdit.getText().toString().trim();
        if (AbStrUtil.isEmpty(cardNUm)) {
            showToastRes(R.string.qingshuruyijiakahao);
            return;
        }
        if (!AbStrUtil.isCardNum(cardNUm)) {
            showToastRes(R.string.qingshuruzhengquedeyijiakahao);
            return;
        }

        // The progress stays up until the event 92 reply, or a failed reply, dismisses it.
        showProgress();
        ApiClient.getInstance(activity).getCardInfo(new CardInfoRequest(cardNUm),event);
    }


    /**
     * Two requests in a row: a token for accountNo, then sendPaySms with that token, name and phone.
     * The progress stays up across both. It is dismissed on a token error here or when the event
     * 90 reply arrives.
     */
    private void requestVerifyCode() {
        final String name = nameEdit.getText().toString();
        if(AbStrUtil.isEmpty(name)){
            showToastRes(R.string.qingshuruxingming);
            return;
        }
        final String phone = phoneEdit.getText().toString();
        if (AbStrUtil.isEmpty(phone)) {
            showToastRes(R.string.shoujihaoma);
            return;
        }
        if (!AbStrUtil.isMobileNo(phone)) {
            showToastRes(R.string.qingshuru_zhengquephone);
            return;
        }
        showProgress();
        EnterpriseAccountInfoUploadBean accountInfoBean = new EnterpriseAccountInfoUploadBean();
        accountInfoBean.setAccount_no(accountNo);
        accountInfoBean.setEnterprise_third_id(userInfo.getHospital_id());
        accountInfoBean.setPlatform_code("eh_hospital");
        ApiClient.getInstance(activity).getBuildToken(accountInfoBean, new HttpVolley.OnLoadingListener() {
            @Override
            public void onLoading(long total, long progress) {
            }

            @Override
            public void onSuccess(HttpMessage2 httpMessage) {
                // The token is used at once and never stored, so each code request fetches a new
                // one.
                TokenBean bean = (TokenBean) httpMessage.data;
                CardBindRequest request = new CardBindRequest();
                request.setE_token(bean.getE_token());
                request.setMobile(phone);
                request.setReal_name(name);
                request.setAccount_no(accountNo);
                request.setPlatform_code("eh_hospital");
                ApiClient.getInstance(activity).sendPaySms(request);
            }

            @Override
            public void onErrorResponse(String msg, HttpMessage2 httpMessage2) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private void startCountDown() {
        // Built only once, so later sends restart the same countdown on getCodeBtn; focus then
        // moves to the code field.
        if (countDown == null) {
            countDown = new CountDownUtil(getCodeBtn, getString(R.string.chongxinhuoqu), 60, 1);
        }
        countDown.start();
        codeEdit.requestFocus();
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {
        // On failure, an event 90 reply with code -63 or -64 runs the whole token-and-SMS request
        // again, and any other failed reply only dismisses the progress.
        if (!httpMessage.success) {
            if (httpMessage.event == 90 && (httpMessage.code.equals("-63") || httpMessage.code.equals("-64")))
                requestVerifyCode();
            else
                dismissProgress();
            return;
        }
        switch (httpMessage.event) {
            case 90:
                dismissProgress();
                showToast(httpMessage.description);
                startCountDown();
                break;
            case 92:
                dismissProgress();
                // A null result leaves the previous account and accountNo as they were and stops here.
                AccountBean result = (AccountBean) httpMessage.data;
                if(result==null){
                    showToastRes(R.string.qingshuruzhengquedeyijiakahao);
                    return;
                }
                // Storing the reply and writing its card number into the field makes the match
                // check in onClick and submitOpenCard pass on the next attempt.
                account = result;
                accountNo=account.getAccount_no();
                cardNumEdit.setText(account.getCard_number());
                // Unless mOther holds exactly one tag, the flow stops once the card number has
                // been filled in.
                if(httpMessage.mOther.length!=1)
                    return;

                int event=(Integer)httpMessage.mOther[0];

                if(event==0)
                    requestVerifyCode();
                else{
                    //开通
                    submitOpenCard();
                }
                break;
            case 74:
                // Bind succeeded. account is non-null here, because submitOpenCard sends the bind
                // only after accountNo is set; its number and balances are refreshed from the
                // reply before it is passed on.
                CardBoundSuccessBean boundSuccessBean = (CardBoundSuccessBean) httpMessage.data;
                UserInfoBean info=DbDataManager.getInstance(activity).getUserInfo();
                account.setAccount_no(boundSuccessBean.getAccount_no());
                account.setN_welfare_balance(boundSuccessBean.getN_welfare());
                account.setCash_balance(boundSuccessBean.getCash());
                account.setOnline_balance(boundSuccessBean.getOnline());
                account.setAmount(boundSuccessBean.getAmount());
                // The stored user gets the new account number. Event 106 is then posted, and the
                // updated account goes to MyWalletAct under "data" before this screen closes.
                info.setAccount_no(account.getAccount_no());
                DbDataManager.getInstance(activity).updateUserInfo(info);
                postEvent(new EventMessage(106,""));
                Intent intent = new Intent();
                intent.putExtra("data", account);
                dismissProgress();
                startIntentToClass(intent,MyWalletAct.class);
                showToast(httpMessage.description);
                goBack();
                break;
        }
    }

    private void submitOpenCard() {
        // The click is logged before any validation, so rejected attempts are counted too.
        UMengUtil.toUMeng(activity, "click_opencard", "card_result");
        final String cardNUm = cardNumEdit.getText().toString().trim();
        if (!AbStrUtil.isCardNum(cardNUm)) {
            showToastRes(R.string.qingshuruzhengquedeyijiakahao);
            return;
        }

        String name = nameEdit.getText().toString().trim();
        if(AbStrUtil.isEmpty(name)){
            showToastRes(R.string.qingshuruxingming);
            return;
        }

        String phone = phoneEdit.getText().toString();
        if (AbStrUtil.isEmpty(phone)) {
            showToastRes(R.string.shoujihaoma);
            return;
        }
        if (!AbStrUtil.isMobileNo(phone)) {
            showToastRes(R.string.qingshuru_zhengquephone);
            return;
        }

        String code = codeEdit.getText().toString();
        // Codes shorter than six characters are rejected, while longer ones pass this check.
        if (AbStrUtil.isEmpty(code) || code.length() < 6) {
            showToastRes(R.string.yanzhengmayouwu);
            return;
        }
        String pwd = pwd1Edit.getText().toString();
        if (AbStrUtil.isEmpty(pwd)) {
            showToastRes(R.string.qingshurumima);
            return;
        }
        if (pwd.length() != 6) {
            showToastRes(R.string.ninshurudemimayouwu);
            return;
        }

        String pwd2 = pwd2Edit.getText().toString();
        if (AbStrUtil.isEmpty(pwd2) || !pwd.equals(pwd2)) {
            showToastRes(R.string.mimabuyizhi);
            return;
        }

        // The card lookup runs only after every input check passes. Its reply calls submitOpenCard
        // again with tag 1, and all the checks run once more against the resolved account.
        if(AbStrUtil.isEmpty(accountNo) || !account.getCard_number().equals(cardNumEdit.getText().toString())){
            requestCardInfo(1);
            return;
        }

        // Rejects six digits that rise, fall or repeat by a step of one, for example 123456,
        // 654321 or 111111.
        if (!isStrongPassword(pwd)) {
            showToastRes(R.string.mimaguoyujiandan);
            return;
        }

        showProgress();
        CardBoundUploadBean boundUploadBean = new CardBoundUploadBean();
        // Only the encrypted password is put into the upload.
        boundUploadBean.setPassword(CryptoUtil.encrypt(pwd));

        boundUploadBean.setAccount_no(accountNo);
        boundUploadBean.setMobile(phone);
        boundUploadBean.setReal_name(name);
        boundUploadBean.setV_code(code);
        boundUploadBean.setUser_id(userInfo.getId());
        boundUploadBean.setPlatform_code("eh_hospital");
        ApiClient.getInstance(activity).bindEcard(boundUploadBean);
    }

    /**
     * @param password
     * @return 输入密码不符合规则则返回true，否则返回false
     */
    boolean isStrongPassword(String password) {
        // Returns true, and so lets the password through, when its digits do not follow one
        // constant step of -1, 0 or +1. For example, "123456" gives false and "123457" gives true.
        return hasIrregularStep(toDigits(password));
    }

    //看是否有不规则的步长
    boolean hasIrregularStep(int[] n) {
        // Needs at least two digits, which the six-digit check in submitOpenCard guarantees. A
        // first step outside -1..1 is already irregular (1 then 3 gives 2, so the result is true);
        // otherwise every adjacent pair must repeat that step for the result to be false.
        int step = n[1] - n[0];
        if (step != 1 && step != 0 && step != -1)
            return true;
        for (int i = 0; i < n.length - 1; ++i) {
            if (n[i + 1] - n[i] != step) {
                return true;
            }
        }
        return false;
    }

    int[] toDigits(String s) {
        // Each character must be a decimal digit, because Integer.parseInt throws
        // NumberFormatException on anything else.
        int[] r = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            String ss = s.substring(i, i + 1);
            r[i] = Integer.parseInt(ss);
        }
        return r;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onDestroy() {
        // Stops the countdown so it does not keep running after the screen is gone.
        if (countDown != null)
            countDown.cancel();
        super.onDestroy();
    }

}
