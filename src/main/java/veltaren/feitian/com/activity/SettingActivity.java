/*
 * Runs the settings screen. It loads the user's name and avatar from the user-info endpoint and
 * lets the user replace the avatar from the camera or the photo picker. It also opens the nickname
 * editor and four other screens, shares through the Umeng social SDK, and logs out. An avatar
 * change goes from the panel's list click through startActivityForResult to onActivityResult,
 * which shrinks the image with saveImage until it is at most 400000 bytes and posts it as
 * multipart. The fields path, newpath, newFile and dialog are shared between onActivityResult and
 * the asynchronous upload callbacks. Sharing goes from the lnly1 click to the popFenxiang popup,
 * whose item listener configures mController and calls shareToPlatform.
 */
package veltaren.feitian.com.activity;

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
	private WebView webView;
	private File newFile;
	/**
	 * Request code for the camera capture, matched by the xiangji case in onActivityResult.
	 */
	private final int xiangji = 3;
	/**
	 * Request code for the photo-picker intent, matched by the xiangce case in onActivityResult.
	 */
	private final int xiangce = 2;
	private WebView mwebView;
	private Toolbar toolbar;
	private View blank;
	private LinearLayout lnly1,help,open,question,xieyi;
	/**
	 * path holds the picked original image, and newpath holds the newest compressed copy; the
	 * upload callbacks read newpath again when they run.
	 */
	private String path,newpath = null;
	private popFenxiang popfenxiang;
	private ImageView igclose;
	private RelativeLayout Setting_rel_paizhao;
	private TextView nicky_tv;
	private RelativeLayout rl_setting_nickName, rl_setting_avatar;
     
	/**
	 * Built once per activity instance from the thread's CPU time, so every camera capture in one
	 * instance writes to this same fixed path under /mnt/sdcard/.
	 */
	final private File sdcardTempFile = new File("/mnt/sdcard/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".png");

	final UMSocialService mControllerSms = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	String appID = "YOUR_WECHAT_APP_ID";
	String appSecret = "YOUR_WECHAT_APP_SECRET";
	private ImageView touxiang_iv;
	private Button btn_setting_exit;
	private ListView Setting_rel_paizhao_lv;
	/**
	 * Row labels (take photo, from album, cancel) in the order onItemClick expects, positions 0, 1
	 * and 2.
	 */
	private String[] strlv = { "拍照", "从相册中获取","取消" };
	private GridView gdv;
	private relAdapter adapter;
	/**
	 * Registers both the chat handler and the circle handler with the SDK, then sets a circle
	 * share card as mController's media; the OICListener case 2 relies on this before posting a
	 * WEIXIN share.
	 */
	private void addWeiXin() {
		UMWXHandler wxHandler = new UMWXHandler(SettingActivity.this,
				appID, appSecret);
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(
				SettingActivity.this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("朋友圈");
		circleMedia.setTitle("飞天夺宝");
	UMImage image = null;
		// A stored image value starting with "http" is used as a full URL, and any other value is
		// taken as relative and prefixed with Path.picture. A value shorter than four characters
		// makes substring throw.
		if (UserHelper.read(SettingActivity.this).getImg().substring(0, 4).equals("http")) {
			 image = new UMImage(this, UserHelper.read(
					SettingActivity.this).getImg());
		} else {
			image = new UMImage(this, Path.picture
					+ UserHelper.read(SettingActivity.this).getImg());
		}
		if (null != image) {

			circleMedia.setShareImage(image);
		}

		mController.setShareMedia(circleMedia);

	}
	
	/**
	 * Builds the same handlers and circle share card as addWeiXin.
	 */
	private void addPengYou() {
		UMWXHandler wxHandler = new UMWXHandler(SettingActivity.this,
				appID, appSecret);
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(
				SettingActivity.this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("朋友圈");
		circleMedia.setTitle("飞天夺宝");
		UMImage image = null;
		if (UserHelper.read(SettingActivity.this).getImg().substring(0, 4).equals("http")) {
			image = new UMImage(this, UserHelper.read(
					SettingActivity.this).getImg());
		} else {
			image = new UMImage(this, Path.picture
					+ UserHelper.read(SettingActivity.this).getImg());
		}
		if (null != image) {

			circleMedia.setShareImage(image);
		}

		mController.setShareMedia(circleMedia);

	}
	
	
	
	/**
	 * Posts the share with a listener whose callbacks are empty, so neither success nor the status
	 * code reaches this screen.
	 */
	private void shareToPlatform(UMSocialService controller, SHARE_MEDIA platform) {
		controller.postShare(this, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platfrom, int stCode,
					SocializeEntity arg2) {
			}
		});
	}

	/**
	 * Runs on every return to the screen, so the name refreshes after other screens close; this
	 * request and the one in onCreate both write nicky_tv, and whichever response arrives last
	 * wins.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		RequestParams param = new RequestParams(Path.userxinxi);
		param.addBodyParameter("uid", UserHelper.read(SettingActivity.this).getUid());

		x.http().post(param, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonA = new JSONObject(result);
					// userxinxi is read as a string and then parsed again as an object, and the
					// status field is not checked here.
					String str = jsonA.getString("userxinxi");
					JSONObject jsonxinxi = new JSONObject(str);
					// Falls back to the mobile number when the username is empty, so the row never
					// shows blank for a user without a name.
					if (TextUtils.isEmpty(jsonxinxi.getString("username"))) {
						nicky_tv.setText(jsonxinxi.getString("mobile"));
					} else {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("msg", requestCode + "");
		Log.i("msg", resultCode + "");

		nicky_tv.setText(SharedPrefHelper.getString(SettingActivity.this,
				"nicky", ""));
		
		Setting_rel_paizhao.setVisibility(View.GONE);

		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// Only a share that registered an SSO handler, such as the SinaSsoHandler in OICListener
		// case 0, has a handler here, which receives the authorization result.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		switch (requestCode) { // 得到Intent的请求码
		case xiangce:
			try {
				// A cancelled pick returns null data, so this throws before DialogShow runs; the
				// catch below then dismisses only a dialog left by an earlier upload.
				Uri uri = data.getData();
				DialogShow();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Looks up the file-system path of the picked content URI through the MediaStore
				// DATA column, because saveImage and the upload both work on file paths.
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				path = actualimagecursor.getString(actual_image_column_index);// 原来的图片地址
				newpath = saveImage(path);// 压缩后的图片地址
				newFile = new File(newpath);// 将压缩后的图片封装成文件
				// 判断压缩后的图片的大小，如果超过400000字节的话，就再次压缩
				while (newFile.length() > 400000) {// 压缩
					Log.i("length", new File(newpath).length() + "");
					String oldPath = newpath;
					newpath = saveImage(oldPath);
					newFile = new File(newpath);
					File file = new File(oldPath);// 再将上面压缩的图片封装成文件
					if (file.exists()) {
						file.delete();// 删除该文件
					}
				}
				if (TextUtils.isEmpty(newpath)) {
					throw new FileNotFoundException(path);
				}
				// Decoded before the upload so the new avatar appears at once, whatever the server
				// answers.
				Bitmap bmp = BitmapFactory.decodeFile(newpath);
				Log.i("length",  "length = "+new File(newpath).length());
				RequestParams param = new RequestParams(
						Path.imgmove);
				param.addBodyParameter("key", UserHelper.read(SettingActivity.this)
						.getKey());
				param.addBodyParameter("uid", UserHelper.read(SettingActivity.this)
						.getUid());
				param.addBodyParameter("Filedata", new File(newpath));
				// xUtils 3.8 sends a File as a file part only in a multipart body.
				param.setMultipart(true);
				x.http().post(param, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						Log.i("error_", "result = " + result);
						try {
							JSONObject json = new JSONObject(result);
						if (json.getInt("status") == 1) {
							
						dialog.dismiss();
						}else{
							dialog.setMessage(json.getString("message"));
							dialog.setCancelable(true);
							   new Thread(new Runnable(){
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
							Toast.makeText(SettingActivity.this, json.getString("message"),Toast.LENGTH_SHORT).show();
						FiveFragment.flag_touxiang=true;
						File f = new File(newpath);
						if(f.exists()){
					
						 f.delete();     
						}
						
						}catch (JSONException e) {
						// A body that fails to parse as the usual object is tried as an error
						// wrapper whose "error" field holds a JSON string with a "msg"; if that
						// fails too, the dialog is closed at once.
						String error = null;
							try {
								error = new JSONObject(result).getString("error");
								dialog.setMessage(new JSONObject(error).getString("msg"));
								dialog.setCancelable(true);
								   new Thread(new Runnable(){
										public void run() {
											try {
												Thread.sleep(4000);
												dialog.dismiss();
											} catch (InterruptedException e) {
												e.printStackTrace();
												}
											}
									}).start();
								
							} catch (JSONException e2) {
								e2.printStackTrace();
								dialog.dismiss();
							}
							
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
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
			case xiangji:
				// A cancelled camera leaves the file of an earlier capture in place.
				if (resultCode != RESULT_OK) {
					break;
				}
				try {
					// Copies the capture into the media store before compressing it; the returned
					// URI is only logged.
					Uri xiangji_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),  sdcardTempFile.getAbsolutePath(), null, null));
					Log.i("path", xiangji_uri.getPath());
					DialogShow();
					FileInputStream fin = new FileInputStream(new File(sdcardTempFile.getAbsolutePath()));
					Log.i("size1",fin.available()+"");
					
					// Compresses the temp capture with the same shrinking loop as the album case,
					// leaving the temp file itself in place.
					newpath = saveImage(sdcardTempFile.getAbsolutePath());// 压缩后的图片地址
					newFile = new File(newpath);// 将压缩后的图片封装成文件
					// 判断压缩后的图片的大小，如果超过400000字节的话，就再次压缩
					while (newFile.length() > 400000) {// 压缩
						Log.i("length", new File(newpath).length() + "");
						String oldPath = newpath;
						newpath = saveImage(oldPath);
						newFile = new File(newpath);
						File file = new File(oldPath);// 再将上面压缩的图片封装成文件
						if (file.exists()) {
							file.delete();// 删除该文件
						}
					}
					if (TextUtils.isEmpty(newpath)) {
						throw new FileNotFoundException(sdcardTempFile.getAbsolutePath());
					}
				Bitmap bmp = BitmapFactory.decodeFile(newpath);
				
				RequestParams param = new RequestParams(Path.imgmove);
				param.addBodyParameter("key", UserHelper.read(SettingActivity.this).getKey());
				param.addBodyParameter("uid",  UserHelper.read(SettingActivity.this).getUid());
				param.addBodyParameter("Filedata", new File(newpath));
				param.setMultipart(true);
				x.http().post(param, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						Log.i("result", "result = " + result);
						try {
							JSONObject json = new JSONObject(result);
							// Matches the album callback, except that a failed status sets the
							// dialog title rather than its message, and an unparsable body just
							// closes the dialog.
							if (json.getInt("status") == 1) {
								dialog.dismiss();
							}else{
								dialog.setTitle(json.getString("message"));
								dialog.setCancelable(true);
								   new Thread(new Runnable(){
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
							Toast.makeText(SettingActivity.this, json.getString("message"),Toast.LENGTH_SHORT).show();
							FiveFragment.flag_touxiang=true;
							File f = new File(newpath);
							if(f.exists()){
							f.delete();		
							}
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

				touxiang_iv.setImageBitmap(bmp);
			} catch (Exception e) {

				// 异常信息处理

				e.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			break;
		}
		// The nickname editor is started with request code 10 and is matched here on the result
		// code, reading the new name from the "nike" bundle's "nikey" key; this expects data to be
		// non-null.
		if (resultCode == 10) { // 返回到主页面，显示得到的昵称
			Log.i("msg", "result");
			Bundle bl = data.getBundleExtra("nike");
			String str = bl.getString("nikey");
			nicky_tv.setText(str);
		}
	}
/**
 * Shared by both upload paths and their callbacks; each DialogShow call replaces it, so callbacks
 * dismiss whichever dialog is current.
 */
private ProgressDialog dialog;
	/**
	 * Shows a fresh non-cancelable spinner, so the user cannot leave it until a callback makes it
	 * cancelable or dismisses it.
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
		File file = new File("xiangji_uri");
		return file;
	}

	/**
	 * 压缩图片并另存为新文件，返回新文件的路径 @param spath 表示图片的路径
	 */
	public static String saveImage(String spath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.outWidth = 50;
			options.outHeight = 50;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = 5;
			options.inJustDecodeBounds = false;
			Log.i("path2", spath);
			// Takes the text between the first and second dot of the file name as the suffix, then
			// drops every dot from the file name. For "/a/b.png" the output is "/a/bpng.png", and a
			// second pass gives "/a/bpngpng.png". Each pass therefore writes a new file rather than
			// overwriting its input. A name with no dot throws here, and the method returns "".
			String name = new File(spath).getName();
			String houzui = name.split("\\.")[1];
			Log.i("path2", spath);
			Bitmap map = BitmapFactory.decodeFile(spath, options);
			String newName = spath.substring(0, spath.length() - name.length()) + name.replace(".", "");
			Log.i("path3", newName);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(newName + "." + houzui, false));
			Log.i("path", newName + "." + houzui);
			map.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			String path = newName + "." + houzui;
			bos.flush();
			bos.close();

			return path;
		} catch (Exception e) {

			e.printStackTrace();
		}

		return "";

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// A local variable, not the field, so the default share text and image set here go to this
		// local reference.
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		mController.setShareContent("飞天夺宝");
		mController.setShareMedia(new UMImage(SettingActivity.this, UserHelper
				.read(SettingActivity.this).getImg()));
		// Passes this activity to the application object, which the exit button later calls.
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
						
						
						Intent inent = new Intent(SettingActivity.this,ActHelp.class);
						startActivity(inent);
					}
				});
		question.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
				Intent inent = new Intent(SettingActivity.this,ActQuestion.class);
				startActivity(inent);
			}
		});
		xieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inent = new Intent(SettingActivity.this,ActXieyi.class);
				startActivity(inent);
			}
		});
		open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inent = new Intent(SettingActivity.this,ActOpen.class);
				startActivity(inent);
			}
		});
		// Shows the panel with the photo list hidden and creates the share popup once, reusing it
		// on later clicks; OICListener receives its item clicks.
		lnly1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Log.i("msg", "goshowpop");
						Setting_rel_paizhao.setVisibility(View.VISIBLE);
						Setting_rel_paizhao_lv.setVisibility(View.GONE);
						if (popfenxiang == null) {
							popfenxiang = new popFenxiang(SettingActivity.this,
									OICListener);
						}

						popfenxiang.showAsDropDown(blank);

					}
				});
		
		Setting_rel_paizhao_lv = (ListView) findViewById(R.id.Setting_rel_paizhao_lv);
		
		Intent  fenxiangIntent = getIntent();
		adapter = new relAdapter();
		gdv = (GridView) findViewById(R.id.gdv);
		igclose = (ImageView) findViewById(R.id.igclose);
		btn_setting_exit = (Button) findViewById(R.id.btn_setting_exit);
		rl_setting_nickName = (RelativeLayout) findViewById(R.id.rl_setting_nickName);
		rl_setting_avatar = (RelativeLayout) findViewById(R.id.rl_setting_avatar);
		Setting_rel_paizhao = (RelativeLayout) findViewById(R.id.Setting_rel_paizhao);
		touxiang_iv = (ImageView) findViewById(R.id.img_icon);
		nicky_tv = (TextView) findViewById(R.id.nicky_tv);
		
		// A caller that asks for sharing ("fenxiang" = true) gets the panel with the photo list
		// hidden.
		if (fenxiangIntent.getBooleanExtra("fenxiang", false)) {
			Setting_rel_paizhao.setVisibility(View.VISIBLE);
			Setting_rel_paizhao_lv.setVisibility(View.GONE);
		}
		RequestParams paramss = new RequestParams(Path.userxinxi);
		paramss.addBodyParameter("uid",  UserHelper.read(SettingActivity.this).getUid());
		x.http().post(paramss, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("status") == 1) {
						Log.i("haha", result);
						JSONObject jsonB = json.getJSONObject("userxinxi");
						nicky_tv.setText(jsonB.getString("username"));
						String url = Path.picture + jsonB.getString("img");
						x.image().bind(touxiang_iv, url);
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
		// Resets the adapter and item listener on every click; the listener's positions map onto
		// the strlv labels.
		rl_setting_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Setting_rel_paizhao.setVisibility(View.VISIBLE);
				Setting_rel_paizhao_lv.setVisibility(View.VISIBLE);
			
				Setting_rel_paizhao_lv.setAdapter(adapter);
				Setting_rel_paizhao_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {

						case 0:
							Intent intent_xiangji = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera write the full image to
							// sdcardTempFile, which the xiangji case reads; no bitmap is taken
							// from the returned intent.
							Uri u = Uri.fromFile(sdcardTempFile);
							intent_xiangji.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
							intent_xiangji.putExtra(MediaStore.EXTRA_OUTPUT, u);
							intent_xiangji.putExtra("return-data", true);  
							startActivityForResult(intent_xiangji,xiangji);
							break;
						case 1:
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							startActivityForResult(intent, xiangce);
							
							// 结果在onActivityResult中获取相册中的图片
							break;	
						case 2:
							// Cancel hides only the list, so the panel stays visible until
							// onActivityResult or another click changes it.
							Setting_rel_paizhao_lv.setVisibility(View.GONE);
								break;
						}
					}
				});
			}
		});

		rl_setting_nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it = new Intent(SettingActivity.this,
						ActModifyNicky.class);
				Bundle bl = new Bundle();
				// Goes through the override below with request code 10; onActivityResult reads the
				// new name when the editor returns result code 10.
				startActivityForResult(it, 10, bl);
			}

		});

		btn_setting_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the stored login preferences with a synchronous commit before starting
				// MainActivity, then asks the application object to exit.
				SharedPreferences settings = getSharedPreferences("user_duobao",
						MODE_PRIVATE);
				settings.edit().clear().commit();
				Intent it = new Intent(SettingActivity.this, MainActivity.class);
				startActivity(it);
				MyApplication.getInstance().exit();

			}
		});

		MyToolBar.toolbarShow(this, toolbar, false, "设置", true, true);
	}

	
	
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		switch (requestCode) {
		case 0:
			options.getString("nikey", UserHelper.read(SettingActivity.this).getUsername());
			break;

		}

	}

	/**
	 * Lists the three strlv labels and inflates a new row on each getView call without reusing
	 * convertView; getItem and getItemId return fixed values that no caller here uses.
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
			View v = View.inflate(SettingActivity.this, R.layout.item_photo,
					null);
			TextView tv = (TextView) v.findViewById(R.id.iteme_paizhao_lv);
			tv.setText(strlv[position]);
			return v;
		}

	}

	/**
	 * Popup positions 0 to 3 share to SHARE_MEDIA SINA, QZONE, WEIXIN and WEIXIN_CIRCLE in that
	 * order, each setting up its handler and content on mController before calling
	 * shareToPlatform.
	 */
	AdapterView.OnItemClickListener OICListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {

			case 0:
				mController.setShareContent("飞天夺宝新浪微博");
				mController.setShareMedia(new UMImage(SettingActivity.this,
						"http://www.umeng.com/images/pic/banner_module_social.png"));
				// Registering this handler on the config lets onActivityResult find it by request
				// code and pass the authorization result back.
				mController.getConfig().setSsoHandler(
						new SinaSsoHandler(SettingActivity.this));

				shareToPlatform(mController, SHARE_MEDIA.SINA);
				break;

			case 1:
				String qAppID = "YOUR_QQ_APP_ID";
				String qAppKey = "YOUR_QQ_APP_KEY";
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
						SettingActivity.this, qAppID, qAppKey);
				qZoneSsoHandler.addToSocialSDK();
				shareToPlatform(mController, SHARE_MEDIA.QZONE);
				break;
			case 2:
				addWeiXin();
				shareToPlatform(mController, SHARE_MEDIA.WEIXIN);
				break;
			// Builds the circle handler and card inline, choosing the image the same way as
			// addWeiXin, then posts to WEIXIN_CIRCLE.
			case 3:
				UMWXHandler wxCircleHandler = new UMWXHandler(
						SettingActivity.this, appID, appSecret);
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent("朋友圈");// 设置朋友圈分享的内容
				circleMedia.setTitle("飞天夺宝");// 设置朋友圈title

				UMImage image = null;
				if (UserHelper.read(SettingActivity.this).getImg().substring(0, 4).equals("http")) {
					image = new UMImage(SettingActivity.this, UserHelper.read(
							SettingActivity.this).getImg());
				} else {
					image = new UMImage(SettingActivity.this, Path.picture
							+ UserHelper.read(SettingActivity.this).getImg());
				}
				if (null != image) {
					circleMedia.setShareImage(image);
				}
				mController.setShareMedia(circleMedia);
				shareToPlatform(mController, SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			}
		}
	};

}
