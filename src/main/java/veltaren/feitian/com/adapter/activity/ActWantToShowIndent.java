/*
 * Lets the user write a post with a title, text and up to six pictures for the item whose id comes
 * in the starting intent, then submits it to the server. Each tap on the add button creates an
 * empty image slot, opens the gallery picker and reserves a place in count. onActivityResult
 * either gives that place back, or shrinks the picked file with saveImage until it is at most
 * 400000 bytes, shows it in the slot and uploads it at once. Each successful upload adds the
 * server's URL to img_url, and the submit button sends only those URLs with the title and content,
 * not the files. The fields view, count, newpath and progressDialog are shared by the click
 * handler, the picker result and the upload callbacks, and they hold only the latest pick.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我要晒单
 */

public class ActWantToShowIndent extends Activity {

    private EditText title_wantToShowIndent;
    private EditText content_wantToShowIndent;
    private LinearLayout ll_wantToShowIndent_showPicture;
    private ImageButton imagebtn_wantToShowIndent_addPicture;
    private Button btn_wantToShowIndent_toShowIndent;
    private Toolbar toolbar;
    /**
     * Passed to the picker and checked in onActivityResult, so only the gallery result is handled.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 0;
    /**
     * File path of the picked picture, read from the MediaStore DATA column of the returned URI.
     */
    private String path = null;
    /**
     * Slot created by the latest add tap; the picker result and upload callbacks fill or remove
     * this object, and the next tap replaces the reference.
     */
    private ImageView view;
    private int num = 0;
    private List<File> files = new ArrayList<>();
    /**
     * Server URLs of uploaded pictures in the order their uploads succeeded; submit sends them as
     * fileurl_tmp[0], fileurl_tmp[1], and so on.
     */
    private List<String> img_url = new ArrayList<>();
    /**
     * Reserved picture places: raised on each add tap before the pick is known, and lowered again
     * by every failed pick or upload path.
     */
    private int count = 0;
    private ProgressDialog progressDialog;
    /**
     * Current shrunken copy of the picked picture and its path; replaced on each pass of the size
     * loop.
     */
    private File newFile;
    private String newpath;
    private String[] pictures;
    /**
     * Item id from the intent extra "id", sent as "id" when the post is submitted.
     */
    private String sid;
    private static int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_want_to_show_indent);
        MyApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        sid = intent.getStringExtra("id");
        // Views are bound here, so this must run before the toolbar and listeners below use them.
        init();
        MyToolBar.toolbarShow(ActWantToShowIndent.this, toolbar, false, "我要晒单", true, true);
        imagebtn_wantToShowIndent_addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dimens = 100;
                float density = getResources().getDisplayMetrics().density;
                // Example: 100 dp at density 3.0 gives a 300 x 300 px slot, and the 5 dp left
                // margin gives 15 px.
                int finalDimens = (int) (dimens * density);//根据手机像素密度，适配图片大小
                view = new ImageView(ActWantToShowIndent.this);
                // The picker opens asynchronously, so the slot is built and added now and only
                // filled later in onActivityResult.
                getImageFromAlbum();
                RelativeLayout.LayoutParams imgvwDimens = new RelativeLayout.LayoutParams(finalDimens, finalDimens);
                imgvwDimens.setMargins((int) (5 * density), 0, 0, 0);
                imgvwDimens.addRule(RelativeLayout.ALIGN_LEFT);
                view.setLayoutParams(imgvwDimens);
                view.setScaleType(ImageView.ScaleType.FIT_XY); //拉伸填满显示
                count++;
                // At six reserved places the add button is hidden; every path that gives a place
                // back shows it again.
                if (count == 6) {
                    imagebtn_wantToShowIndent_addPicture.setVisibility(View.GONE);
                }
                ll_wantToShowIndent_showPicture.addView(view);
            }
        });
        btn_wantToShowIndent_toShowIndent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends uid, item id, title, content and the URLs gathered so far; a picture still
                // uploading is not included.
                RequestParams params = new RequestParams(Path.singleinsert);
                params.addBodyParameter("uid", UserHelper.read(ActWantToShowIndent.this).getUid());
                params.addBodyParameter("id", sid);
                params.addBodyParameter("title", title_wantToShowIndent.getText().toString());
                params.addBodyParameter("content", content_wantToShowIndent.getText().toString());
                // Each URL is keyed by its index, e.g. two URLs give fileurl_tmp[0] and
                // fileurl_tmp[1].
                for (int i = 0; i < img_url.size(); i++) {
                    params.addParameter("fileurl_tmp[" + i + "]", img_url.get(i));
                }
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = null;
                            Log.i("ActWantresult", "show = " + result);
                            // The raw text decides the reply shape: with "status" present, status
                            // and message are read at top level and status 1 closes the screen;
                            // otherwise the message sits inside an "error" field.
                            if (result.contains("status")) {
                                int status = jsonObject.getInt("status");
                                message = jsonObject.getString("message");
                                if (status == 1) {
                                    finish();
                                }
                            } else {
                                // The "error" value is read as text and parsed again, so it may be
                                // a nested object or a string holding JSON.
                                String error = jsonObject.getString("error");
                                JSONObject errorMsg = new JSONObject(error);
                                message = errorMsg.getString("message");
                                Log.i("info", result);
                            }
                            Toast.makeText(ActWantToShowIndent.this, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });


            }
        });


    }


    private void getImageFromAlbum() {
        // Asks the system for any picture; the chosen item's content URI comes back in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*"); //选择图片（所有以 “image/"开头）
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // No returned intent, as when the picker is left without a choice: the slot is
                // removed and its place given back.
                if (data == null) {
                    ll_wantToShowIndent_showPicture.removeView(view);
                    imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                    count--;
                } else {
                    Uri uri = data.getData();
                    Bitmap bmp = null;
                    // With no uri, the placeholder is removed, its count given back and the add
                    // button shown again.
                    if (uri == null) {
                        ll_wantToShowIndent_showPicture.removeView(view);
                        imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                        count--;
                    } else {
                        //提示图片对话框
                        progressDialog = new ProgressDialog(ActWantToShowIndent.this);
                        progressDialog.setMessage("图片处理中，请稍候...");
                        progressDialog.setTitle("图片处理");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        // The dialog cannot be cancelled by the user; it is closed by upload
                        // success, by the delayed threads in the failure paths, or by the outer
                        // catch.
                        progressDialog.show();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // The content URI is resolved to a file path through the DATA column; a
                        // URI with no such row makes the reads below throw into the outer catch.
                        Cursor cursor = managedQuery(uri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                        // saveImage returns "" on failure; a File for "" has length 0, so the loop
                        // below is skipped.
                        newpath = saveImage(path);
                        newFile = new File(newpath);
                        // Each pass re-decodes the previous copy with sample size 5, which the
                        // decoder rounds down to 4, so e.g. a 4000 x 3000 photo becomes 1000 x
                        // 750, then 250 x 187. File names grow too, "/sdcard/a.jpg" giving
                        // "/sdcard/ajpg.jpg" then "/sdcard/ajpgjpg.jpg".
                        while (newFile.length() > 400000) {
                            Log.i("length", new File(newpath).length() + "");
                            String oldPath = newpath;
                            newpath = saveImage(oldPath);
                            newFile = new File(newpath);
                            // Only the previous shrunken copy is deleted; on the first pass that
                            // is the first copy, never the gallery original.
                            File file = new File(oldPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        Log.i("msg+imgUrl", Uri.parse(path).toString());
                        // The final copy is decoded again and shown in the slot made by the latest
                        // tap.
                        bmp = BitmapFactory.decodeFile(newpath);
                        view.setImageBitmap(bmp);
                        // Uploads the final copy as field "Filedata" together with the user's uid.
                        RequestParams params = new RequestParams(Path.singphotoup);
                        File file = new File(newpath);
                        params.addBodyParameter("uid", UserHelper.read(ActWantToShowIndent.this).getUid());
                        params.addBodyParameter("Filedata", file);
                        // xUtils 3.8 sends a File as a file part only in a multipart body.
                        params.setMultipart(true);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Log.i("ActWantresult", "result = " + result);
                                    JSONObject object = new JSONObject(result);
                                    int status = object.getInt("status");
                                    if (status == 1) {
                                        // Status 1: the returned URL is stored with its
                                        // backslashes removed, so an escaped "\/" becomes "/".
                                        img_url.add(object.getString("url").replace("\\", ""));
                                        Log.i("result", "imag_url =" + img_url.toString());
                                        // The uploaded copy is deleted; earlier copies were
                                        // already removed by the size loop.
                                        new File(newpath).delete();
                                        progressDialog.dismiss();
                                    } else {
                                        // Any other status: the server's message goes into the
                                        // dialog and a toast, and the slot and its place are given
                                        // back.
                                        String msg = object.getString("message");
                                        progressDialog.setMessage(msg);
                                        // Waits 4 seconds before closing the dialog, so the
                                        // message stays readable.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(4000);
                                                    progressDialog.dismiss();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                        ll_wantToShowIndent_showPicture.removeView(view);
                                        imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                                        count--;
                                        Log.i("ActWant", msg);
                                        Toast.makeText(ActWantToShowIndent.this, msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that cannot be read is a failed upload.
                                    onError(e, false);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Same give-back steps as the other failure paths, followed by a
                                // fixed error message in the dialog.
                                ll_wantToShowIndent_showPicture.removeView(view);
                                imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                                count--;
                                progressDialog.setMessage("图片有误,请检查确认或换一张图片");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(4000);
                                            progressDialog.dismiss();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    }
                }
            }
        } catch (Exception e) {
            // Any other exception, such as a picture with no file path, gives the slot back.
            e.printStackTrace();
            // The dialog is null when the exception comes before it is created on the first pick.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ll_wantToShowIndent_showPicture.removeView(view);
            imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
            count--;
        }

    }


    /*图片保存
   *
   * */
    public static String saveImage(String spath) {
        // Decodes the file at spath with downsampling and writes it as JPEG to a sibling file,
        // returning the new path, or "" when any step throws; it uses no instance state.
        String newPath = "";
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.outWidth = 50;
            options.outHeight = 50;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 5;
            // inJustDecodeBounds is set back to false before decoding, so pixels are decoded;
            // outWidth and outHeight are outputs that the decode overwrites.
            options.inJustDecodeBounds = false;
            Log.i("path2", spath);
            String name = new File(spath).getName();//分出后辍
            // The extension follows the file name's last dot, e.g. "/sdcard/a.png" gives "png";
            // a name with no dot gets "jpg".
            String houzui = name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "jpg";
            Log.i("path2", spath);
            // decodeFile returns null for an unreadable file; the compress call below then throws
            // and the method returns "".
            Bitmap bitmap = BitmapFactory.decodeFile(spath, options);
            // All dots of the file name are dropped before the extension is re-added, so
            // "/sdcard/a.png" is written to "/sdcard/apng.png".
            spath = new File(new File(spath).getParent(), name.replace(".", "")).getPath();
            Log.i("path3", spath);
            // false truncates any existing file of that name; the bytes are always JPEG, whatever
            // extension the name keeps.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(spath + "." + houzui, false));
            Log.i("path", spath + "." + houzui);
            // Quality 100, so the size drop comes only from the sample size in options.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            newPath = spath + "." + houzui;
            bos.flush();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            newPath = "";
        }
        return newPath;
    }

    /**
     * Binds the layout's views to fields; must run after setContentView.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        title_wantToShowIndent = (EditText) findViewById(R.id.title_wantToShowIndent);
        content_wantToShowIndent = (EditText) findViewById(R.id.content_wantToShowIndent);
        ll_wantToShowIndent_showPicture = (LinearLayout) findViewById(R.id.ll_wantToShowIndent_showPicture);
        imagebtn_wantToShowIndent_addPicture = (ImageButton) findViewById(R.id.imagebtn_wantToShowIndent_addPicture);
        btn_wantToShowIndent_toShowIndent = (Button) findViewById(R.id.btn_wantToShowIndent_toShowIndent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
