package cn.alradex.alradex;

import android.content.Context;

import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * 检查应用程序版本信息
 */
public class ApiAppVersion extends ApiAsyncTask<AppVersion> {

    public static class Response extends BaseResponse<AppVersion> {
    }

    private String mURL = Server.getHost() + "/api/v1/appversion?platform=android";

    public ApiAppVersion(Context context) {
        super(context);
    }

    @Override
    public void attach(final AsyncResult<AppVersion> result) {
        execute(new GsonRequest<Response>(Request.Method.GET, mURL) {

            @Override
            protected void deliverResponse(Response response) {

                if (response.error) {
                    postError(result, new Fault(response.message));
                } else {
                    postResponse(result, response.data);
                }
            }

            @Override
            public void deliverError(VolleyError error) {

                postError(result, error);
            }

        });
    }
}
