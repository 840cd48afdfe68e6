/*
 * Runs the settings screen. It loads the nickname and avatar from the user-info endpoint, opens
 * the help, question, agreement and open screens, shares through the Umeng social SDK, starts the
 * nickname editor and logs out. An avatar change starts from the photo list and goes to the camera
 * or gallery through startActivityForResult. The result comes back in onActivityResult, which
 * shrinks the image with saveImage until it is at most 400000 bytes, uploads it as multipart and
 * shows it at once. The fields path, newpath, newFile and dialog are shared between
 * onActivityResult and the upload callbacks, so a new pick replaces what an earlier callback will
 * read.
 */
package veltaren.feitian.com.adapter.activity;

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

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.fragment.FiveFragment;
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
    private LinearLayout lnly1;
    /**
     * Built on the first tap of lnly1 and reused after that, so OICListener is bound to it only
     * once.
     */
    private veltaren.feitian.com.ui.popFenxiang popfenxiang;
    /**
     * Only used as the anchor the share popup drops down from.
     */
    private View blank;
    private LinearLayout help,question,xieyi,open;
    private GridView gdv;
    //关闭按钮
    private ImageView igclose;
    //退出按钮
    private Button btn_setting_exit ;
    private Toolbar toolbar;
    private ProgressDialog dialog;

    //用于判断是照片还是相册
    private final int xiangji = 3;
    private final int xiangce = 2;
    //头像显示
    private ImageView touxiang_iv;
    private TextView nicky_tv;
    /**
     * Setting_rel_paizhao is made visible both for the share popup and for the photo list.
     * onActivityResult hides it again on every result.
     */
    private RelativeLayout rl_setting_avatar,Setting_rel_paizhao;
    private RelativeLayout rl_setting_nickName;
    private ListView Setting_rel_paizhao_lv;
    /**
     * The name is fixed when the activity object is built. currentThreadTimeMillis is the running
     * time of the current thread, so a value of 123 gives "/mnt/sdcard/tmp_pic_123.png". Every
     * capture in this instance writes to the same file. The name has exactly one dot, which
     * saveImage needs to split off a suffix.
     */
    private final File sdcardTempFile =
            new File("/mnt/sdcard/", "tmp_pic_" +
                    SystemClock.currentThreadTimeMillis()
                    + ".png");

    /**
     * path holds the gallery image's absolute path and newpath the latest compressed copy. newFile
     * wraps newpath for the size loop, and the upload callbacks read newpath when they delete the
     * copy.
     */
    private String path = null;
    private String newpath = null;
    private File newFile;

    private WebView mwebView;
    private WebView webView;

    /**
     * Share calls in this class go through mController; both handles come from the factory with
     * the same descriptor string.
     */
    final UMSocialService mControllerSms = UMServiceFactory
            .getUMSocialService("com.umeng.share");//分享服务的实例对象
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Passed to every UMWXHandler built here, for both the friend and the circle handler.
     */
    String appID = "YOUR_WEIXIN_APP_ID";
    String appSecret = "YOUR_WEIXIN_APP_SECRET";

    //分享弹窗中各平台的点击处理
    AdapterView.OnItemClickListener OICListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: {
                    // 新浪微博
                    mController.setShareContent("飞天夺宝新浪微博");
                    mController.setShareMedia(new UMImage(SettingActivity.this,
                            "http://www.umeng.com/images/pic/banner_module_social.png"));
                    // The SINA SSO handler is stored in the controller config. onActivityResult
                    // looks it up there by request code to finish authorisation.
                    mController.getConfig().setSsoHandler(new SinaSsoHandler(SettingActivity.this));
                    shareToPlatform(mController, SHARE_MEDIA.SINA);
                    break;
                }
                case 1: {
                    // QQ空间
                    QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(SettingActivity.this,
                            "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                    qZoneSsoHandler.addToSocialSDK();
                    shareToPlatform(mController, SHARE_MEDIA.QZONE);
                    break;
                }
                case 2:
                    // 微信好友
                    addWeiXin();
                    shareToPlatform(mController, SHARE_MEDIA.WEIXIN);
                    break;
                case 3: {
                    // 微信朋友圈
                    UMWXHandler wxCircleHandler = new UMWXHandler(SettingActivity.this, appID, appSecret);
                    wxCircleHandler.setToCircle(true);
                    wxCircleHandler.addToSocialSDK();
                    CircleShareContent circleMedia = new CircleShareContent();
                    circleMedia.setShareContent("朋友圈");
                    circleMedia.setTitle("飞天夺宝");
                    UMImage image = null;
                    // The avatar value decides the image URL: one starting with "http" is used as
                    // is, and any other is appended to Path.picture, so "a.jpg" becomes
                    // Path.picture + "a.jpg". substring(0,4) needs at least four characters; a
                    // shorter value throws StringIndexOutOfBoundsException. UserHelper.read is
                    // called again for each use.
                    if (UserHelper.read(SettingActivity.this).getImg().substring(0,4).equals("http")) {
                        image = new UMImage(SettingActivity.this, UserHelper.read(SettingActivity.this).getImg());
                    }else {
                        image = new UMImage(SettingActivity.this, Path.picture + UserHelper.read(SettingActivity.this).getImg());
                    }
                    if(image!=null){
                        circleMedia.setShareImage(image);
                    }
                    mController.setShareMedia(circleMedia);
                    shareToPlatform(mController, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Registers a friend handler and a circle handler (setToCircle(true)) with the SDK. It then
     * puts circle content carrying the avatar image into mController. The WEIXIN case in
     * OICListener calls it just before posting.
     */
    private void addWeiXin() {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(SettingActivity.this,appID,appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(SettingActivity.this,appID,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //设置微信朋友圈分享内容
        CircleShareContent	circleMedia = new CircleShareContent();
        circleMedia.setShareContent("朋友圈");
        circleMedia.setTitle("飞天夺宝");
        UMImage image = null;
        // Same prefix rule as in OICListener: a value starting with "http" is kept, any other gets
        // the Path.picture prefix, and a value of fewer than four characters throws.
        if (UserHelper.read(SettingActivity.this).getImg().substring(0,4).equals("http")) {
            image = new UMImage(SettingActivity.this,UserHelper.read(this).getImg());
        }else {
            image = new UMImage(SettingActivity.this, Path.picture + UserHelper.read(this).getImg());
        }

        if(image!=null){
            circleMedia.setShareImage(image);

        }
        mController.setShareMedia(circleMedia);
    }

    /**
     * Builds the same two handlers and the same circle content as addWeiXin, step for step.
     */
    private void addPengYou() {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(SettingActivity.this,appID,appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(SettingActivity.this,appID,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //设置微信朋友圈分享内容
        CircleShareContent	circleMedia = new CircleShareContent();
        circleMedia.setShareContent("朋友圈");
        circleMedia.setTitle("飞天夺宝");
        UMImage image = null;
        if (UserHelper.read(SettingActivity.this).getImg().substring(0,4).equals("http")) {
            image = new UMImage(SettingActivity.this,UserHelper.read(this).getImg());
        }else {
            image = new UMImage(SettingActivity.this, Path.picture + UserHelper.read(this).getImg());
        }

        if(image!=null){
            circleMedia.setShareImage(image);

        }
        mController.setShareMedia(circleMedia);
    }



    /**
     * Posts the share on the given platform with the activity as context. The start and complete
     * callbacks are empty, so the returned eCode is not acted on here.
     */
    private void shareToPlatform(UMSocialService controller, SHARE_MEDIA shareMedia) {
        controller.postShare(this, shareMedia, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA arg0, int eCode,
                                   SocializeEntity arg2) {
            }
        });
    }


    /**
     * Runs each time the activity becomes visible, so the nickname is fetched again after
     * returning from any child screen. The request posts the stored uid to Path.userxinxi.
     */
    @Override
    protected void onStart() {
        super.onStart();
        RequestParams params = new RequestParams(Path.userxinxi);
        params.addBodyParameter("uid", UserHelper.read(SettingActivity.this).getUid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonuserxinxi = new JSONObject(result);
                    // Here "userxinxi" is read as a string and parsed a second time, unlike the
                    // getJSONObject read in onCreate. An empty username shows the mobile number
                    // instead. A missing key throws JSONException, which is only printed, and the
                    // text stays as it was.
                    String userxinxi = jsonuserxinxi.getString("userxinxi");
                    JSONObject jsonxinxi = new JSONObject(userxinxi);
                    if (TextUtils.isEmpty(jsonxinxi.getString("username"))) {
                        nicky_tv.setText(jsonxinxi.getString("mobile"));
                    }else{
                        nicky_tv.setText(jsonxinxi.getString("username"));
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

    /**
     * Row labels of the photo list. relAdapter shows one row per entry, and the item click switch
     * uses the same indexes: 0 is the camera, 1 the gallery, 2 cancel.
     */
    private String[] strlv = {"拍照", "从相册中获取", "取消"};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("msg","" + requestCode);
        Log.i("msg","" + resultCode);
        //修改昵称后昵称
        nicky_tv.setText(SharedPrefHelper.getString(SettingActivity.this, "nicky", ""));
        Setting_rel_paizhao.setVisibility(View.GONE);

        /**SSO授权回调 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case xiangce:
                try {
                    // When the pick is cancelled the intent is null and getData throws before
                    // DialogShow. The catch below then runs with whatever dialog the field already
                    // holds.
                    Uri uri = data.getData();// 取出返回结果
                    DialogShow();
                    //通过游标获取图片路径
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The query asks only for the DATA column and reads the first row. This gives
                    // a filesystem path such as "/storage/emulated/0/DCIM/a.jpg" that saveImage
                    // can open.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();//将指针指到第一行数据
                    //图片路径 的绝对路径
                    path = cursor.getString(column_index);
                    //压缩图片并写入新文件
                    newpath = saveImage(path);
                    newFile = new File(newpath);
                    //文件超过400000字节时继续压缩
                    while (newFile.length()>400000) {
                        Log.i("length","" + new File(newpath).length());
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

                    // Decoded before the upload so the preview can be shown as soon as the request
                    // is queued. The request answers later through its callback.
                    Bitmap bmp = BitmapFactory.decodeFile(newpath);
                    Log.i("length","length = " + new File(newpath).length());
                    // Multipart upload to Path.imgmove, carrying the stored key and uid and the
                    // compressed file under "Filedata".
                    RequestParams params = new RequestParams(Path.imgmove);
                    params.addBodyParameter("key",UserHelper.read(SettingActivity.this).getKey());
                    params.addBodyParameter("uid", UserHelper.read(SettingActivity.this).getUid());
                    params.addBodyParameter("Filedata", new File(newpath));//加入文件
                    params.setMultipart(true);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                try {
                                    Log.i("error_","result = " + result);
                                    // A status of 1 closes the dialog. Any other status shows the
                                    // server message in the dialog, makes it cancelable and closes
                                    // it from a background thread after 4000 ms. In both cases the
                                    // message is toasted, FiveFragment.flag_touxiang is set, and
                                    // the file named by newpath at that moment is deleted.
                                    JSONObject json = new JSONObject(result);
                                    if (json.getInt("status") == 1) {
                                        dialog.dismiss();
                                    }else {
                                        dialog.setMessage(json.getString("message"));
                                        dialog.setCancelable(true);
                                        new Thread(new Runnable() {
                                            public void run(){
                                                try {
                                                    Thread.sleep(4000);
                                                    dialog.dismiss();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                    Toast.makeText(SettingActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                    //通知“我”界面刷新头像
                                    FiveFragment.flag_touxiang = true;
                                    new File(newpath).delete();
                                } catch (JSONException e) {
                                    // If "status" or "message" is missing, the value under "error"
                                    // is parsed as JSON and its "msg" stays in the dialog for 4000
                                    // ms. If this parse also fails, the outer catch prints the
                                    // error and closes the dialog at once.
                                    String error = new JSONObject(result).getString("error");
                                    JSONObject jsonObject = new JSONObject(error);
                                    dialog.setMessage(jsonObject.getString("msg"));
                                    dialog.setCancelable(true);
                                    new Thread(new Runnable() {
                                        public void run(){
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
                            // A request failure only closes the dialog. The preview set below
                            // stays in place.
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });

                    //设置显示位图
                    touxiang_iv.setImageBitmap(bmp);

                } catch (Exception e1) {
                    // Any failure in the pick, the query, the compression or the empty-path check
                    // lands here. The null check covers a failure that happens before any
                    // DialogShow in this activity.
                    e1.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
            case xiangji:
                // A cancelled camera leaves the file of an earlier capture in place.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    /** 将拍摄的照片插入系统图库，拿到对应的uri */
                    final Uri xiangji_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), sdcardTempFile.getAbsolutePath(), null, null));
                    Log.i("path", xiangji_uri.getPath());
                    DialogShow();
                    // Opened only to log the size of the captured file.
                    FileInputStream fin = new FileInputStream(sdcardTempFile.getAbsolutePath());
                    Log.i("size1", "" + fin.available());
                    // Same compression as in the gallery branch, starting from the capture:
                    // ".../tmp_pic_123.png" becomes ".../tmp_pic_123png.png". sdcardTempFile
                    // itself is kept, and the next capture writes over it.
                    newpath = saveImage(sdcardTempFile.getAbsolutePath());
                    newFile = new File(newpath);
                    //文件超过400000字节时继续压缩
                    while (newFile.length()>400000) {
                        Log.i("length","" + new File(newpath).length());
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
                    params.addBodyParameter("key",UserHelper.read(SettingActivity.this).getKey());
                    params.addBodyParameter("uid", UserHelper.read(SettingActivity.this).getUid());
                    params.addBodyParameter("Filedata", new File(newpath));//加入文件
                    params.setMultipart(true);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Log.i("result", "result = " + result);
                                // Unlike the gallery branch, a status other than 1 puts the server
                                // message in the dialog title. There is no second parse of an
                                // "error" field here; a JSON failure is printed and the dialog
                                // closed.
                                JSONObject json = new JSONObject(result);
                                if (json.getInt("status") == 1) {
                                    dialog.dismiss();
                                }else {
                                    dialog.setTitle(json.getString("message"));
                                    dialog.setCancelable(true);
                                    new Thread(new Runnable() {
                                        public void run(){
                                            try {
                                                Thread.sleep(4000);
                                                dialog.dismiss();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                                Toast.makeText(SettingActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                //通知“我”界面刷新头像
                                FiveFragment.flag_touxiang = true;
                                new File(newpath).delete();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.i("msg_success", "error");
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            Log.i("msg_success", "cencel");
                        }

                        @Override
                        public void onFinished() {
                            Log.i("msg_success", "finish");
                        }
                    });

                    //设置显示位图
                    touxiang_iv.setImageBitmap(bmp);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
        }
        // Checked after the switch and for any request code. The returned intent must carry a
        // bundle "nike" with the string "nikey"; a null intent or bundle throws here.
        if (resultCode==10) {
            Log.i("msg","result");
            Bundle bundle = data.getBundleExtra("nike");
            String str = bundle.getString("nikey");
            nicky_tv.setText(str);
        }
    }

    /**
     * Replaces the dialog field with a new spinner that cannot be cancelled. Only the error paths
     * in the upload callbacks make it cancelable, and the callbacks dismiss whichever dialog the
     * field holds when they run.
     */
    private void DialogShow() {
        dialog = new ProgressDialog(SettingActivity.this);
        dialog.setMessage("头像上传中，请稍等.....");
        dialog.setTitle("头像上传");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns a File for the relative name "xiangji_uri"; the argument is not read.
     */
    private File getTouxiang(Uri xiangji_uri) {
        File file = new File("xiangji_uri");
        return file;
    }

    /**
     * Adapter for the photo list with one row per strlv entry. It inflates a new item_photo view
     * on every call and ignores contentView. getItem and getItemId return null and 0, so clicks
     * rely on position alone.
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
        public View getView(int position, View contentView, ViewGroup par) {
            View view = View.inflate(SettingActivity.this, R.layout.item_photo, null);
            TextView tv = (TextView) view.findViewById(R.id.iteme_paizhao_lv);
            tv.setText(strlv[position]);
            return view;
        }

    }

    /**
     * 以 inSampleSize=5 解码 spath 处的图片，按 JPEG 写入去掉点号后的新路径，
     * 返回新路径，失败时返回空串
     */
    public static String saveImage(String spath) {

        // Stays "" after any exception, and callers test that with TextUtils.isEmpty.
        String s = "";
        try {
            // inJustDecodeBounds ends up false, so the decode returns pixels, not just bounds. The
            // decoder fills in outWidth and outHeight itself, and inSampleSize 5 makes it
            // subsample in both dimensions.
            BitmapFactory.Options options=new BitmapFactory.Options(); 
            options.inJustDecodeBounds = true;
            options.outWidth = 50;
            options.outHeight = 50;
            options.inPurgeable=true;
            options.inInputShareable=true;
            options.inSampleSize=5;
            options.inJustDecodeBounds = false;
            Log.i("path2", spath);
            // The suffix is the text between the first and second dot of the file name. The new
            // name is the path with every dot of the file name removed, plus that suffix:
            // "/mnt/sdcard/tmp_pic_123.png" becomes "/mnt/sdcard/tmp_pic_123png.png". A file name
            // without a dot throws here, and the method returns an empty string.
            String name = new File(spath).getName();
            String[] path = name.split("\\.");
            String houzui = path[1];
            Log.i("path2", spath);
            // decodeFile returns null for a file it cannot decode. map.compress then throws, and
            // the method returns "" after the output file has already been created.
            Bitmap map = BitmapFactory.decodeFile(spath,options);
            String spath2 = spath.substring(0, spath.length() - name.length()) + name.replace(".", "");
            Log.i("path3", spath2);
            // 获得压缩图片
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(spath2 + "." + houzui,false));
            Log.i("path",spath2 + "." + houzui);
            // The output is JPEG data at quality 100 whatever the suffix says. The size drop comes
            // from subsampling, not from quality.
            map.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            s = spath2 + "." + houzui;
            // s is set before flush and close, so if either of them throws, the catch resets it to
            // "".
            bos.flush();
            bos.close();
            //最后关闭流并释放资源
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;

    }
    /**
     * Sets up the screen in order: share defaults, registration with MyApplication, views and
     * click handlers, then the photo panel unless the "fengxiang" extra is false. It then loads
     * the user info and sets up the toolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        //设置服务
        final UMSocialService mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");
        //友盟 设置分享内容
        mController.setShareContent("飞天夺宝");
        //设置分享图片
        mController.setShareMedia(new UMImage(this, UserHelper.read(this).getImg()));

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
                startActivity(new Intent(SettingActivity.this,ActHelp.class));
            }
        });

        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,ActQuestion.class));
            }
        });

        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,ActXieyi.class));
            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,ActOpen.class));
            }
        });

        lnly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the panel with the photo list hidden, then drops the share popup below
                // blank.
                Log.i("msg","goshowpop");
                Setting_rel_paizhao.setVisibility(View.VISIBLE);
                Setting_rel_paizhao_lv.setVisibility(View.GONE);
                if (popfenxiang == null) {
                    popfenxiang = new popFenxiang(SettingActivity.this,OICListener);
                }
                popfenxiang.showAsDropDown(blank);
            }
        });

        Setting_rel_paizhao_lv = (ListView) findViewById(R.id.Setting_rel_paizhao_lv);
        final Intent fenxiangIntent = getIntent();

        // Assigned here, before any tap on the avatar row can set it on the list.
        adapter = new relAdapter();
        gdv = (GridView) findViewById(R.id.gdv);

        // 关闭按钮
        igclose = (ImageView) findViewById(R.id.igclose);

        //退出按钮
        btn_setting_exit = (Button) findViewById(R.id.btn_setting_exit);

        //修改昵称
        rl_setting_nickName = (RelativeLayout) findViewById(R.id.rl_setting_nickName);

        //换头像
        rl_setting_avatar = (RelativeLayout) findViewById(R.id.rl_setting_avatar);
        Setting_rel_paizhao = (RelativeLayout) findViewById(R.id.Setting_rel_paizhao);
        touxiang_iv = (ImageView) findViewById(R.id.img_icon);
        nicky_tv = (TextView) findViewById(R.id.nicky_tv);


        // A missing extra defaults to true, so the panel is shown unless the caller passed false.
        if (fenxiangIntent.getBooleanExtra("fengxiang", true)) {
            Setting_rel_paizhao.setVisibility(View.VISIBLE);
            Setting_rel_paizhao_lv.setVisibility(View.GONE);
        }
        // Posts the uid to Path.userxinxi, and only a status of 1 updates the view: the username,
        // plus the avatar loaded by x.image() from Path.picture joined with "img". onStart sends
        // the same kind of request, so on launch whichever response arrives last sets the
        // nickname.
        RequestParams paramss = new RequestParams(Path.userxinxi);
        paramss.addBodyParameter("uid", UserHelper.read(SettingActivity.this).getUid());
        x.http().post(paramss, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status")==1) {
                        Log.i("haha",result);
                        JSONObject jsonB  = json.getJSONObject("userxinxi");
                        nicky_tv.setText(jsonB.getString("username"));
                        x.image().bind(touxiang_iv, Path.picture + jsonB.getString("img"));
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
        rl_setting_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap sets the adapter and the item listener again, then shows the list
                // inside the panel.
                Setting_rel_paizhao.setVisibility(View.VISIBLE);
                Setting_rel_paizhao_lv.setVisibility(View.VISIBLE);
                Setting_rel_paizhao_lv.setAdapter(adapter);
                Setting_rel_paizhao_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        switch (position) {
                            case 0:
                                //相机
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri u = Uri.fromFile(sdcardTempFile);
                                //  告诉相机，旋转的角度
                                intent.putExtra("orientation", 0);
                                // 指定照片的存储路径
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                                intent.putExtra("return-data", true);
                                startActivityForResult(intent, xiangji);
                                break;

                            case 1:
                                //相册
                                Intent intent2 = new Intent(Intent.ACTION_PICK);
                                intent2.setType("image/*");
                                startActivityForResult(intent2, xiangce);
                                break;
                            case 2:
                                Setting_rel_paizhao_lv.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
            }
        });

        rl_setting_nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                //跳转到修改昵称界面
                Intent intent = new Intent(SettingActivity.this, ActModifyNicky.class);
                Bundle bundle = new Bundle();
                startActivityForResult(intent, 10,bundle);
            }
        });

        btn_setting_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除登录信息后回到主界面并退出
                SharedPreferences settings = getSharedPreferences("user_duobao", MODE_PRIVATE);
                settings.edit().clear().commit();
                Intent intent = new Intent(SettingActivity.this,MainActivity.class);
                startActivity(intent);
                MyApplication.getInstance().exit();
            }

        });

        // Title "设置"; the boolean flags are passed on to MyToolBar as they are.
        MyToolBar.toolbarShow(this, toolbar,false, "设置", true, true);
    }

    /**
     * Overrides the three-argument form and starts the activity through super first. Only request
     * code 0 reads options; the nickname screen uses 10 and the photo requests use 2 and 3, so for
     * those the switch does nothing.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        super.startActivityForResult(intent, requestCode, options);

        switch (requestCode) {
            case 0:
                // A null options bundle throws here, so request code 0 needs a non-null bundle.
                options.getString("nikey", UserHelper.read(SettingActivity.this).getUsername());
                break;

            default:
                break;
        }
    }

    /**
     * Created in onCreate and set on the photo list each time the avatar row is tapped.
     */
    private relAdapter adapter;

}
