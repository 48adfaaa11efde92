/*
 * Fetches one user record by its bvin with an authenticated GET and hands the outcome to an
 * AsyncResult. The constructor builds the URL once from the Server host and backend path. attach
 * sends a GsonRequest through the inherited execute. The reply's error flag then chooses between
 * postError with a Fault built from its message and postResponse with its data, while Volley
 * failures go straight to postError.
 */
package cn.alradex.alradex.login.api;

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

import java.util.HashMap;
import java.util.Map;

public class ApiAppUser extends ApiAsyncTask<AppUser> {

    public static class Response extends BaseResponse<AppUser>{

    }

    private String mURL = "";

    /**
     * bvin is appended as given, so bvin "abc" yields host + backend path + "/user/bvin/abc".
     */
    public static String getUrl (String bvin) {
        return Server.getHost() + Server.getBackendApp() + "/user/bvin/" + bvin;
    }

    public ApiAppUser(Context context, String bvin) {
        super(context);
        mURL = getUrl(bvin);
    }

    @Override
    public void attach(final AsyncResult<AppUser> result) {

        execute(new GsonRequest<Response>(Request.Method.GET,
                mURL) {
            @Override
            protected void deliverResponse(final Response response) {
                // A reply that parsed but has error set becomes a Fault rather than data, so
                // callers get server-side refusals on the same failure path as network errors.
                if (response.error) {
                    postError(result,new Fault(response.message));
                } else {
                    postResponse(result,response.data);
                }

            }

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read when Volley builds the request, not when this task is
                // constructed, so a token stored after construction is still sent.
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);

                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }
        });

    }

}
