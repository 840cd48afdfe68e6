/*
 * Settings screen for the signed-in user: it shows nickname and avatar, replaces the avatar from
 * the camera or the gallery, opens the nickname editor and the help, question, agreement and open
 * pages, shares to social platforms and logs out. The nickname and avatar load from the user-info
 * endpoint in onCreate, and the nickname reloads in every onStart. An avatar pick returns to
 * onActivityResult, which recompresses the image with saveImage until it is at most 400000 bytes,
 * shows the dialog from DialogShow and posts a multipart upload. The share popup's OICListener
 * configures mController for one platform and then calls shareToPlatform. The fields dialog,
 * newpath and newFile are shared between onActivityResult and the upload callbacks.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.fragment.FiveFragment;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.popFenxiang;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends Activity {
    private LinearLayout open;
    private LinearLayout question;
    private LinearLayout help;
    private LinearLayout xieyi;
    private LinearLayout lnly1;
    private Toolbar toolbar;
    private View blank;
    private ListView Setting_rel_paizhao_lv;
    private RelativeLayout rl_setting_nickName;
    private RelativeLayout rl_setting_avatar;
    private Button btn_setting_exit;
    private RelativeLayout Setting_rel_paizhao;
    private GridView gdv;
    private relAdapter adapter;
    private ImageView igclose;
    private TextView nicky_tv;
    /**
     * Request codes for the camera and the gallery picker. onActivityResult switches on them; the
     * nickname editor uses 10 instead.
     */
    private final int xiangji = 3 ;
    private final int xiangce = 2;
    private ImageView touxiang_iv;
    /**
     * path, newpath and newFile are overwritten by each pick. The upload callbacks read newpath
     * when they run, so they delete whatever file it names at that moment.
     */
    private String path = null;
    private File newFile;
    /**
     * Replaced by every DialogShow call. The callbacks always dismiss the current instance.
     */
    private ProgressDialog dialog;
    private String newpath = null;
    private popFenxiang popfenxiang;
    private WebView mwebView;
    private WebView webView;
    /**
     * Appended to the moments title in case 3 of OICListener.
     */
    private String msg = "万众夺宝用一元给梦想一个机会，只需要夺宝就能实现大梦想！更多惊喜奖励等你来拿";
    /**
     * The camera writes here through EXTRA_OUTPUT and the camera branch reads it back. The name is
     * fixed when the activity is constructed, using the CPU milliseconds the creating thread has
     * used so far.
     */
    private final File sdcardTempFile = new File("/mnt/sdcard/",
            "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".png");

    /**
     * Decodes the logo resource, scales it to 150x150 with filtering and recycles the full-size
     * decode. Returns null if anything throws, and that null is then passed on to UMImage.
     */
    private Bitmap getopbimap() {
        Bitmap opbitmap = null;
        Bitmap original = null;
        try {
            original = BitmapFactory.decodeResource(getResources(),
                    R.drawable.logo);
            opbitmap = Bitmap.createScaledBitmap(original, 150, 150, true);
            original.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return opbitmap;
    }

    final UMSocialService mControllerSms = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Carries the share content and SSO configuration used by OICListener, and onActivityResult
     * asks it for an SSO handler.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Passed to every WeChat handler created in this class.
     */
    String appID = "YOUR_WX_APP_ID";
    String appSecret = "YOUR_WX_APP_SECRET";

    /**
     * Registers a WeChat friend handler and a moments handler, then makes a moments item with the
     * logo image the controller's share media. Case 2 of OICListener calls it just before sharing
     * to WEIXIN. Each call registers the handlers again.
     */
    private void addWeiXin() {

        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("朋友圈");
        circleMedia.setTitle("万众夺宝aaaa");
        UMImage image2 = new UMImage(SettingActivity.this,getopbimap());
        circleMedia.setShareImage(image2);
        mController.setShareMedia(circleMedia);
    }

    /**
     * Same handler setup as addWeiXin, but the image comes from the stored avatar. A value
     * starting with "http" is used as is; anything else is prefixed with Path.picture.
     * substring(0,4) throws when the stored value is shorter than four characters.
     */
    private void addPengYou() {

        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("朋友圈");
        circleMedia.setTitle("万众夺宝");
        UMImage image2;
        if(UserHelper.read(SettingActivity.this).getImg().substring(0,4).equals("http")){
            image2 = new UMImage(SettingActivity.this,UserHelper.read(SettingActivity.this).getImg());
        }else {
            image2 = new UMImage(SettingActivity.this,Path.picture+ UserHelper.read(SettingActivity.this).getImg());
        }

        if(image2!=null)
        {
            circleMedia.setShareImage(image2);
        }
        mController.setShareMedia(circleMedia);
    }
    /**
     * Posts the current controller content to one platform. Both listener callbacks are empty, so
     * the user gets no success or failure message from this class.
     */
    private void shareToPlatform(UMSocialService controller,SHARE_MEDIA shareMedia)
    {

        controller.postShare(this,shareMedia,new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {

            }
        });
    }


    /**
     * Runs on every return to the foreground, including after the nickname editor closes, so the
     * label shows the server's value. Network errors are ignored and the label keeps its text.
     */
    @Override
    protected void onStart() {
        super.onStart();
        RequestParams params = new RequestParams(Path.userxinxi);
        params.addBodyParameter("uid",UserHelper.read(SettingActivity.this).getUid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // "userxinxi" is read as a string and parsed again. Android's org.json
                    // getString returns a nested object as its JSON text, so this works whether
                    // the server sends an object or a string.
                    String userxinxi = new JSONObject(result).getString("userxinxi");
                    JSONObject object = new JSONObject(userxinxi);
                    // Falls back to the mobile number when username is empty. The same load in
                    // onCreate has no such fallback.
                    if(TextUtils.isEmpty(object.getString("username"))){
                        nicky_tv.setText(object.getString("mobile"));
                    }else {
                        nicky_tv.setText(object.getString("username"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("msg","" + requestCode);
        Log.i("msg", "" + resultCode);
        nicky_tv.setText(SharedPrefHelper.getString(this,"nicky",""));
        Setting_rel_paizhao.setVisibility(View.GONE);
        // Returns the handler registered for this request code, if any, such as the Sina handler
        // that case 0 of OICListener sets.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode)
        {
            // Gallery pick. When the picker is cancelled, data is null and getData throws before
            // DialogShow. The catch below then dismisses only an earlier dialog, if one exists.
            case xiangce: {
                try {

                    Uri uri = data.getData();
                    DialogShow();
                    // Resolves the picked content Uri to a file path through the MediaStore DATA
                    // column, because saveImage works on paths.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                    // The first pass writes a copy beside the picked file. Later passes delete
                    // only the previous copy, so the user's original is never removed.
                    newpath = saveImage(path);
                    newFile = new File(newpath);
                    // recompress until the upload is below ~400 KB
                    while (newFile.length() > 400000) {
                        Log.i("length", newFile.length() + "");
                        // If saveImage fails inside the loop it returns "", new File("").length()
                        // is 0 and the loop ends. The empty check just below then throws and the
                        // catch dismisses the dialog.
                        String oldPath = newpath;
                        newpath = saveImage(oldPath);
                        newFile = new File(newpath);
                        File file = new File(oldPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if (TextUtils.isEmpty(newpath)) {
                        throw new FileNotFoundException(path);
                    }
                    // Decoded before the upload starts so the preview at the end of this branch
                    // appears at once, whatever the server later replies.
                    Bitmap bmp = BitmapFactory.decodeFile(newpath);
                    Log.i("length", "length = " + new File(newpath).length());
                    RequestParams params = new RequestParams(Path.imgmove);
                    // key and uid identify the user; Filedata carries the compressed copy.
                    params.addBodyParameter("key", UserHelper.read(this).getKey());
                    params.addBodyParameter("uid",UserHelper.read(this).getUid());
                    params.addBodyParameter("Filedata",new File(newpath));
                    // xUtils 3.8 sends a File as a file part only in a multipart body.
                    params.setMultipart(true);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The outer try catches a JSONException thrown while the inner catch
                            // parses the "error" fallback. That case just dismisses the dialog.
                            try{
                                try {

                                    Log.i("error_", "result = " + result);
                                    JSONObject json = new JSONObject(result);
                                    // Status 1 closes the dialog at once. Any other status shows
                                    // the server message, lets the user cancel the dialog and
                                    // closes it from a background thread after 4 seconds.
                                    if(json.getInt("status")==1){
                                        dialog.dismiss();
                                    }else {
                                        dialog.setMessage(json.getString("message"));
                                        dialog.setCancelable(true);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(4000);
                                                    dialog.dismiss();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }).start();
                                    }
                                    // The toast and the FiveFragment flag are set for any reply
                                    // that parses, successful or not.
                                    Toast.makeText(SettingActivity.this,json.getString("message"),Toast.LENGTH_SHORT).show();
                                    FiveFragment.flag_touxiang = true;
                                    // Removes the compressed copy once the server has replied.
                                    new File(newpath).delete();
                                } catch (JSONException e) {
                                    // Reached when the reply lacks status or message. The body's
                                    // "error" field is read as a string, parsed again, and its
                                    // "msg" is shown.
                                    String error = new JSONObject(result).getString("error");
                                    dialog.setMessage(new JSONObject(error).getString("msg"));
                                    dialog.setCancelable(true);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(4000);
                                                dialog.dismiss();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }).start();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Network failure only closes the dialog; the compressed copy stays on
                            // disk.
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                    touxiang_iv.setImageBitmap(bmp);


                } catch (Exception e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
            }
            // Camera capture. A non-OK result leaves this switch before anything else runs.
            case xiangji: {
                // A cancelled camera leaves the file of an earlier capture in place.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // Copies the captured file into the MediaStore gallery. The returned Uri is
                    // only logged. If insertImage returns null, Uri.parse throws and the catch
                    // closes any earlier dialog.
                    Uri xiangji_uri  = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), sdcardTempFile.getAbsolutePath(), null, null));

                    Log.i("path", xiangji_uri.getPath());
                    DialogShow();
                    // This stream is used only to log the captured file's byte count.
                    FileInputStream fin = new FileInputStream(new File(sdcardTempFile.getAbsolutePath()));
                    Log.i("size1", "" + fin.available());
                    // Copies go beside the capture in /mnt/sdcard, named as described in
                    // saveImage. The capture file itself is kept.
                    newpath = saveImage(sdcardTempFile.getAbsolutePath());
                    newFile = new File(newpath);
                    while (newFile.length() > 400000) {
                        Log.i("length", newFile.length() + "");
                        String oldPath = newpath;
                        newpath = saveImage(oldPath);
                        newFile = new File(newpath);
                        File file = new File(oldPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if (TextUtils.isEmpty(newpath)) {
                        throw new FileNotFoundException(sdcardTempFile.getAbsolutePath());
                    }
                    Bitmap bmp = BitmapFactory.decodeFile(newpath);
                    RequestParams params = new RequestParams(Path.imgmove);
                    params.addBodyParameter("key", UserHelper.read(this).getKey());
                    params.addBodyParameter("uid", UserHelper.read(this).getUid());
                    params.addBodyParameter("Filedata", new File(newpath));
                    params.setMultipart(true);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Log.i("result","result = " + result);
                                JSONObject json = new JSONObject(result);
                                if (json.getInt("status") == 1) {
                                    dialog.dismiss();
                                }else{
                                    // Unlike the gallery branch, the failure text goes to the
                                    // dialog title while the waiting message stays. Any
                                    // JSONException here just dismisses the dialog.
                                    dialog.setTitle(json.getString("message"));
                                    dialog.setCancelable(true);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(4000);
                                                dialog.dismiss();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }).start();
                                }
                                Toast.makeText(SettingActivity.this,json.getString("message"),Toast.LENGTH_SHORT).show();
                                FiveFragment.flag_touxiang = true;
                                new File(newpath).delete();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.i("msg_success","error");
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            Log.i("msg_success","cencel");
                        }

                        @Override
                        public void onFinished() {
                            Log.i("msg_success","finish");
                        }
                    });

                    // Preview is set right after the upload is queued, as in the gallery branch.
                    touxiang_iv.setImageBitmap(bmp);


                } catch (Exception e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }


        }
        // Nickname result contract: a Bundle extra "nike" holding the string "nikey". This is
        // keyed on the result code, not the request code, so any activity returning 10 reaches it.
        if (resultCode == 10) {
            Log.i("msg", "result");

            Bundle iBundle = data.getBundleExtra("nike");
            String str = iBundle.getString("nikey");
            nicky_tv.setText(str);
        }
    }

    /**
     * Creates a new spinner the user cannot cancel and stores it in the field. Only the upload
     * callbacks, after a timeout or a reply, or the catch blocks close it.
     */
    private void DialogShow() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("头像上传中，请稍等.....");
        dialog.setTitle("头像上传");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
    }

    private File getTouxiang(Uri xiangji_uri) {
        File file =new File("xiangji_uri");
        return file;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        switch (requestCode)
        {
            case 0 :
                options.getString("nikey", UserHelper.read(SettingActivity.this).getUsername());
                break;
        }

    }

    /**
     * Writes a downsampled JPEG copy of the image at spath next to it and returns the new path. It
     * returns "" when anything throws, for example for a file name without a dot, where
     * split(...)[1] fails. The source file is left in place.
     */
    public static String saveImage(String spath) {
        String fileString = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds is set back to false before decoding, so decodeFile returns
            // pixels. outWidth and outHeight are outputs that the decoder overwrites.
            options.inJustDecodeBounds=true;
            options.outWidth=50;
            options.outHeight=50;
            options.inPurgeable=true;
            options.inInputShareable = true;
            // BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as 4. A
            // 4000x3000 photo decodes as 1000x750, and each loop pass in onActivityResult shrinks
            // it again.
            options.inSampleSize=5;
            options.inJustDecodeBounds=false;

            Bitmap map = null;
            Log.i("path2", spath);
            String name = new File(spath).getName();
            // The suffix is the text between the first and second dot. "IMG.1.jpg" gives "1", and
            // the copy becomes "IMG1jpg.1".
            String houzui  = name.split("\\.")[1];
            Log.i("path2", spath);
            // Returns null for a file that cannot be decoded. compress then throws and the method
            // returns "".
            map= BitmapFactory.decodeFile(spath,options);
            // The new name drops every dot from the file name and re-adds the suffix found after
            // its first dot, so each call yields a different file in the same folder.
            // "/x/tmp_pic_12.png" becomes "/x/tmp_pic_12png.png", and a second pass gives
            // "/x/tmp_pic_12pngpng.png". The size loops rely on this to delete the previous pass
            // without deleting the new one.
            String newName =spath.substring(0, spath.length() - name.length()) + name.replace(".","");
            Log.i("path3", newName);


            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(newName+"." + houzui, false));
            Log.i("path", newName+"." + houzui);
            // Always JPEG at quality 100, whatever the suffix. A ".png" name holds JPEG data, and
            // the size drops only through downsampling.
            map.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            fileString = newName+"." +houzui;
            bos.flush();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
            fileString = "";
        }
        return fileString;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Sets the default share text and image, using the stored image value as is without the
        // Path.picture prefix.
        final UMSocialService mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");
        mController.setShareContent("万众夺宝" );
        mController.setShareMedia(new UMImage(SettingActivity.this,UserHelper.read(SettingActivity.this).getImg()));
        // Registers with MyApplication so that exit() at logout also closes this screen.
        MyApplication.getInstance().addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        blank = findViewById(R.id.blank);
        lnly1 = (LinearLayout) findViewById(R.id.lnly1);

        help = (LinearLayout) findViewById(R.id.lnly_help);
        open = (LinearLayout) findViewById(R.id.lnly_open);
        question = (LinearLayout) findViewById(R.id.lnly_question);
        xieyi = (LinearLayout) findViewById(R.id.lnly_xieyi);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ActHelp.class));
            }

        });
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ActQuestion.class));
            }

        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ActXieyi.class));
            }

        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ActOpen.class));
            }

        });
        // Shows the share panel with the photo list hidden. The popup is built once with
        // OICListener and reused, anchored under blank.
        lnly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("msg","goshowpop");
                Setting_rel_paizhao.setVisibility(View.VISIBLE);
                Setting_rel_paizhao_lv.setVisibility(View.GONE);
                if(popfenxiang==null)
                    popfenxiang = new popFenxiang(SettingActivity.this,OICListener);
                popfenxiang.showAsDropDown(blank);


            }
        });
        Setting_rel_paizhao_lv = (ListView) findViewById(R.id.Setting_rel_paizhao_lv);
        Intent fenxiangIntent = getIntent();
        adapter = new relAdapter();
        gdv = (GridView) findViewById(R.id.gdv);
        igclose = (ImageView) findViewById(R.id.igclose);
        btn_setting_exit = (Button) findViewById(R.id.btn_setting_exit);
        rl_setting_nickName = (RelativeLayout) findViewById(R.id.rl_setting_nickName);
        rl_setting_avatar = (RelativeLayout) findViewById(R.id.rl_setting_avatar);
        Setting_rel_paizhao = (RelativeLayout) findViewById(R.id.Setting_rel_paizhao);
        touxiang_iv = (ImageView) findViewById(R.id.img_icon);
        nicky_tv = (TextView) findViewById(R.id.nicky_tv);
        // The share panel opens on entry only when the caller asks with "fenxiang" = true.
        if (fenxiangIntent.getBooleanExtra("fenxiang", false)) {
            Setting_rel_paizhao.setVisibility(View.VISIBLE);
            Setting_rel_paizhao_lv.setVisibility(View.GONE);
        }
        // Initial load. On status 1 it sets the username and binds the avatar. The onStart request
        // also runs, and whichever reply arrives last sets the label.
        RequestParams paramss = new RequestParams(Path.userxinxi);
        paramss.addBodyParameter("uid",UserHelper.read(SettingActivity.this).getUid());
        x.http().post(paramss, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.getInt("status")==1){
                        Log.i("haha",result);
                        JSONObject jsonB = json.getJSONObject("userxinxi");
                        nicky_tv.setText(jsonB.getString("username"));
                        // The prefix choice uses the locally stored image value, while the bound
                        // URL uses the server's "img".
                        if(UserHelper.read(SettingActivity.this).getImg().substring(0,4).equals("http")){
                            x.image().bind(touxiang_iv,jsonB.getString("img"));
                        }else {
                            x.image().bind(touxiang_iv,Path.picture + jsonB.getString("img"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Shows the three-option list and sets a fresh item listener on every click.
        rl_setting_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting_rel_paizhao.setVisibility(View.VISIBLE);
                Setting_rel_paizhao_lv.setVisibility(View.VISIBLE);
                Setting_rel_paizhao_lv.setAdapter(adapter);
                Setting_rel_paizhao_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: {
                                // Camera writes to sdcardTempFile, which the camera branch of
                                // onActivityResult reads after RESULT_OK.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri u = Uri.fromFile(sdcardTempFile);
                                intent.putExtra("orientation", 0);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                                intent.putExtra("return-data", true);
                                SettingActivity.this.startActivityForResult(intent, xiangji);

                                break;
                            }
                            case 1: {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, xiangce);
                                break;
                            }
                            case 2: {
                                // "Cancel" hides only the list. The surrounding panel stays
                                // visible until the next result hides it.
                                Setting_rel_paizhao_lv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

        });


        rl_setting_nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ActModifyNicky.class);
                Bundle blunde = new Bundle();
                // Request code 10 with an empty Bundle. The reply is handled by the resultCode ==
                // 10 branch of onActivityResult.
                SettingActivity.this.startActivityForResult(intent, 10, blunde);

            }
        });

        btn_setting_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the clear synchronously, so the stored login is gone before
                // MainActivity starts and the application closes its activities.
                SharedPreferences settings = SettingActivity.this.getSharedPreferences("user_duobao", MODE_PRIVATE);
                settings.edit().clear().commit();
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                SettingActivity.this.startActivity(intent);
                MyApplication.getInstance().exit();

            }
        });
        MyToolBar.toolbarShow(this,toolbar ,false,"设置" ,true,true);
    }


    /**
     * The order matches the positions in the avatar list's click switch: 0 camera, 1 gallery, 2
     * cancel. Changing one requires changing the other.
     */
    private String strlv[] = {"拍照", "从相册中获取", "取消"};

    /**
     * Feeds strlv to the avatar list. Each getView inflates a new row; the click handler uses only
     * the position, so getItem and getItemId are never needed.
     */
    class relAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return strlv.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(SettingActivity.this, R.layout.item_photo, null);
            TextView tv = (TextView) view.findViewById(R.id.iteme_paizhao_lv);
            tv.setText(strlv[position]);
            return view;
        }
    }

    /**
     * Positions 0 to 3 pick Sina, QZone, WeChat and WeChat moments. Each sets up the platform on
     * mController before shareToPlatform posts the current content.
     */
    AdapterView.OnItemClickListener OICListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: {
                    mController.setShareContent("万众夺宝新浪微博");


                    // Sina authorization returns through onActivityResult, where getSsoHandler
                    // finds this handler by request code.
                    mController.getConfig().setSsoHandler(new SinaSsoHandler(SettingActivity.this));
                    shareToPlatform(mController, SHARE_MEDIA.SINA);
                    break;
                }
                case 1: {
                    QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(SettingActivity.this, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
                    qZoneSsoHandler.addToSocialSDK();
                    shareToPlatform(mController, SHARE_MEDIA.QZONE);
                    break;
                }
                case 2: {
                    addWeiXin();
                    shareToPlatform(mController,SHARE_MEDIA.WEIXIN);
                    break;
                }
                case 3: {
                    // Builds the moments item inline: the title joins the app name and msg with a
                    // CRLF, and the image is the scaled logo.
                    UMWXHandler wxCircleHandler = new UMWXHandler(SettingActivity.this,appID, appSecret);
                    wxCircleHandler.setToCircle(true);
                    wxCircleHandler.addToSocialSDK();

                    CircleShareContent circleMedia = new CircleShareContent();
                    circleMedia.setShareContent("朋友圈");
                    circleMedia.setTitle("万众夺宝" + "\r\n" + msg);

                    UMImage image2 = new UMImage(SettingActivity.this, getopbimap());
                    circleMedia.setShareImage(image2);
                    mController.setShareMedia(circleMedia);
                    shareToPlatform(mController, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                }
            }
        }
    };
}
