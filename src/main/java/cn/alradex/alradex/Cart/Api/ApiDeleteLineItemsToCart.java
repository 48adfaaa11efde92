/*
 * Sends a POST to the cart deletelineitem endpoint and reports the outcome through the AsyncResult
 * given to attach. The constructor stores the list of strings and builds the URL, and attach
 * builds a GsonRequest whose body is that list as a JSON array, with the auth token in the
 * Authorization header. A reply with its error flag set, or a Volley failure, is posted as an
 * error, and any other reply is posted as the response.
 */
package cn.alradex.alradex.Cart.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiDeleteLineItemsToCart extends ApiAsyncTask<ApiDeleteLineItemsToCart.Response> {

    private String mUrl;
    /**
     * The list is kept by reference and serialized only when Volley asks for the body, so changes
     * the caller makes before then are sent.
     */
    private List<String> ReadyToDeleteList;


    public ApiDeleteLineItemsToCart(Context context, List<String> _ReadyToDeleteList) {
        super(context);
        ReadyToDeleteList = _ReadyToDeleteList;
        mUrl = Server.getHost() + Server.getBackendApp() + "/cart/deletelineitem";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {

        execute(new GsonRequest<ApiDeleteLineItemsToCart.Response>(Request.Method.POST, mUrl) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<String, String>();

                // The token is read each time headers are built rather than in the constructor, so
                // the value current at send time is used.
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }


            @Override
            public byte[] getBody() throws AuthFailureError {



                Gson gson = new Gson();
                gson.toJson(ReadyToDeleteList);
                // Serializes the list as a JSON array; for example, a list of a and b becomes
                // ["a","b"]. getBytes uses the platform default charset, which is UTF-8 on
                // Android.
                return gson.toJson(ReadyToDeleteList).getBytes();
            }




            @Override
            protected void deliverResponse(ApiDeleteLineItemsToCart.Response response) {
                // A parsed reply with error=true becomes a Fault carrying the server message.
                if (response.error) {
                    postError(result, new Fault(response.message));
                }else {
                    postResponse(result, response);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                // Transport and HTTP failures from Volley go to the same result as server-reported
                // errors, so callers handle both through one error path.
                postError(result, error);
            }




        });
    }

    /**
     * A BaseResponse with an Integer payload, whose error and message fields are read in
     * deliverResponse.
     */
    public static class Response extends BaseResponse<Integer> {

    }


}
