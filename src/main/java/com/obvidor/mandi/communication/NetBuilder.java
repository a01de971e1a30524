/*
 * Builds one shared Retrofit implementation of ICommunicator when the class loads and hands it out
 * through getInstance().getService(). The OkHttp client uses APIConstant.TIMEOUT for connect, read
 * and write. Gson reads and writes only @Expose fields.
 */
package com.obvidor.mandi.communication;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetBuilder {

    /**
     * Created eagerly at class load, so the synchronized getter only returns it.
     */
    private static final NetBuilder instance = new NetBuilder();
    private ICommunicator communicator;

    public static synchronized NetBuilder getInstance() {
        return instance;
    }

    private NetBuilder() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(APIConstant.TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(APIConstant.TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(APIConstant.TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIConstant.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(okHttpClient)
                .build();
        // Retrofit generates the implementation from the annotations on ICommunicator.
        communicator = retrofit.create(ICommunicator.class);
    }

    public ICommunicator getService() {
        return communicator;
    }
}
