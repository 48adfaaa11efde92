/*
 * Checks a fixed set of runtime permissions for one activity: camera, external storage read and
 * write, and phone calls. RequestPermission is the entry point. On API 23 and above it calls
 * CheckPermission, and if any permission is missing it shows a confirmation dialog. The dialog's
 * positive button requests only the permissions still missing, as computed by netPermission. The
 * outcome arrives later through the activity's own permission callback under request code 11, and
 * this class does not read it.
 */
package cn.alradex.alradex.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class RequestPermissionHelper {
    private Activity mActivity;

    public RequestPermissionHelper(Activity mActivity) {
        this.mActivity = mActivity;
    }

    //Runtime Permission Request Code, to check how the user deals with permission request
    private static final int RESULT_PARAMS_ASK_PERMISSION = 11;

    /**
     * CheckPermission tests these same four permissions one by one, so a permission added here
     * must also be added there, or its absence will not bring up the dialog.
     */
    private static final String[] PERMISSION_NEEDED_IN_APP = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * Returns true when nothing needs to be asked: the device is below API 23, or all four
     * permissions are granted. Returns false once the dialog is shown. The grant happens
     * asynchronously, so false does not mean the user refused.
     */
    public boolean RequestPermission(){
        //运行时权限仅在 API 23 及以上需要申请
        if (Build.VERSION.SDK_INT >= 23) {
            if (!CheckPermission()){
                ShowPermissionRequestDialog(this.mActivity);
                return false;
            }
        }

        return true;
    }

    private boolean CheckPermission(){
        // Every check runs even after a miss. The result is false if any single permission is not
        // granted.
        boolean flag = true;
        if (!HasPermission(Manifest.permission.CAMERA)) {
            flag = false;
        }

        if (!HasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            flag = false;
        }

        if (!HasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            flag = false;
        }

        if (!HasPermission(Manifest.permission.CALL_PHONE)){
            flag = false;
        }

        return flag;
    }

    private void ShowPermissionRequestDialog(final Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("权限申请");
        builder.setMessage("程序正常运行需要您授予部分权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE))
                {
                    //No rationale needed for any permission: request the missing ones
                    ActivityCompat.requestPermissions(activity, netPermission(PERMISSION_NEEDED_IN_APP), RESULT_PARAMS_ASK_PERMISSION);
                } else {
                    //A rationale is suggested for at least one permission: request the missing ones as well
                    ActivityCompat.requestPermissions(activity, netPermission(PERMISSION_NEEDED_IN_APP), RESULT_PARAMS_ASK_PERMISSION);
                }
            }
        });

        // The dialog has no negative button. Dismissing it with back or an outside touch skips the
        // request.
        builder.create().show();

    }

    /**
     * Keeps, in their original order, only the entries of wanted that are not granted. For
     * example, if only CAMERA is granted, the other three are returned.
     */
    private String[] netPermission(String[] wanted)
    {
        ArrayList<String> result = new ArrayList();

        for (String permission : wanted)
        {
            if (!HasPermission(permission))
            {
                result.add(permission);
            }
        }

        return result.toArray(new String[result.size()]);
    }

    private boolean HasPermission(String permission)
    {
        if (ContextCompat.checkSelfPermission(mActivity, permission) ==
                PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }

        return false;
    }
}
