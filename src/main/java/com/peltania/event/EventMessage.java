/*
 * Event message that stores an event code and payload through the superclass constructor, then
 * assigns both fields again.
 */
package com.peltania.event;

public class EventMessage extends BaseMessage {

	public EventMessage(int event, Object data) {
		super(event, data);
		this.event = event;
		this.data = data;
	}

	public EventMessage() {
		super();
	}
}
