/*
 * Retrofit endpoint that POSTs a JSON object to device-token-verify and parses the reply into a
 * TokenModel.
 */
package com.tool.authentichometeacher.fcm;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInstance {




    @POST("device-token-verify")

    Call<TokenModel> getData(
          @Body JsonObject object
    );




}
