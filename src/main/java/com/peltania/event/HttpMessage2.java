/*
 * Result message that carries a success flag, a code string, a description and any extra values,
 * besides the inherited event code and payload.
 */
package com.peltania.event;

import java.util.Arrays;

public class HttpMessage2 extends BaseMessage {
	public boolean success;
	public String code;
	public String description;
	public Object mOther[];

	/**
	 * Runs the implicit no-argument super() and sets every field directly; when no trailing
	 * arguments are given, mOther is an empty array.
	 */
	public HttpMessage2(int event,boolean success, String description, Object data,String code,Object... mOther) {
        this.event = event;
		this.data = data;
		this.success = success;
		this.code = code;
		this.description = description;
		this.mOther = mOther;
	}

    public HttpMessage2() {
    }

    @Override
    public String toString() {
		// The event code and payload are left out of this text.
		return "HttpMessage [success=" + success + ", description="
		+ description + ", mOther=" + Arrays.toString(mOther)
		+ ", code=" + code + "]";
    }
}
