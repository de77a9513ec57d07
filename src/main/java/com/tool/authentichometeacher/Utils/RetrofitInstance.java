package com.tool.authentichometeacher.Utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the school server. Every ApiInterface path is relative to BASE_URL;
 * the Gson converter lets getClassActivity map its reply to ClassActivityList.ListData, while the
 * RequestBody/ResponseBody calls pass through Retrofit's built-in converters. Replies are handed to
 * the callbacks on the main thread, where the repositories call LiveData.setValue.
 */
public class RetrofitInstance {

    /**
     * Must end with '/': Retrofit refuses a base URL without it, and the ApiInterface paths are
     * resolved against it.
     */
    public static final String BASE_URL = "http://portal.example/teacher/index.php/apps_api/";

    private static RetrofitInstance instance;
    private final ApiInterface api;

    private RetrofitInstance() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(ApiInterface.class);
    }

    /**
     * synchronized so two threads asking first cannot build two clients.
     */
    public static synchronized RetrofitInstance getInstance() {
        if (instance == null) {
            instance = new RetrofitInstance();
        }
        return instance;
    }

    public ApiInterface getApi() {
        return api;
    }
}
