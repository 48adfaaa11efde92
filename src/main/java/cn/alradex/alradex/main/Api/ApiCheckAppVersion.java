/*
 * Asks the server whether this app version is current. The constructor adds the version name to
 * the GET query, and attach turns a reply flagged as an error into a Fault failure.
 */
package cn.alradex.alradex.main.Api;

import android.content.Context;

import cn.alradex.alradex.AppVersion;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * 检查应用程序版本信息
 */
public class ApiCheckAppVersion extends ApiAsyncTask<ApiCheckAppVersion.Response> {

    public static class Response extends BaseResponse<AppVersion> {
        /**
         * Exposes the server's message, which the caller can show with the version result.
         */
        public String getMessage() {
            return message;
        }
    }

    private String mURL = Server.getHost() + "/api/v1/appversion?platform=android";

    public ApiCheckAppVersion(Context context, String versionName) {
        super(context);
        // For example, a version name of 2.1 gives a query ending in
        // platform=android&versionname=2.1.
        mURL = mURL + "&versionname=" + versionName;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.GET, mURL) {

            @Override
            protected void deliverResponse(Response response) {

                // A parsed reply with its error flag set goes to onError as a Fault carrying the
                // server's message, so onSuccess sees only successful checks.
                if (response.error) {
                    postError(result, new Fault(response.message));
                } else {
                    postResponse(result, response);
                }
            }

            @Override
            public void deliverError(VolleyError error) {

                postError(result, error);
            }

        });
    }
}
