/*
 * Carries per-request settings into HttpVolley: the event id mEent and the echo arguments mObj
 * that are copied into every HttpMessage2, and a type token that selects how the reply is parsed.
 * The URL-taking constructors also store an upload bean and the URL that the handler-based post
 * overloads send to.
 */
package com.peltania.http;

import com.peltania.request.BaseUploadBean;

public class RseponseHander {

    /**
     * Built from varargs, so it is an empty array when no extras are given; HttpVolley puts
     * element 0 into its default cache key.
     */
    public Object[] mObj;
    public int mEent;
    public TypeData<?> mResultDataToken;
    /**
     * Each constructor sets one of the two tokens; if both stay null, HttpVolley delivers the raw
     * reply string.
     */
    public TypeAll<?> mResultAllToken;
    public BaseUploadBean mDataBean;
    private String mUrl;

    public RseponseHander(int rEseponse, TypeData<?> dataToken, Object... obj) {
        mObj = obj;
        mEent = rEseponse;
        mResultDataToken = dataToken;
    }

    public RseponseHander(int rEseponse, TypeAll<?> allToken, Object... obj) {
        mObj = obj;
        mEent = rEseponse;
        mResultAllToken = allToken;
    }

    public RseponseHander(BaseUploadBean dataBean, String mUrl, int rEseponse, TypeData<?> dataToken, Object... obj) {
        mDataBean = dataBean;
        this.mUrl = mUrl;
        mObj = obj;
        mEent = rEseponse;
        mResultDataToken = dataToken;
    }

    public RseponseHander(BaseUploadBean dataBean, String mUrl, int rEseponse, TypeAll<?> allToken, Object... obj) {
        mDataBean = dataBean;
        this.mUrl = mUrl;
        mObj = obj;
        mEent = rEseponse;
        mResultAllToken = allToken;
    }

    public Object getmDataBean() {
        return mDataBean;
    }

    public void setmDataBean(BaseUploadBean mDataBean) {
        this.mDataBean = mDataBean;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
