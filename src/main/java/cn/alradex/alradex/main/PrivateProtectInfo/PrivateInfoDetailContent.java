/*
 * Activity that shows the privacy terms layout and sets its toolbar title. Pressing back runs the
 * default handling and then finishes the activity explicitly.
 */
package cn.alradex.alradex.main.PrivateProtectInfo;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

public class PrivateInfoDetailContent extends AsyncTaskActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_info_detail_content_layout);
        // The toolbar is found under an id named after the layout, and its title is set directly.
        toolbar = findViewById(R.id.private_info_detail_content_layout);
        toolbar.setTitle("隐私条款");
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        this.finish();
    }
}
