/*
 * Activity for adding, editing or deleting one identity-card certificate on a resume. onCreate
 * reads the resume and an optional saved certificate from the launching intent. A saved
 * certificate with a non-empty bvin switches the page to edit mode and shows its number and server
 * images. Front and back photos come from the camera through onActivityResult, or from the image
 * wall through a broadcast that reads the shared selection in SingleTonHR. Saving validates the
 * form, then adds or updates the certificate; on success ModifyResume rewrites the parent resume's
 * approval status and finishes, while delete finishes after its own request.
 */
package cn.alradex.alradex.hr.resume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.SingleTonHR;
import cn.alradex.alradex.hr.api.ApiAddResumeCertification;
import cn.alradex.alradex.hr.api.ApiDeleteResumeCertification;
import cn.alradex.alradex.hr.api.ApiUpdateResume;
import cn.alradex.alradex.hr.api.ApiUpdateResumeCertification;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.entity.ResumeCertificate;
import cn.alradex.alradex.hr.resume.ImageSelect.ImageWallForHr;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AppendResumeCertificate extends AsyncTaskActivity {

    private Toolbar toolbar;
    private CardView FrontSideImage;
    private CardView BackSideImage;
    private ImageView FrontSideImageView;
    private ImageView BackSideImageView;
    private EditText CertificationNumber_ED;

    /**
     * One toast helper reused for every styled Short toast on this page.
     */
    private ToastUtil toastUtil=new ToastUtil();

    private String FrontSideImageUrl="";

    /**
     * Filled from SingleTonHR when the refresh broadcast arrives; only a list with exactly one
     * entry is used.
     */
    private ArrayList<HashMap<String,Object>> SelectImageData;

    private String EndSideImageUrl="";

    /**
     * Local files picked in this session, passed as they are to the add and update requests; each
     * stays null until its side is picked.
     */
    private File FrontImage;
    private File BackImage;

    private FloatingActionButton floatingActionButton;

    /**
     * Request code that ties the capture started in CallCamera to the check in onActivityResult.
     */
    private final int TYPE_TAKE_PHOTO=179;
    /**
     * Starts as a blank certificate for the new-item case and is replaced by the intent's
     * certificate in edit mode; its bvin decides whether delete does anything.
     */
    private ResumeCertificate resumeCertificate=new ResumeCertificate();

    /**
     * Chooses DoUpload or DoModify on save, and whether a front image is required.
     */
    private boolean NewItem; //是否是编辑新的记录
    /**
     * Its bvin links a new certificate to the resume, and its approval status is rewritten and
     * sent in ModifyResume.
     */
    Resume CurrentEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.append_resume_certificate_co_layout);

        // Registered before any image pick can reply; onDestroy unregisters it, so each onCreate
        // is paired with one onDestroy.
        IntentFilter intentFilter=new IntentFilter(Const.REFRESH_CERTIFICATION_PAGE);
        registerReceiver(receiver,intentFilter);

        FrontSideImageView=findViewById(R.id.append_resume_certificate_image_front_side_image_view);
        BackSideImageView=findViewById(R.id.append_resume_certificate_image_back_side_image_view);
        CertificationNumber_ED=findViewById(R.id.append_resume_certificate_number_edit_text_);

        floatingActionButton=findViewById(R.id.floating_button_for_resume_certification_item_delete);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A certificate without a server bvin, as in the new-item case, has nothing to
                // delete, so the tap is ignored.
                if(resumeCertificate==null||resumeCertificate.getBvin()==null||resumeCertificate.getBvin().length()<=0) return;
                AlertDialog.Builder builder=new AlertDialog.Builder(AppendResumeCertificate.this);
                builder.setMessage("确定删除本条记录？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The request is sent only after confirmation; the negative button just
                        // closes the dialog.
                        DeleteItem();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();
            }
        });

        toolbar=findViewById(R.id.append_resume_certificate_activity_tool_bar);
        toolbar.setTitle("新建身份证信息");

        toolbar.inflateMenu(R.menu.save_content_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId()==R.id.resume_self_comments_tool_save_button){
                    // CheckAndPrepareData also copies the number into resumeCertificate, so it has
                    // to run before either request.
                    if(CheckAndPrepareData()){
                        if(NewItem) DoUpload();
                        else DoModify();
                    }
                }

                return true;
            }
        });
        FrontSideImage=findViewById(R.id.append_resume_certificate_image_front_side_card);
        BackSideImage=findViewById(R.id.append_resume_certificate_image_back_side_card);

        FrontSideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The which index in the listener below follows these positions: 0 opens the
                // camera, 1 the album.
                String[] items = {"拍照","从相册选择"};
                AlertDialog.Builder builder=new AlertDialog.Builder(AppendResumeCertificate.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        if(which==0){
                            CallCamera(true);
                        }else if(which==1){
                            // Clears the shared selection before opening the wall, so a selection
                            // left from an earlier pick is not reused.
                            SingleTonHR.getInstance().setSelectImageData(null);
                            Intent intent=new Intent(AppendResumeCertificate.this, ImageWallForHr.class);
                            // Tags the pick as the front side; the receiver routes the returned
                            // image by checking its type for CERTIFICATION_FRONT.
                            intent.putExtra(Const.SELECT_IMAGE_TYPE_FOR_HR,Const.CERTIFICATION_FRONT);
                            startActivity(intent);
                        }

                    }
                });
                builder.create().show();
            }
        });

        BackSideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] items = {"拍照","从相册选择"};
                AlertDialog.Builder builder=new AlertDialog.Builder(AppendResumeCertificate.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        if(which==0){
                            CallCamera(false);
                        }else  if(which==1){
                            SingleTonHR.getInstance().setSelectImageData(null);
                            Intent intent=new Intent(AppendResumeCertificate.this, ImageWallForHr.class);
                            intent.putExtra(Const.SELECT_IMAGE_TYPE_FOR_HR,Const.CERTIFICATION_BACK);
                            startActivity(intent);
                        }
                    }
                });
                builder.create().show();
            }
        });

        // New mode by default; overturned below when the intent carries a saved certificate.
        NewItem=true;
        Intent intent =getIntent();
        CurrentEntry=(Resume) intent.getSerializableExtra(Const.RESUME_ENTITY_DATA);  //当前正在编辑的简历
        String BVIN=CurrentEntry.getBvin();
        // Without a resume bvin the certificate cannot be linked, so the page shows an error toast
        // and finishes.
        if(BVIN!=null&&BVIN.length()>0){
            resumeCertificate.setResumebvin(BVIN);
        }else {
            toastUtil.Short(this,"简历基础信息报错！").setToastBackground(-1,R.drawable.toast_radius).show();
            finish();
        }

        ResumeCertificate self_=(ResumeCertificate)intent.getSerializableExtra(Const.RESUME_CERTIFICATION_ITEM);
        // Edit mode only for a passed certificate with a non-empty bvin; otherwise the blank
        // certificate keeps the resume bvin set above.
        if(self_!=null &&self_.getBvin()!=null&&self_.getBvin().length()>0){
            resumeCertificate=self_;
            NewItem=false;
            toolbar.setTitle("编辑身份证信息");
            ModifyItemRenderPage();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SelectImageData=SingleTonHR.getInstance().getSelectImageData();
            // Exactly one selected image is expected; an empty, null or longer list shows an error
            // toast.
            if(SelectImageData!=null&&SelectImageData.size()==1){

                HashMap<String,Object> ImageItem=SelectImageData.get(0);
                String img_t=ImageItem.get("图片类型（比如是正面，还是背面，还是其他）").toString();
                File img_file=(File) ImageItem.get("图片路径");
                // Any type containing CERTIFICATION_FRONT fills the front; every other type,
                // including unknown ones, fills the back.
                if(img_t.contains(Const.CERTIFICATION_FRONT)){
                    Glide.with(getApplicationContext()).load(img_file).into(FrontSideImageView);
                    FrontImage=img_file;
                }else {
                    Glide.with(getApplicationContext()).load(img_file).into(BackSideImageView);
                    BackImage=img_file;
                }
            }else {
                ToastUtil.showToast(AppendResumeCertificate.this,"图片设置出现错误");
            }

        }
    };

    /**
     * Fills the form from a saved certificate; each image URL is host plus backend app plus
     * "/files/" plus the stored path, passed through ConvertCorrectPath. FrontImage and BackImage
     * stay null until the user picks a new image.
     */
    private void ModifyItemRenderPage(){
        CertificationNumber_ED.setText(resumeCertificate.getNumber());

        String Furl= UtilsTools.ConvertCorrectPath(Server.getHost()+Server.getBackendApp()+"/files/"+resumeCertificate.getFronturl());
        Glide.with(this).load(Furl).into(FrontSideImageView);

        String Rurl= UtilsTools.ConvertCorrectPath(Server.getHost()+Server.getBackendApp()+"/files/"+resumeCertificate.getReverseurl());
        Glide.with(this).load(Rurl).into(BackSideImageView);
    }

    /**
     * Sets the certificate flag and fixed name on every call, then requires a non-empty number; on
     * empty input it focuses the field and returns false. A front image is required only for new
     * items, since edits may keep the images already on the server.
     */
    private boolean CheckAndPrepareData(){
        resumeCertificate.setIspapersorcertificate(true);
        resumeCertificate.setName("身份证");

        String number=CertificationNumber_ED.getText().toString();
        if(number==null||number.length()<=0){
            toastUtil.Short(this,"请填写附件的编码！").setToastBackground(-1,R.drawable.toast_radius).show();
            // The field is made focusable before requestFocus so the cursor lands in it.
            CertificationNumber_ED.setFocusable(true);
            CertificationNumber_ED.setFocusableInTouchMode(true);
            CertificationNumber_ED.requestFocus();
            return false;
        }else resumeCertificate.setNumber(number);

        if(NewItem&&FrontImage==null){
            toastUtil.Short(this,"请上传正面图片！").setToastBackground(-1,R.drawable.toast_radius).show();
            return false;
        }

        return true;
    }

    /**
     * Sends both files and the certificate; BackImage may still be null. Success is recognised
     * only by the exact message string, and any other reply just hides the dialog and leaves the
     * page open.
     */
    private void DoUpload(){
        showProgressDialog();
        ApiAddResumeCertification sender=new ApiAddResumeCertification(this,FrontImage,BackImage,resumeCertificate);
        attachAsyncTaskResult(sender, new AsyncResult<ApiAddResumeCertification.Response>() {
            @Override
            public void onSuccess(ApiAddResumeCertification.Response response) {
                hideProgressDialog();
                if(response!=null&&response.message.equals("ResumeCertificate Add OK")){
                    toastUtil.Short(AppendResumeCertificate.this,"上传成功！").setToastBackground(-1,R.drawable.toast_radius).show();
                    Intent intent=new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);

                    // The refresh broadcast goes out before the resume update; ModifyResume then
                    // finishes the page.
                    ModifyResume();
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Same flow as DoUpload but with the update request and its own success string; null files
     * mean no new image was picked for that side.
     */
    private void DoModify(){
        showProgressDialog();
        ApiUpdateResumeCertification sender=new ApiUpdateResumeCertification(this,FrontImage,BackImage,resumeCertificate);
        attachAsyncTaskResult(sender, new AsyncResult<ApiUpdateResumeCertification.Response>() {
            @Override
            public void onSuccess(ApiUpdateResumeCertification.Response response) {
                hideProgressDialog();
                if(response!=null&&response.message.equals("ResumeCertificate Update OK")){
                    toastUtil.Short(AppendResumeCertificate.this,"信息修改成功！").setToastBackground(-1,R.drawable.toast_radius).show();
                    Intent intent=new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);

                    ModifyResume();
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Deletes by the certificate's bvin and finishes on the "success" message; unlike add and
     * update, it does not touch the resume's approval status.
     */
    private void DeleteItem(){
        showProgressDialog();
        ApiDeleteResumeCertification sender=new ApiDeleteResumeCertification(this,resumeCertificate.getBvin());
        attachAsyncTaskResult(sender, new AsyncResult<ApiDeleteResumeCertification.Response>() {
            @Override
            public void onSuccess(ApiDeleteResumeCertification.Response response) {
                hideProgressDialog();
                if(response!=null&&response.message.equals("success")){
                    toastUtil.Short(AppendResumeCertificate.this,"删除成功！").setToastBackground(-1,R.drawable.toast_radius).show();
                    Intent intent=new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);

                    finish();
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgressDialog();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==TYPE_TAKE_PHOTO&&resultCode==RESULT_OK){
            // The file comes from BackgroundSingleTon, set in CallCamera, because with
            // EXTRA_OUTPUT the camera writes the picture to that file instead of returning it in
            // data.
            File file= BackgroundSingleTon.getInstance().getCurrentCameraImageFile();
            if(file!=null){
                // mIsFront, set by the most recent CallCamera, decides which side the shot fills.
                if(mIsFront){
                    Glide.with(this).load(file).into(FrontSideImageView);
                    FrontImage=file;
                }else {
                    Glide.with(this).load(file).into(BackSideImageView);
                    BackImage=file;
                }
                String timestamp=String.valueOf(System.currentTimeMillis());
            }else ToastUtil.showToast(AppendResumeCertificate.this,"图片文件获取异常，请重试！");
        }
    }

    /**
     * Written in CallCamera and read in onActivityResult, so only one pending camera shot is
     * tracked at a time.
     */
    boolean mIsFront; //用于指示正在拍照的照片类型
    /**
     * Needs mounted external storage and an app that handles image capture; if no such app
     * resolves, nothing happens and no toast is shown. It creates an empty file, hands the camera
     * a FileProvider content URI for it, stores the file in BackgroundSingleTon and starts the
     * capture with TYPE_TAKE_PHOTO.
     */
    private void CallCamera(boolean IsFront){
        mIsFront=IsFront;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 确认有可处理拍照的应用
            if (intent.resolveActivity(getPackageManager()) != null) {
                File outPutFile = null;
                try {
                    // On IOException a toast is shown and outPutFile stays null, so the else
                    // branch below shows a second toast.
                    outPutFile = createImageFile();
                } catch (IOException e) {
                    ToastUtil.showToast(this,"创建图片文件错误！");
                }
                if(outPutFile!=null){
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,"cn.alradex.alradex.fileprovider",outPutFile));
                    // Stored so onActivityResult can find the file once the camera returns.
                    BackgroundSingleTon.getInstance().setCurrentCameraImageFile(outPutFile);
                    startActivityForResult(intent, TYPE_TAKE_PHOTO);
                }else {
                    ToastUtil.showToast(this,"创建照片错误，请重新打开相机！");
                }
            }
        } else {ToastUtil.showToast(this,"请确认SD卡已插入！");}
    }

    /**
     * Builds the path in the app's external Pictures directory from a per-second timestamp,
     * following the pattern JPEG_yyyyMMdd_HHmmss_.jpg, creating missing parent directories.
     */
    private File createImageFile() throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = sdf.format(new Date());
        String imageFileName = "JPEG_" + timestamp + "_";
        String fullFileName=getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()+ File.separator+imageFileName+".jpg";
        File imageFile=new File(fullFileName);

        try {

            if (!imageFile.getParentFile().exists()){
                imageFile.getParentFile().mkdirs();
            }
            // Two shots within the same second get the same name, so the old file is deleted and
            // created again empty.
            if (imageFile.exists()){
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            // Rethrown so the catch in CallCamera shows the error toast.
            throw e;
        }
        return imageFile;
    }

    /**
     * 状态码 0、1、2 改为 1；3、4 改为 3；其他保持不变。
     */
    private void ApprovalStatusCodeCalculate(){

        // Changes only CurrentEntry in memory; the new value is sent later by ModifyResume.
        int ProcessStatus=CurrentEntry.getApprovalstatus();

        if(ProcessStatus==0||ProcessStatus==1||ProcessStatus==2){
            CurrentEntry.setApprovalstatus(1);
        }else if(ProcessStatus==3||ProcessStatus==4){
            CurrentEntry.setApprovalstatus(3);
        }
    }
    /**
     * Runs only after a successful add or update. It recomputes the approval status, sends the
     * whole resume, and finishes the activity on every outcome, broadcasting a refresh only on the
     * exact success message.
     */
    private void ModifyResume(){
        ApprovalStatusCodeCalculate();
        ApiUpdateResume sender=new ApiUpdateResume(this,CurrentEntry,null);
        attachAsyncTaskResult(sender, new AsyncResult<ApiUpdateResume.Response>() {
            @Override
            public void onSuccess(ApiUpdateResume.Response response) {
                hideProgressDialog();
                if(response!=null&&response.message.equals("Resume Update OK")){
                    toastUtil.Short(AppendResumeCertificate.this,"信息修改成功！").setToastBackground(-1,R.drawable.toast_radius).show();
                    Intent intent=new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);
                }else {
                    toastUtil.Short(AppendResumeCertificate.this,"信息修改出错！").setToastBackground(-1,R.drawable.toast_radius).show();
                }
                // Finishes on both success and failure messages, so the user always returns to the
                // caller.
                finish();
            }

            @Override
            public void onError(Exception exception) {
                toastUtil.Short(AppendResumeCertificate.this,"后台出错！").setToastBackground(-1,R.drawable.toast_radius).show();
                finish();
                hideProgressDialog();
            }
        });
    }

}
