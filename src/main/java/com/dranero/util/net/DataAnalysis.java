/*
 * Generic Subscriber that turns a raw response body into the payload of an HttpResult wrapper
 * parsed by Gson. A wrapper that is missing, a non-zero resultCode, or any exception is reported
 * through onAfterFailure, and null is returned. onResult does nothing here.
 */
package com.dranero.util.net;

import android.content.Context;

import com.dranero.base.BaseDataManager;
import com.dranero.util.net.result.HttpResult;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class DataAnalysis<T> extends Subscriber<T> {
    Context context;

    public DataAnalysis() {
        context = BaseDataManager.getInstance().getApplicationContext();
    }

    @Override
    public void onResult(T result) {

    }

    public T getData(ResponseBody responseBody) {
        if (responseBody == null) {
            return null;
        }
        try {
            String resultTr = responseBody.string();
            // The payload type is taken from the direct generic superclass. It is concrete only
            // when a subclass fixes T, as in class X extends DataAnalysis<Foo>; otherwise it stays
            // the type variable.
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Class<?> class2 = HttpResult.class;
                Type typeT = ((ParameterizedType) superType).getActualTypeArguments()[0];
                Type referType = new ParameterizedTypeImpl(class2, new Type[]{typeT});
                HttpResult<T> baseResponse = new Gson().fromJson(resultTr, referType);
                if (baseResponse == null) {
                    // Gson returns null for an empty body, which is reported as code -1 with no
                    // message.
                    onAfterFailure(-1, null);
                    return null;
                } else {
                    // Only resultCode 0 counts as success. For any other code the server's code
                    // and msg are passed on.
                    if (baseResponse.resultCode != 0) {
                        onAfterFailure(baseResponse.resultCode, baseResponse.msg);
                        return null;
                    } else {
                        return baseResponse.getObj();
                    }
                }
            }
        } catch (Exception e) {
            // string() consumes the body, so it can be read only once. Failures from reading or
            // parsing are reported as code -10.
            onAfterFailure(-10, e.getMessage());
        }
        return null;
    }
}
