/*
 * Retrofit error hook that hands each failed request's RetrofitError back unchanged, so the
 * callbacks see the original error.
 */
package com.obmevex.wiiudaily.api;

import android.content.Context;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class ApiErrorHandler implements ErrorHandler {
    Context context;

    public ApiErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        return cause; // return the original error
    }

    /**
     * Static value shared by all instances; nothing in this class reads or changes it.
     */
    public static int shownError = 0;
}
