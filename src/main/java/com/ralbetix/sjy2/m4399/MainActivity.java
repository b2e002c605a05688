/*
 * Android entry activity that hosts the libGDX game. onCreate requests any missing runtime
 * permissions and then starts MyGame with this activity, so game code can call back into it to
 * open the ad, gift-code and about activities.
 */
package com.ralbetix.sjy2.m4399;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class MainActivity extends AndroidApplication {
	TTRewardVideoAd mttRewardVideoAd;
	TTAdNative mTTAdNative;
	AdSlot adSlot1;
	AdSlot adSlot2;

	String [] allpermissions=new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.SEND_SMS,Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE};

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The request is asynchronous, so the game is initialized without waiting for the user's
		// answer.
		applypermission();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		initialize(new MyGame(this), config);
	}
		public void applypermission(){
		// Runtime permissions exist only from API 23. If any one permission is missing, the whole
		// list is requested at once with request code 1.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
			boolean isneedrequest=false;
			for(int i = 0;i<allpermissions.length;i++) {
				if (ContextCompat.checkSelfPermission(getApplicationContext(),allpermissions[i]) != PackageManager.PERMISSION_GRANTED) {
					isneedrequest = true;
				}
			}
			if(isneedrequest){
				ActivityCompat.requestPermissions(this, allpermissions,1);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Shows one toast per permission, naming it and whether it was granted.
		for(int i=0;i<grantResults.length;i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, permissions[i]+"已授权", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, permissions[i]+"拒绝授权", Toast.LENGTH_SHORT).show();
			}
		}
	}

	void addAd(String name){
		Intent intent = new Intent();
		intent.setClass(MainActivity.this,runActivity.class);
		Bundle bundle = new Bundle();
		// The caller's name is passed to the started activity as the "name" extra.
		bundle.putString("name",name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	void addGiftCodeActivity(String name){
		Intent intent = new Intent();
		intent.setClass(MainActivity.this,giftCodeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("name",name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	void addAbout(){
		Intent intent0 = new Intent();
		intent0.setClass(MainActivity.this, AboutActivity.class);
		// Started with request code 1, but this class does not override onActivityResult.
		startActivityForResult(intent0, 1);
	}
}
