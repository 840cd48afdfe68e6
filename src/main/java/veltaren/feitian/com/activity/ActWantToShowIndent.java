/*
 * Lets the user write a title and text for the item named by the "id" extra, attach up to six
 * pictures and post it all to Path.singleinsert. Each tap on the add button puts a 100 dp
 * placeholder in the picture row and opens the gallery. onActivityResult turns the pick into a
 * file path and re-encodes it with saveImage until it is at most 400000 bytes. It then shows the
 * picture and uploads it to Path.singphotoup, and each returned URL goes into img_url for the
 * submit button to send. The click handler, onActivityResult and the upload callbacks share view,
 * newpath, progressDialog and count; a cancelled pick, an unreadable picture and a failed or
 * rejected upload each remove the placeholder, show the add button again and take one off count.
 */
package veltaren.feitian.com.activity;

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

    /**
     * Passed to startActivityForResult and matched in onActivityResult, so only gallery results
     * are handled there.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 0;
    private Toolbar toolbar;
    private EditText title_wantToShowIndent, content_wantToShowIndent;
    private ImageButton imagebtn_wantToShowIndent_addPicture;
    private LinearLayout ll_wantToShowIndent_showPicture;
    private Button btn_wantToShowIndent_toShowIndent;
    /**
     * Placeholder made by the latest add click; onActivityResult and the upload callbacks fill or
     * remove whatever this holds when they run.
     */
    private ImageView view;
    private File newFile;
    /**
     * Made again for each readable pick; the non-cancelable dialog keeps the user from adding
     * another picture, so view and newpath still belong to this pick when the upload answers.
     */
    private ProgressDialog progressDialog;
    /**
     * Path of the latest re-encoded copy; it is deleted after a successful upload.
     */
    private String newpath;
    private String[] pictures;
    /**
     * File path read from the MediaStore DATA column; the source file itself is never deleted.
     */
    private String path = null;
    private int num = 0;
    private List<File> files = new ArrayList<>();
    /**
     * URLs returned by successful uploads, in upload order; the submit sends them as
     * fileurl_tmp[0], fileurl_tmp[1] and so on.
     */
    private List<String> img_url = new ArrayList<>();

    private static int current = 0;
    /**
     * Value of the "id" extra; it is sent unchanged as "id" when submitting.
     */
    private String sid;
    /**
     * Number of image placeholders added; it reaches 6 on the sixth click, which hides the add
     * button, and it is decremented when a pick is cancelled or fails or an upload fails.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_want_to_show_indent);
        MyApplication.getInstance().addActivity(this);
        //获取意图携带的Id
        Intent intent = getIntent();
        sid = intent.getStringExtra("id");
        // Must run before the listeners are set, because they use the views that init finds.
        init();
        MyToolBar.toolbarShow(this, toolbar, false, "我要晒单", true, true);
        imagebtn_wantToShowIndent_addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int dimens = 100;
                float scale = getResources().getDisplayMetrics().density;
                // Converts 100 dp to pixels, e.g. density 2.0 gives 200 px, and the margin below
                // gives 10 px.
                int imgviewDimens = (int) (dimens * scale);
                //相册图片选择
                view = new ImageView(ActWantToShowIndent.this);
                // The picker opens asynchronously, so this handler finishes laying out and adding
                // the placeholder before onActivityResult sees the result.
                getImageFromAlbum();
                //动态设置View宽高
                RelativeLayout.LayoutParams imgvwDimens = new RelativeLayout.LayoutParams(imgviewDimens, imgviewDimens);
                imgvwDimens.setMargins((int) (5 * scale), 0, 0, 0);
                imgvwDimens.addRule(RelativeLayout.ALIGN_LEFT);
                view.setLayoutParams(imgvwDimens);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                count++;
                // Only the sixth placeholder hides the button; the failure paths show it again
                // after decrementing, so there are never more than six placeholders at once.
                if (count == 6) {
                    imagebtn_wantToShowIndent_addPicture.setVisibility(View.GONE);
                }
                ll_wantToShowIndent_showPicture.addView(view);
            }
        });
        btn_wantToShowIndent_toShowIndent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RequestParams params = new RequestParams(Path.singleinsert);
                params.addBodyParameter("uid", UserHelper.read(ActWantToShowIndent.this).getUid());
                params.addBodyParameter("id", sid);
                params.addBodyParameter("title", title_wantToShowIndent.getText().toString());
                params.addBodyParameter("content", content_wantToShowIndent.getText().toString());
                // With two uploaded pictures this adds fileurl_tmp[0] and fileurl_tmp[1]; with
                // none, only the text fields are sent.
                for (int i = 0; i < img_url.size(); i++) {
                    params.addParameter("fileurl_tmp[" + i + "]", img_url.get(i));
                }
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Log.i("ActWantresult", "show = " + result);
                            int status;
                            String message = null;
                            // Looks for the text "status" anywhere in the reply; a reply without
                            // it is read as carrying an "error" object.
                            if (result.contains("status")) {
                                status = object.getInt("status");
                                message = object.getString("message");
                                // Only status 1 closes the screen; any other status keeps the form
                                // so the user can retry, and the message toast shows in both
                                // cases.
                                if (status == 1) {
                                    finish();
                                }
                            } else {
                                // getString gives the error value as text, whether it is a nested
                                // object or a JSON string, so it is parsed again to reach its
                                // message.
                                String error = object.getString("error");
                                JSONObject errorMsg = new JSONObject(error);
                                message = errorMsg.getString("message");
                                Log.i("info", result);
                            }

                            Toast.makeText(ActWantToShowIndent.this, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // A reply that is not JSON, or lacks the expected keys, ends here
                            // without a toast.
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

    /*
        * 用于从相册获取图片
        */
    private void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        this.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results for any other request code fall through without touching the placeholder.
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                //判断是否已经选取了图片
                if (data == null) {
                    ll_wantToShowIndent_showPicture.removeView(view);
                    imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                    count--;
                } else {
                    //处理图片
                    Uri imageUri = data.getData();
                    if (imageUri == null) {
                        ll_wantToShowIndent_showPicture.removeView(view);
                        imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                        count--;
                    } else {
                        // Non-cancelable; only the upload callbacks, or a picture that cannot be
                        // read, dismiss it.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("图片处理中，请稍候...");
                        progressDialog.setTitle("图片处理");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content Uri to a file path, which saveImage needs
                        // because it decodes from a path.
                        Cursor cursor = managedQuery(imageUri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);

                        newpath = saveImage(path);
                        newFile = new File(newpath);
                        // Each pass re-encodes the previous copy, which shrinks it because of the
                        // sampling in saveImage, and deletes that copy. For example, a 1.2 MB
                        // "imgjpg.jpg" becomes "imgjpgjpg.jpg", and the loop stops once a copy is
                        // at most 400000 bytes.
                        while (newFile.length() > 400000) {
                            Log.i("length", "" + new File(newpath).length());
                            String oldPath = newpath;
                            newpath = saveImage(oldPath);
                            newFile = new File(newpath);
                            File f = new File(oldPath);
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                        Log.i("msg+imgUrl", Uri.parse(path).toString());
                        // Shows the final compressed copy, which is the same file that is
                        // uploaded.
                        Bitmap bmp = BitmapFactory.decodeFile(newpath);
                        view.setImageBitmap(bmp);

                        RequestParams params = new RequestParams(Path.singphotoup);
                        File file = new File(newpath);
                        params.addBodyParameter("uid", UserHelper.read(this).getUid());
                        // The uid goes with the file so the server can tie the picture to the
                        // user.
                        params.addBodyParameter("Filedata", file);
                        // xUtils 3.8 sends a File as a file part only in a multipart body.
                        params.setMultipart(true);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Log.i("ActWantresult", "result = " + result);
                                    JSONObject json = new JSONObject(result);
                                    int status = json.getInt("status");

                                    if (status == 1) {
                                        // Each backslash is removed from the URL before it is kept
                                        // for the submit.
                                        img_url.add(json.getString("url").replace("\\", ""));
                                        Log.i("result", "imag_url =" + img_url.toString());
                                        // The local copy is no longer needed once the server holds
                                        // the picture; the picked source stays.
                                        new File(newpath).delete();
                                        progressDialog.dismiss();
                                    } else {
                                        final String message = json.getString("message");
                                        // Shows the server's message in the dialog for 4 seconds
                                        // before a background thread dismisses it.
                                        progressDialog.setMessage(message);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(4 * 1000);
                                                    progressDialog.dismiss();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                        // Gives back the slot, so the user can pick a different
                                        // picture.
                                        ll_wantToShowIndent_showPicture.removeView(view);
                                        imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                                        count--;
                                        Log.i("ActWant", message);
                                        Toast.makeText(ActWantToShowIndent.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that cannot be read is a failed upload.
                                    onError(e, false);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Used both for network errors and, through onSuccess, for replies
                                // that are not valid JSON.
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
            e.printStackTrace();
            // A picture that cannot be read, such as one with no file path, gives its slot back.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ll_wantToShowIndent_showPicture.removeView(view);
            imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
            count--;
        }
    }

    /**
     * Decodes the image at inSampleSize 5 and writes it as JPEG quality 100 next to the source,
     * whatever the suffix. The new name drops every dot of the file name and re-adds the text
     * after its last dot ("jpg" if it has none), e.g. "/sdcard/img.jpg" becomes
     * "/sdcard/imgjpg.jpg" and then "/sdcard/imgjpgjpg.jpg", so each pass gets a new file.
     * Returns "" if anything throws, such as an image that cannot be decoded.
     */
    public static String saveImage(String spath) {

        String newPath = "";

        try {
            // inJustDecodeBounds is set to true here and cleared again before the decode, so
            // decodeFile below returns real pixels and not only the image size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.outWidth = 50;
            options.outHeight = 50;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Reads each side at a fraction of its size; this is what lets repeated passes push
            // the file under the limit in onActivityResult.
            options.inSampleSize = 5;
            options.inJustDecodeBounds = false;
            Log.i("path2", spath);
            // The suffix is the text after the file name's last dot; a dot in a directory name
            // leaves it alone.
            String name = new File(spath).getName();
            String suffix = name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "jpg";
            Log.i("path2", spath);
            Bitmap bitmap = BitmapFactory.decodeFile(spath, options);
            newPath = new File(new File(spath).getParent(), name.replace(".", "")).getPath();
            Log.i("path3", newPath);

            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream((newPath + "." + suffix), false));
            Log.i("path", newPath + "." + suffix);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Adds the suffix to the returned path only after compress has run.
            newPath = newPath + "." + suffix;
            // Flush and close must run before the caller reads newFile.length(), or the measured
            // size could be short.
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            newPath = "";
        }

        return newPath;
    }

    /**
     * 初始化组件
     */
    private void init() {
        // Called after setContentView, since findViewById searches the inflated layout.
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
