/*
 * Volley request that decodes the reply body into T with Gson. It finds T from the subclass's
 * declared type argument, and subclasses supply delivery.
 */
package cn.alradex.alradex.base.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GsonRequest<T> extends Request<T> {

    public GsonRequest(String url) {
        super(Method.GET, url, null);
    }

    @SuppressWarnings("unused")
    public GsonRequest(int method, String url) {
        super(method, url, null);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String bodyStr;
        try {
            // Decodes the bytes with the charset from the response headers, or with the platform
            // default if that charset is unsupported.
            bodyStr = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            bodyStr = new String(response.data);
        }

        // The concrete class's direct superclass must carry a real type argument, as in class
        // UserRequest extends GsonRequest<User>. A raw superclass makes this cast fail. Through
        // MultipartRequest<User> the first argument is still User.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Gson gson = new Gson();
        Response<T> result;
        try {
            T obj = gson.fromJson(bodyStr, type);
            result = Response.<T>success(obj, HttpHeaderParser.parseCacheHeaders(response));
        } catch(JsonSyntaxException e) {
            result = Response.error(new VolleyError(e));
        }
        return result;
    }
}
