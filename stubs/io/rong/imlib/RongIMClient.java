/* Stand-in for RongCloud IMLib's RongIMClient (IM service, library not served): the callback and enum types this app
   uses with RongIM. */
package io.rong.imlib;

public final class RongIMClient {
    private RongIMClient() {
    }

    public enum ErrorCode {
        PARAMETER_ERROR
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0),
        NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
