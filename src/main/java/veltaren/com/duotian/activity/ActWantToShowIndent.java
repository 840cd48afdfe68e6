/*
 * Lets the user write a title and text for an order showing, attach up to six pictures, and submit
 * them. Each tap on the add button puts an empty ImageView placeholder in the picture row and
 * opens the gallery picker. onActivityResult then turns the picked image into a file path, shrinks
 * it with saveImage until it is at most 400000 bytes, shows it in that placeholder and uploads it,
 * keeping the returned URL in img_url. The submit button posts the title, the content, the order
 * id from the launching intent and every URL collected so far. The fields view, count, newpath and
 * progressDialog are shared by the click handler, onActivityResult and the upload callbacks, and
 * they hold only the latest pick's state.
 */
package veltaren.com.duotian.activity;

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

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActWantToShowIndent extends Activity {
    private EditText title_wantToShowIndent;        //标题栏
    private EditText content_wantToShowIndent;      //订单内容栏
    private ImageButton imagebtn_wantToShowIndent_addPicture;       //图片添加按钮
    private Button btn_wantToShowIndent_toShowIndent;               //确定晒单按钮
    private Toolbar toolbar;
    private ImageView view;

    /**
     * Request code given to startActivityForResult and checked in onActivityResult to recognise
     * the gallery result.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 0;

    private LinearLayout ll_wantToShowIndent_showPicture;
    /**
     * Rebuilt after each compression pass so that its length is the size of the newest output
     * file.
     */
    private File newFile;

    /**
     * Source path of the picked image, read from the media store's DATA column.
     */
    private String path = null;
    private String[] pictures;
    private int num = 0;
    private List<File> files = new ArrayList<File>();
    /**
     * Server URLs of uploaded pictures, in upload order; each becomes one indexed fileurl_tmp
     * entry on submit.
     */
    private List<String> img_url = new ArrayList<String>();
    /**
     * Order id from the launching intent's "id" extra, posted back as "id" on submit.
     */
    private String sid;
    private static int current=0;
    /**
     * Created again for each pick and not cancelable, so it stays up until an upload callback or
     * the catch in onActivityResult closes it.
     */
    private ProgressDialog progressDialog;
    /**
     * Path of the latest compressed file; the upload sends it and the success callback deletes it.
     */
    private String newpath;
    /**
     * Picture slots in use, including one still waiting for its pick; reaching 6 hides the add
     * button, and giving a slot back shows it again.
     */
    private int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_want_to_show_indent);
        MyApplication.getInstance().addActivity(this);
        sid=getIntent().getStringExtra("id");
        // init looks views up in the layout just set, and the listeners below use the fields it
        // fills, so it must run between the two.
        init();
        MyToolBar.toolbarShow(ActWantToShowIndent.this,toolbar,false,"我要晒单",true,true);

        imagebtn_wantToShowIndent_addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams imgvwDimens;

                int dimens = 100;
                float density = getResources().getDisplayMetrics().density;
                // 100 dp in pixels: at density 2.0 the placeholder is 200 by 200 px and its left
                // margin is 10 px.
                dimens = (int) (dimens * density);
                // The new placeholder replaces the previous one in the view field; later callbacks
                // fill or remove whichever one is stored there when they run.
                view =new ImageView(ActWantToShowIndent.this);

                // The picker only starts here and its result arrives later through
                // onActivityResult, so the placeholder below is added while still empty.
                getImageFromAlbum();

                imgvwDimens = new RelativeLayout.LayoutParams(dimens, dimens);
                imgvwDimens.setMargins((int)(5 * density), 0, 0, 0);
                imgvwDimens.addRule(RelativeLayout.ALIGN_LEFT);

                view.setLayoutParams(imgvwDimens);
                view.setScaleType(ImageView.ScaleType.FIT_XY);        //缩放图片到填满view，不保持长宽比
                // Counted now, not after the pick. A cancelled or failed pick or a failed upload
                // undoes the count.
                count++;
                // With six slots taken the button is hidden; every undo path in onActivityResult
                // makes it visible again.
                if(count==6){
                    imagebtn_wantToShowIndent_addPicture.setVisibility(View.GONE);
                }
                ll_wantToShowIndent_showPicture.addView(view);
            }
        });

        //确定晒单按钮，并且把图片和文字内容传到服务器
        btn_wantToShowIndent_toShowIndent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each click, so it carries the title, content and URLs as they are at
                // that moment; pictures still uploading are left out.
                RequestParams requestParams = new RequestParams(Path.singleinsert);
                requestParams.addBodyParameter("uid", UserHelper.read(ActWantToShowIndent.this).getUid());
                requestParams.addBodyParameter("id", sid);
                requestParams.addBodyParameter("title", title_wantToShowIndent.getText().toString());
                requestParams.addBodyParameter("content", content_wantToShowIndent.getText().toString());
                // Two uploaded pictures, for example, are sent as fileurl_tmp[0] and
                // fileurl_tmp[1].
                for(int i=0;i<img_url.size();i++){
                    requestParams.addParameter("fileurl_tmp["+i+"]", img_url.get(i));
                }

                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject=new JSONObject(result);

                            String message=null;
                            Log.i("ActWantresult","show = "+result);
                            // The raw text is searched for "status": such a reply has status and
                            // message at the top level, and status 1 closes the screen. Any other
                            // reply is read as an "error" field whose value is itself a JSON
                            // string holding the message.
                            if(result.contains("status")){
                                int status=jsonObject.getInt("status");
                                message=jsonObject.getString("message");
                                if(status==1){
                                    finish();
                                }
                            }else{
                                String error=jsonObject.getString("error");
                                JSONObject errorMsg=new JSONObject(error);
                                message=errorMsg.getString("message");
                                Log.i("info",result);
                            }

                            // Runs for both branches, so the server's message also appears when
                            // the screen is closing.
                            Toast.makeText(ActWantToShowIndent.this,message,Toast.LENGTH_LONG).show();
                        }catch (Exception e){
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

    private void getImageFromAlbum(){
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE);
    }

    //取图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode ==REQUEST_CODE_PICK_IMAGE) {
                    // A null intent or a null Uri counts as a cancelled pick: the placeholder is
                    // removed and the slot is given back.
                    if(data==null){
                        ll_wantToShowIndent_showPicture.removeView(view);
                        imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                        count--;
                        return;
                    }
                    Uri uri = data.getData();

                    if (uri == null) {
                        ll_wantToShowIndent_showPicture.removeView(view);
                        imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                        count--;
                        return;
                    }

                // Shown before the query and compression, which run on this thread, and closed by
                // the upload callbacks or by the catch below.
                progressDialog=new ProgressDialog(this);
                progressDialog.setMessage("图片处理中，请稍候...");
                progressDialog.setTitle("图片处理");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();

                    String[] proj = { MediaStore.Images.Media.DATA };
                    // Asks the media store for the DATA column, which holds the file path behind
                    // the Uri; managedQuery ties the cursor to this activity's lifecycle.
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // The Uri names a single image, so the first row holds its path.
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);

                    //保存压缩图片；保存压缩前图片，压缩后图片；压缩后再判断，再压缩，再保存
                    newpath = saveImage(path);
                    // The first pass writes a new file beside the picked picture, and the picture
                    // itself is never deleted. While the result is over 400000 bytes, each further
                    // pass decodes the previous output with sampling again, so its width and
                    // height keep dropping.
                    newFile=new File(newpath);
                    //如果文件大小大于400000字节就继续压缩保存，循环
                    while (newFile.length()>400000) {
                        Log.i("length",""+new File(newpath).length());
                        // Each pass writes to a new name because saveImage strips every dot of the
                        // file name before adding the extension again. For example, /sdcard/ajpg.jpg
                        // becomes /sdcard/ajpgjpg.jpg. The previous file can therefore be deleted
                        // without touching the new one.
                        String greatPath=newpath;
                        newpath=saveImage(greatPath);
                        newFile=new File(newpath);

                        //删除上一次压缩的图片
                        File deleteFile=new File(greatPath);
                        if(deleteFile.exists()){
                            deleteFile.delete();
                        }
                    }
                    Log.i("msg+imgUrl", Uri.parse(path).toString());

                    // The final compressed file is shown in the placeholder stored by the most
                    // recent click.
                    Bitmap bmp = BitmapFactory.decodeFile(newpath);
                    view.setImageBitmap(bmp);
                    // The upload posts the uid and the compressed file under the field name
                    // Filedata.
                    RequestParams requestParams = new RequestParams(Path.singphotoup);
                    File icon = new File(newpath);
                    requestParams.addBodyParameter("uid", UserHelper.read(this).getUid());
                    requestParams.addBodyParameter("Filedata", icon);
                    // xUtils 3.8 sends a File as a file part only in a multipart body.
                    requestParams.setMultipart(true);
                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Log.i("ActWantresult","result = "+result);
                                JSONObject json=new JSONObject(result);
                                // On status 1 the returned url has its backslashes removed, so
                                // upload\/a.jpg is stored as upload/a.jpg.
                                if(json.getInt("status")==1){
                                        img_url.add(json.getString("url").replace("\\", ""));
                                    Log.i("result","imag_url ="+img_url.toString());

                                    //删除已上传的压缩图片
                                    File file=new File(newpath);
                                    if (file.exists()){
                                        file.delete();
                                    }
                                    // This ends the pick; the placeholder keeps showing the
                                    // decoded bitmap although its file has been deleted.
                                    progressDialog.dismiss();
                                }else{
                                    String message=json.getString("message");
                                    progressDialog.setMessage(message);
                                    // A refused upload leaves the server's message in the dialog
                                    // for about four seconds before the dialog closes.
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
                                    // Then the placeholder and the slot are given back, as for a
                                    // cancelled pick.
                                    ll_wantToShowIndent_showPicture.removeView(view);
                                    imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
                                    count--;
                                    Log.i("ActWant",message);
                                    Toast.makeText(ActWantToShowIndent.this,message,Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that cannot be read is a failed upload.
                                onError(e, false);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A failed request, or a reply that could not be parsed, gives back
                            // the placeholder and the slot and shows a fixed message for about
                            // four seconds.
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
        } catch (Exception e) {
            e.printStackTrace();
            // A picture that cannot be read, such as one with no file path, gives its slot back.
            if (progressDialog != null) {
                // Null only if no pick has yet got as far as creating the dialog.
                progressDialog.dismiss();
            }
            ll_wantToShowIndent_showPicture.removeView(view);
            imagebtn_wantToShowIndent_addPicture.setVisibility(View.VISIBLE);
            count--;
        }
    }

    /**
     * Writes a re-encoded copy of filePath in the same folder and returns its path, or an empty
     * string if any step throws. It is static and uses no activity state.
     */
    public static String saveImage(String filePath) {
        String strfile = "";

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            //首先把options。injuststdecodebounds设为true
            options.inJustDecodeBounds = true;
            // outWidth and outHeight are outputs of decoding and are overwritten;
            // inJustDecodeBounds is set back to false below.
            options.outWidth = 50;
            options.outHeight = 50;
            // These two flags let older Android versions reclaim the decoded pixels under memory
            // pressure; newer versions ignore them.
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Decoding sampled down instead of at full resolution is what makes the file smaller
            // on each pass of the caller's loop.
            options.inSampleSize = 5;
            options.inJustDecodeBounds = false;
            Log.i("path2", filePath);
            // Takes the text after the file name's last dot, "jpg" if it has none. For /sdcard/a.jpg
            // this is "jpg".
            String name = new File(filePath).getName();
            String imageExt = name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "jpg";

            Log.i("path2", filePath);
            // decodeFile returns null for a file it cannot decode, and the compress call on null
            // then throws, so the method returns an empty string.
            Bitmap bm = BitmapFactory.decodeFile(filePath, options);

            // Removes every dot in the file name, so /sdcard/a.jpg becomes /sdcard/ajpg and the
            // output is /sdcard/ajpg.jpg.
            String srcPath =new File(new File(filePath).getParent(), name.replace(".","")).getPath();
            // An existing file with the output name is overwritten, because the stream below opens
            // with append set to false.
            Log.i("path3",srcPath);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(srcPath + "." + imageExt, false));

            Log.i("path",srcPath + "." + imageExt);
            // At quality 100 the size drop comes from the sampling, not from JPEG loss; the bytes
            // are JPEG whatever the extension is.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Set only after compress succeeds, and reset in the catch, so any failure returns an
            // empty string.
            strfile = srcPath + "." + imageExt;
            bos.flush();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            strfile = "";
        }
        return strfile;
    }

    /**
     * Binds each field to its view in the layout that onCreate has just set.
     */
    private void init(){
        toolbar=(Toolbar)findViewById(R.id.custom_toolBar);
        title_wantToShowIndent= (EditText) findViewById(R.id.title_wantToShowIndent);
        content_wantToShowIndent= (EditText) findViewById(R.id.content_wantToShowIndent);
        ll_wantToShowIndent_showPicture= (LinearLayout) findViewById(R.id.ll_wantToShowIndent_showPicture);
        imagebtn_wantToShowIndent_addPicture= (ImageButton) findViewById(R.id.imagebtn_wantToShowIndent_addPicture);
        btn_wantToShowIndent_toShowIndent= (Button) findViewById(R.id.btn_wantToShowIndent_toShowIndent);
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
