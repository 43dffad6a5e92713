/*
 * Keeps one Retrofit built for the current base URL and rebuilds it when that URL changes, so a
 * switched server applies from the next request on. Each send builds a Call through the GetRequest
 * or PostRequest interface and enqueues it on OkHttp's threads. The body is parsed into HttpResult
 * of the subscriber's type, and every outcome goes either to fail or to the success post, both
 * ending with onComplete. Failure codes are -10 for build, transport or parse errors, the HTTP
 * status for non-2xx answers, -1 for a body that parses to null, and the server's own resultCode
 * otherwise.
 */
package com.dranero.util.net

import android.os.Handler
import android.os.Looper
import com.dranero.base.BaseDataManager
import com.dranero.util.ConstantUtils
import com.dranero.util.net.result.HttpResult
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * Sends a request to the app's server and answers the subscriber on the main thread with the obj
 * of the {"resultCode":0,"msg":...,"obj":T} envelope, T being read from the subscriber's generic
 * superclass. The base URL, token, user id and channel come from BaseDataManager's provider (a
 * test token typed in on the server screen replaces the token). GET parameters go in the query
 * string, POST parameters as form fields. A null subscriber sends the request and ignores the
 * answer.
 */
object RetrofitRequest {
    private val gson = Gson()
    /**
     * Null until the first request; built only in retrofit(), and read by reflection in
     * TestMcnApplication.
     */
    private var retrofit: Retrofit? = null

    fun <T> sendGetRequest(url: String, params: Map<String, *>, subscriber: Subscriber<T>?) {
        send(subscriber) { it.create(GetRequest::class.java).getUrl(url, copy(params)) }
    }

    fun <T> sendPostRequest(url: String, params: Map<String, *>, subscriber: Subscriber<T>?) {
        send(subscriber) { it.create(PostRequest::class.java).postMap(url, copy(params)) }
    }

    /**
     * Drops entries with null values, so {a=1, b=null} sends only a=1, and returns a fresh map of
     * non-null values.
     */
    private fun copy(params: Map<String, *>): Map<String, Any> {
        val map = HashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) {
                map[key] = value
            }
        }
        return map
    }

    /**
     * Synchronized, so concurrent first requests build a single instance and read a fully set
     * field.
     */
    @Synchronized
    private fun retrofit(): Retrofit {
        val baseUrl = BaseDataManager.getInstance().baseUrl
        val current = retrofit
        // Both sides go through HttpUrl, so the same address in different spellings still matches.
        // An invalid baseUrl makes HttpUrl.get throw here, and send reports that as code -10.
        if (current != null && current.baseUrl().toString() == okhttp3.HttpUrl.get(baseUrl).toString()) {
            return current
        }
        // The interceptor reads BaseDataManager on every request, so a new token, user id or
        // channel applies without a rebuild; only a base URL change builds a new client.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val data = BaseDataManager.getInstance()
                // A non-empty ConstantUtils.TEST_TOKEN wins over the provider's token. A null
                // token or channel is sent as an empty header value.
                chain.proceed(
                    chain.request().newBuilder()
                        .header("token", ConstantUtils.TEST_TOKEN.ifEmpty { data.token ?: "" })
                        .header("userId", data.currentUserId.toString())
                        .header("channel", data.channelId ?: "")
                        .build()
                )
            }
            .build()
        val created = Retrofit.Builder().baseUrl(baseUrl).client(client).build()
        retrofit = created
        return created
    }

    /**
     * call runs on the caller's thread; only the network exchange and the parsing happen on
     * OkHttp's threads.
     */
    private fun <T> send(subscriber: Subscriber<T>?, call: (Retrofit) -> Call<ResponseBody>) {
        val request = try {
            call(retrofit())
        } catch (e: Exception) {
            // Building the call can fail before any network use, for example with an invalid base
            // URL, and the subscriber still gets onAfterFailure and onComplete.
            fail(subscriber, -10, e.message)
            return
        }
        request.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                // With no subscriber the body is closed at once so the connection is released.
                if (subscriber == null) {
                    body?.close()
                    return
                }
                if (!response.isSuccessful || body == null) {
                    // A 404, for example, reaches the subscriber as code 404 with the HTTP reason
                    // phrase as msg.
                    fail(subscriber, response.code(), response.message())
                    return
                }
                val result: HttpResult<T>? = try {
                    // T is erased at runtime, so HttpResult<T> is built by hand from the
                    // subscriber's type argument. use closes the body even when parsing throws.
                    body.use { gson.fromJson(it.string(), ParameterizedTypeImpl(HttpResult::class.java, arrayOf(resultType(subscriber)))) }
                } catch (e: Exception) {
                    fail(subscriber, -10, e.message)
                    return
                }
                when {
                    // Gson returns null for an empty body, which arrives here as code -1.
                    result == null -> fail(subscriber, -1, null)
                    // Any non-zero resultCode is a refusal from the server and carries the
                    // server's msg; AppStartTest's refused login relies on this with 40029.
                    result.resultCode != 0 -> fail(subscriber, result.resultCode, result.msg)
                    else -> Handler(Looper.getMainLooper()).post {
                        subscriber.onResult(result.obj)
                        subscriber.onComplete()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                fail(subscriber, -10, t.message)
            }
        })
    }

    /**
     * Every failure path ends here, so a subscriber always sees onAfterFailure and then
     * onComplete, both on the main thread.
     */
    private fun fail(subscriber: Subscriber<*>?, code: Int, msg: String?) {
        if (subscriber == null) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            subscriber.onAfterFailure(code, msg)
            subscriber.onComplete()
        }
    }

    /** The T of the nearest parameterized superclass, e.g. X for new Subscriber<X>(){}. */
    private fun resultType(subscriber: Any): Type {
        // Walks up from the runtime class. For class B extends A, where A extends
        // Subscriber<User>, B's superclass is plain, so the loop moves to A, whose generic
        // superclass yields User. A type variable, or no parameterized superclass at all, gives
        // Object, which Gson reads as maps and lists.
        var cls: Class<*>? = subscriber.javaClass
        while (cls != null && cls != Any::class.java) {
            val superType = cls.genericSuperclass
            if (superType is ParameterizedType) {
                val type = superType.actualTypeArguments[0]
                return if (type is TypeVariable<*>) Any::class.java else type
            }
            cls = cls.superclass
        }
        return Any::class.java
    }
}
