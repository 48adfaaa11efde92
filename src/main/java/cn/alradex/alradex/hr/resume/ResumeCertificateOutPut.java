/*
 * Shows a read-only view of one resume identity certificate that arrives as a serialized
 * ResumeCertificate in the launching Intent. onCreate inflates the layout, looks up the number
 * text view and the two image views, then checks the item before calling DoRenderPage.
 * DoRenderPage fills in the certificate number and loads the front and back images with Glide from
 * URLs built on the server host.
 */
package cn.alradex.alradex.hr.resume;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.ResumeCertificate;

import com.bumptech.glide.Glide;

public class ResumeCertificateOutPut extends AsyncTaskActivity {

    private Toolbar toolbar;
    private TextView CertificateCodeTextView;
    private ImageView FrontSideIMG;
    private ImageView BackSideIMG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_certificate_activity_output_layout);

        toolbar = findViewById(R.id.append_resume_certificate_activity_tool_bar_output);
        toolbar.setTitle("简历身份证");

        CertificateCodeTextView = findViewById(R.id.append_resume_certificate_number_edit_text_output);
        FrontSideIMG = findViewById(R.id.append_resume_certificate_image_front_side_image_view_output);
        BackSideIMG = findViewById(R.id.append_resume_certificate_image_back_side_image_view_output);

        ResumeCertificate resumeCertificateItem = (ResumeCertificate) getIntent().getSerializableExtra(Const.RESUME_CERTIFICATION_ITEM);
        // finish() does not end onCreate, so the else branch is what keeps DoRenderPage from
        // running on a missing item or an item without a bvin.
        if (resumeCertificateItem == null || resumeCertificateItem.getBvin() == null) {
            ToastUtil.showToast(this, "数据发生错误！");
            finish();
        }
        else {
            DoRenderPage(resumeCertificateItem);
        }



    }

    /**
     * Each image URL joins the host, the backend app path, "/files/" and the stored file name,
     * then passes through ConvertCorrectPath before loading. Glide.with(this) ties each load to
     * this activity's lifecycle.
     */
    private void DoRenderPage(ResumeCertificate resumeCertificate) {
        CertificateCodeTextView.setText(resumeCertificate.getNumber());

        String FrontSideIMGPath = UtilsTools.ConvertCorrectPath(
                Server.getHost() + Server.getBackendApp() +
                "/files/" + resumeCertificate.getFronturl()
        );
        Glide.with(this).load(FrontSideIMGPath).into(FrontSideIMG);

        String BackSideIMGPath = UtilsTools.ConvertCorrectPath(
                Server.getHost() + Server.getBackendApp() +
                        "/files/" + resumeCertificate.getReverseurl()
        );
        Glide.with(this).load(BackSideIMGPath).into(BackSideIMG);
    }
}
