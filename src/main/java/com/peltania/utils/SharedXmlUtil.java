/*
 * Wraps one SharedPreferences file with typed read, write and delete helpers, plus login helpers
 * that save, load and clear a fixed set of keys together.
 */
package com.peltania.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltania.md5.AbKeys;
import com.peltania.request.CloudLoginUploadBean2;

/**
 * SharedPreferences wrapper. new SharedXmlUtil(context) uses the app's common file; the two-argument
 * form names the file (e.g. "user", which holds the saved login).
 */
public class SharedXmlUtil {
	/**
	 * File used by the one-argument constructor.
	 */
	private static final String DEFAULT_FILE = "config";
	private SharedPreferences mShared;

	public SharedXmlUtil(Context context) {
		this(context, DEFAULT_FILE);
	}

	public SharedXmlUtil(Context context, String fileName) {
		// The application context is used so this object does not hold on to an activity.
		mShared = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Reading a key that was stored under another type throws ClassCastException, as
	 * SharedPreferences does for every getter here.
	 */
	public String read(String key, String defValue) {
		return mShared.getString(key, defValue);
	}

	public boolean read(String key, boolean defValue) {
		return mShared.getBoolean(key, defValue);
	}

	public int read(String key, int defValue) {
		return mShared.getInt(key, defValue);
	}

	public long read(String key, long defValue) {
		return mShared.getLong(key, defValue);
	}

	public void write(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so the new value is
		// readable right after this returns.
		mShared.edit().putString(key, value).apply();
	}

	public void write(String key, int value) {
		mShared.edit().putInt(key, value).apply();
	}

	public void write(String key, long value) {
		mShared.edit().putLong(key, value).apply();
	}

	public void write(String key, boolean value) {
		mShared.edit().putBoolean(key, value).apply();
	}

	public void delete(String key) {
		mShared.edit().remove(key).apply();
	}

	/**
	 * Never null; fields that were never saved are null.
	 */
	public CloudLoginUploadBean2 getLoginInfo() {
		CloudLoginUploadBean2 bean = new CloudLoginUploadBean2();
		bean.setAccount(read(AbKeys.PHONENUM, (String) null));
		bean.setPasswd(read(AbKeys.PWD, (String) null));
		bean.setHospital_id(read(AbKeys.HOSIPITAL_ID, (String) null));
		bean.setJob_number(read(AbKeys.JOB_NUMBER, (String) null));
		bean.setCard_num(read(AbKeys.ECARD_ACCOUNT, (String) null));
		return bean;
	}

	public void putLoginInfo(CloudLoginUploadBean2 bean) {
		// One editor commits all five fields together; a null field removes its key, as putString
		// with null does.
		mShared.edit()
				.putString(AbKeys.PHONENUM, bean.getAccount())
				.putString(AbKeys.PWD, bean.getPasswd())
				.putString(AbKeys.HOSIPITAL_ID, bean.getHospital_id())
				.putString(AbKeys.JOB_NUMBER, bean.getJob_number())
				.putString(AbKeys.ECARD_ACCOUNT, bean.getCard_num())
				.apply();
	}

	public void putLoginPhone(String phone) {
		write(AbKeys.PHONENUM, phone);
	}

	public void putLoginPwd(String pwd) {
		write(AbKeys.PWD, pwd);
	}

	/**
	 * Drops the saved login except the phone number, which the login screen shows again.
	 */
	public void logout() {
		// Leaves PHONENUM in place, so getLoginInfo afterwards returns only the account.
		mShared.edit()
				.remove(AbKeys.PWD)
				.remove(AbKeys.HOSIPITAL_ID)
				.remove(AbKeys.JOB_NUMBER)
				.remove(AbKeys.ECARD_ACCOUNT)
				.apply();
	}
}
