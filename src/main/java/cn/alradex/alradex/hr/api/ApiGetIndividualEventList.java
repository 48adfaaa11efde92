/*
 * Loads the events for one entry with an authorized GET to /event/individual/ plus the entry id,
 * and delivers them, or any Volley error, to the AsyncResult passed to attach. getData cleans the
 * parsed list when it is called. It drops events without a begin time, sorts the rest in
 * descending order of begin-time string, and changes the stored list in place.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.Event.module.Event;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetIndividualEventList extends ApiAsyncTask<ApiGetIndividualEventList.Response> {
    private String mUrl;

    public ApiGetIndividualEventList(Context context, String entrybvin) {
        super(context);
        this.mUrl = Server.getHost() + Server.getBackendApp() + "/event/individual/" + entrybvin;
    }

    @Override
    public void attach(final AsyncResult<ApiGetIndividualEventList.Response> result) {
        execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiGetIndividualEventList.Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                postError(result, error);
            }
        });
    }

    public static class Response {
        public boolean error;
        public String message;
        public List<Event> data;
        public List<Event> getData(){
            if(data != null && data.size() > 0) {
                // Walking backwards keeps indexes valid while removing: after remove(i), the items
                // below i do not move, so none is skipped.
                for (int i=data.size()-1;i>=0;i--){
                    String begintime = data.get(i).getBegintime();
                    if(begintime == null || begintime.length() <= 0){
                        data.remove(i);
                    }
                }
                // The filter must run first, because compareTo on a null begin time would throw.
                sortDataByTimeStamp();
                // An ascending sort followed by a reverse gives descending string order, so begin
                // times A, C, B come back as C, B, A.
                Collections.reverse(data);
                // The filter may have removed every event, in which case null is returned, as for
                // an empty reply.
                if(data.size() > 0)
                    return data;
            }
            return null;
        }

        private void sortDataByTimeStamp() {
            Collections.sort(data, new Comparator<Event>() {
                @Override
                public int compare(Event lhs, Event rhs) {
                    return lhs.getBegintime().compareTo(rhs.getBegintime());
                }
            });
        }
    }
}
