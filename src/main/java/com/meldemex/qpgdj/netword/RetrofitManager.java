package com.meldemex.qpgdj.netword;

import android.text.TextUtils;

import com.meldemex.qpgdj.App;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService against the api_base_url setting. Each request carries the stored login
 * token in header "token" when there is one.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private ApiService apiService;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public synchronized ApiService getApiService() {
        if (apiService == null) {
            // The token is read on every request, so a newly saved token is sent without
            // rebuilding the client.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
                Request.Builder builder = chain.request().newBuilder();
                // With no stored token the header is left out rather than sent empty.
                if (!TextUtils.isEmpty(token)) {
                    builder.header("token", token);
                }
                return chain.proceed(builder.build());
            }).build();
            apiService = new Retrofit.Builder()
                    .baseUrl(App.context.getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Drops the service after a logout or an invalid token, so the next call builds it afresh.
     */
    public synchronized void resetToken() {
        // The next getApiService call builds a new client. Services already held keep the old one.
        apiService = null;
    }
}
