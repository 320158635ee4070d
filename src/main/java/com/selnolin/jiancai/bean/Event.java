package com.selnolin.jiancai.bean;

/** EventBus message: a code saying what happened, and optional data (e.g. a list position). */
public class Event<T> {

    private final int code;
    private final T data;

    public Event(int code) {
        this(code, null);
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
