package com.peltania.event;

/**
 * Base of the messages carried on EventBus: an event number and its payload.
 */
public class BaseMessage {
	public int event;
	public Object data;

	public BaseMessage() {
	}

	public BaseMessage(int event, Object data) {
		this.event = event;
		this.data = data;
	}
}
