package com.ixtano.util.http;

/**
 * Callbacks of {@link SOHttpConnection}.
 */
public interface SOCallBack {

    /**
     * Exactly one of onSuccess, onHttpError and onCodeError is called, then onFinished, all on the
     * main thread.
     */
    interface SOCommonCallBack<T> {
        /** A 2xx answer whose body is a JSON object (whatever its errcode). */
        void onSuccess(T result);

        /**
         * The request failed (no connection, timeout, non-2xx status); isOnCallback is true when
         * the exception came from this callback's onSuccess.
         */
        void onHttpError(Throwable e, boolean isOnCallback);

        /** A 2xx answer whose body is not a JSON object. */
        void onCodeError(CodeErrorException e);

        void onFinished();
    }

    class CodeErrorException extends Exception {

        public CodeErrorException(int code, String result) {
            super("HTTP " + code + ", body: " + result);
        }
    }
}
