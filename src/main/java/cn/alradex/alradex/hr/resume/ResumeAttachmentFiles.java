/*
 * Activity that only runs the base AsyncTaskActivity onCreate, setting no layout of its own.
 */
package cn.alradex.alradex.hr.resume;

import android.os.Bundle;

import cn.alradex.alradex.base.widget.AsyncTaskActivity;

public class ResumeAttachmentFiles extends AsyncTaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
