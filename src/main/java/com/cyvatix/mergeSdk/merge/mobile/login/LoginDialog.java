/*
 * Shows a fullscreen account and password login dialog whose layout and views are looked up by
 * resource name at runtime. Fields are filled from stored credentials and the newest login history
 * entry. A drop-down popup lists saved accounts, newest first, for picking or deleting. Pressing
 * login checks the input, sends it as JSON to SDKVerify.auth6kw and passes the resulting token to
 * absSDK. show() sizes the window from the screen and sets sizeRatio, which every later font size
 * depends on.
 */
package com.cyvatix.mergeSdk.merge.mobile.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.merge.verify.SDKVerify;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener{

	/**
	 * Context used for all resource lookups, preferences and system services.
	 */
	private Context mContext;
	private ImageView close;
	private ImageView arrow;
	private ImageView login;
	private PopupWindow pop;
	private ListView mListView;
	private LinearLayout ly_close;
	private EditText et_account, et_password;
	private String mAccount = "";
	private String mPassword = "";
	private LoginHistoryAdapter mAdapter;
	private ArrayList<LoginInfo> loginList;
	private TextView tv_acc;

	/**
	 * Tracks whether the history popup is currently shown, so the arrow button can toggle it.
	 */
	private boolean isShow = false;
	private int mHeight;
	private int mWidth;
	/**
	 * Font scale factor, zero until show() computes it, so ajustFontSize returns zero before then.
	 */
	protected float sizeRatio;
	
	public LoginDialog(Context context) {
		super(context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		mContext = context;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 全屏设置
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (hasFocus) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String packageName = mContext.getPackageName();
		int layoutId = mContext.getResources()
				.getIdentifier("com_hg6kw_merge_sdk_login", "layout", packageName);
		setContentView(layoutId);
		
		close = findViewById(mContext.getResources()
				.getIdentifier("com_hg6kw_merge_sdk_login_close", "id", packageName));
		arrow = findViewById(mContext.getResources()
				.getIdentifier("com_hg6kw_merge_sdk_login_arrow", "id", packageName));
		login = findViewById(mContext.getResources()
				.getIdentifier("com_hg6kw_merge_sdk_login_enter", "id", packageName));
		et_account = findViewById(mContext.getResources()
				.getIdentifier("com_hg6kw_merge_sdk_login_et_account", "id", packageName));
		et_password = findViewById(mContext.getResources()
				.getIdentifier("com_hg6kw_merge_sdk_login_et_password", "id", packageName));
		et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		//获取旧帐号密码
		mAccount = SDKTools.getStringKeyForValue(mContext, "user");
		// The stored password is kept encrypted and is decrypted before being put into the field.
		mPassword = SDKTools.decryptPwd(SDKTools.getStringKeyForValue(mContext, "pwd"));
		et_account.setText(mAccount);
		if (TextUtils.isEmpty(mAccount)) {
			et_account.setHint("请输入您的账号");
		}
		et_password.setText(mPassword);
		if (TextUtils.isEmpty(mPassword)) {
			et_password.setHint("请输入您的密码");
		}
		
		close.setOnClickListener(this);
		arrow.setOnClickListener(this);
		login.setOnClickListener(this);
		
		// The shared history list must not be null here, since size() is called on it directly.
		loginList = absSDK.getInstance().loginList;
		if(loginList.size()>0){
			// The last entry is the most recent login, so its account becomes the hint.
			LoginInfo loginInfo = loginList.get(loginList.size() - 1);
			if(!TextUtils.isEmpty(loginInfo.getU())){
				et_account.setHint(loginInfo.getU());
			}
			if(!TextUtils.isEmpty(loginInfo.getP())){
				// The regex "." matches every character, so the hint shows one asterisk per
				// password character.
				et_password.setHint(loginInfo.getP().replaceAll(".", "*"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == close){
			dismiss();
		}else if(v == arrow){
			LogUtil.d("clickLoginMore");
			clickLoginMore(et_account,et_password);
		}else if(v == login){
			//开始登录
			mAccount = et_account.getText().toString().trim();
			mPassword = et_password.getText().toString().trim();
			//自己判断checkAccount ，checkPassword
			if(checkAccount(mAccount)&&checkPassword(mPassword)){
				JSONObject data = new JSONObject();
				try {
					data.put("user",mAccount);
					data.put("pwd",mPassword);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The flag is set before auth6kw runs and the token is handed to absSDK, then the
				// dialog closes whatever the token holds.
				absSDK.getInstance().setAccountPwdLogin(true);
				SDKToken sdktoken = SDKVerify.auth6kw(data.toString());
				absSDK.getInstance().onAuthResult(sdktoken);
				dismiss();
			}
		} 
	}
	
	/***
	 * 账号验证
	 */
	public boolean checkAccount(String account) {
		boolean result = true;
		//判断帐号是否为空
		if (TextUtils.isEmpty(account)|| account.length() < 4) {
			absSDK.getInstance().showToast("账号应为4–20个数字，字母或下划线");
			result = false;
		}
		return result;
	}
	
	/***
	 * 密码验证
	 */
	public boolean checkPassword(String password) {
		boolean result = false;
		//判断密码是否为空
		if (TextUtils.isEmpty(password)) {
			absSDK.getInstance().showToast("密码不能为空");
		}else if (password.length() < 6) {
			absSDK.getInstance().showToast("密码应至少为6个字符，区分大小写");
		}else {
			result = true;
		}
		return result;
	}
	
	// 切换账号
	public void clickLoginMore(EditText et_account, EditText et_password) {
		// 切换帐号
		loginList = SDKTools.getLoginListFromSharePreferences(mContext);
		if (loginList != null && loginList.size() >= 1) {
			// The popup is built on the first call, or again after closePopWindow nulls it; later
			// calls only toggle it.
			if (pop == null) {
				if (mAdapter == null) {
					// The adapter is created once and reused across rebuilt popups.
					mAdapter = new LoginHistoryAdapter(et_account, et_password);
				}
				mListView = new ListView(mContext);
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(0xfaffffff);
				// Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the
				// bottom corners are rounded by 15.
				gd.setCornerRadii(new float[] {0,0,0,0,15,15,15,15});
				gd.setStroke(1, 0xffd2d2d2);
				mListView.setBackground(gd);
				mListView.setDivider(new ColorDrawable(0xffc0c3c4));
				mListView.setDividerHeight(1);
				// The popup width matches the account field, so it drops down flush beneath it.
				pop = new PopupWindow(mListView, et_account.getWidth(), LayoutParams.WRAP_CONTENT);
				mListView.setAdapter(mAdapter);
				// A background drawable is set so the outside-touchable setting takes effect.
				pop.setBackgroundDrawable(new ColorDrawable());
				pop.setOutsideTouchable(true);
				pop.showAsDropDown(et_account, 0, 1);
				isShow = true;
			} else {
				if (isShow) {
					pop.dismiss();
					isShow = false;
				} else if (!isShow) {
					pop.showAsDropDown(et_account, 0, 1);
					isShow = true;
				}
			}
		} else {
			LogUtil.e("clickLoginMore=====>" + loginList);
		}
	}

	private LinearLayout createLoginMore(Context context,EditText account_et) {
		// 帐号密码选择控件
		LinearLayout ly = new LinearLayout(context);
		ly.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout ly_text = new LinearLayout(context);
		ly_text.setOrientation(LinearLayout.VERTICAL);
		ly_text.setGravity(Gravity.LEFT | Gravity.CENTER);
		tv_acc = new TextView(context);
		tv_acc.setTextColor(0xc0000000);
		// The font scales with sizeRatio, so rows built before show() would get size zero.
		tv_acc.setTextSize(ajustFontSize(8));
		ly_text.addView(tv_acc);
		ly_close = new LinearLayout(context);
		ly_close.setOrientation(LinearLayout.VERTICAL);
		ly_close.setGravity(Gravity.CENTER);
		ly_close.setWeightSum(4.0f);
		ImageView iv = new ImageView(context);
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_ic_close", "drawable",
						mContext.getPackageName()));
		iv.setImageBitmap(bitmap);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The image takes weight 2 of the container's weight sum 4, so it fills half of the close
		// column's height.
		ly_close.addView(iv, getLayoutParamV(2));

		ly.addView(new View(context), getLayoutParamH(1));
		ly.addView(ly_text, getLayoutParamH(8));
		// The close column is 90 percent of the account field's height.
		ly.addView(ly_close, new LinearLayout.LayoutParams(0, (int) (account_et.getHeight() * 0.9), 2));
		return ly;
	}

	private void closePopWindow() {
		// Nulling pop makes the next arrow click build a fresh popup instead of toggling the old
		// one.
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}
	
	/**
	 * Adapter for the history popup that reads the outer loginList on every call and writes a
	 * picked account into the two given fields.
	 */
	class LoginHistoryAdapter extends BaseAdapter {

		private EditText account_et;
		private EditText password_et;

		public LoginHistoryAdapter(EditText et_account, EditText et_password) {
			this.account_et = et_account;
			this.password_et = et_password;
		}
		@Override
		public int getCount() { return loginList == null?0:loginList.size(); }

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the LoginInfo at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			public TextView account_tv;
			public LinearLayout del_iv;
			
			/**
			 * Gives the row's views the row position as their id.
			 */
			void setId(int position) {
				this.del_iv.setId(position);
				account_tv.setId(position);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// A new row's views are taken from the fields createLoginMore just set.
				convertView = createLoginMore(mContext,account_et);
				holder.del_iv = ly_close;
				holder.account_tv = tv_acc;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder == null) {
				return convertView;
			}

			// 列表倒序显示，最近登录的账号在最上面
			int len = loginList.size()-1;
			if (loginList.get(len-position) == null) {
				return null;
			}

			final String name = loginList.get(len-position).getU();
			final String password = loginList.get(len-position).getP();
			convertView.setId(position);
			holder.setId(position);
			holder.account_tv.setText(name);
			
			holder.account_tv.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// Choosing a row fills both fields with the saved account and password and
					// closes the popup.
					account_et.setText(name);
					password_et.setText(password);
					closePopWindow();
				}
			});
			holder.del_iv.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(mContext).setMessage("您确定要删除： " + name + "的账号信息吗？")
							.setCancelable(false)
							.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// After confirmation the entry is removed by account name; the
									// popup closes if the list becomes empty, otherwise the list
									// is redrawn.
									SDKTools.delete_loginList(mContext, loginList, name);
									if (loginList.isEmpty()) {
										closePopWindow();
									} else {
										mAdapter.notifyDataSetChanged();
									}
								}
							}).setNegativeButton("取消", null).create().show();

				}
			});
			return convertView;
		}
	}
	
	protected LinearLayout.LayoutParams getLayoutParamH(float weightInLine) {
		return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weightInLine);
	}

	protected LinearLayout.LayoutParams getLayoutParamV(float weightInLine) {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weightInLine);
	}
	
	protected float ajustFontSize(float base) {
		return sizeRatio * base;
	}
	
	@Override
	public void show() {
		super.show();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (isLandscape) {
			mHeight = (int) (dm.heightPixels * 0.7);
			mWidth = (int) (mHeight * 1.2);
		} else {
			mWidth = (int) (dm.widthPixels * 0.8);
			mHeight = mWidth;
		}
		// The dialog diagonal in inches, halved. For example, 864 by 864 at 480 dpi gives about
		// 1222 / 480 / 2 ≈ 1.27, so base size 10 becomes about 12.7.
		sizeRatio = (float) Math
				.sqrt(mWidth * mWidth + mHeight * mHeight) / dm.densityDpi / 2;

		LogUtil.e("LoginDialog:dialogWidth = " + mWidth + " , dialogHeight = " + mHeight + " , sizeRatio = " + sizeRatio);

		et_account.setTextSize(ajustFontSize(10));
		et_password.setTextSize(ajustFontSize(10));
		LayoutParams p = getWindow().getAttributes();
		p.width = mWidth;
		p.height = mHeight;
		getWindow().setAttributes(p);
	}
}
