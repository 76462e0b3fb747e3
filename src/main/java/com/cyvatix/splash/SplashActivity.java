/*
 * Decides at launch whether to show a splash image, a one-time privacy consent dialog, or go
 * straight to the game activity. onCreate checks two Configs values in order: first the channel
 * splash flag, then whether the SDK version code is at least 103. When the splash runs, the same
 * version check is made again once the 3-second fade ends, or at once if the image fails to load.
 * showPrivate starts the game straight away if consent is already stored; otherwise it waits until
 * the dialog is dismissed with consent recorded. startGameActivity finishes this activity after
 * launching the next one.
 */
package com.cyvatix.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cyvatix.splash.dialog.PrivateDescDialog;
import com.cyvatix.splash.sputils.Configs;
import com.cyvatix.splash.sputils.ScreenUtils;

import java.io.InputStream;

public class SplashActivity extends Activity {

    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ScreenUtils.adapterCutFullScreen(this);

        super.onCreate(savedInstanceState);
        // A bare ImageView is the whole layout: showSplash fills it with the image, and
        // showPrivate paints it black behind the dialog.
        image = new ImageView(this);
        setContentView(image);

        // Example: with the channel splash off, a version code of 103 leads to showPrivate and 102
        // leads straight to the game.
        if (Configs.getChannelSplash(this)) {
            showSplash();
        } else if (Configs.getSdkVersionCode(this) >= 103) {
            showPrivate();
        } else {
            startGameActivity();
        }
    }

    private void showSplash() {
        Log.e("SampleSplash", "showSplash");
        try {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // If the asset fails to open, the catch makes the same version check as the
            // animation's end.
            InputStream is = getAssets().open("6kw/splash.png");
            Bitmap bmp = BitmapFactory.decodeStream(is);
            // The stream is closed as soon as it is decoded; the bitmap does not depend on it.
            is.close();
            image.setImageBitmap(bmp);
            showAnim(image);
        } catch (Exception e) {
            e.printStackTrace();
            if (Configs.getSdkVersionCode(this) >= 103) {
                showPrivate();
            } else {
                startGameActivity();
            }
        }
    }

    private void showAnim(ImageView image) {
        // Fades from transparent to opaque over 3000 ms. With a repeat count of 0 it plays once,
        // so REVERSE never takes effect.
        AlphaAnimation ani = new AlphaAnimation(0f, 1f);
        ani.setRepeatMode(Animation.REVERSE);
        ani.setRepeatCount(0);
        ani.setDuration(3000);
        image.setAnimation(ani);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("SampleSplash", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("SampleSplash", "onAnimationEnd");
                // On the success path, the end of the fade is the only way out of the splash.
                if (Configs.getSdkVersionCode(SplashActivity.this) >= 103) {
                    showPrivate();
                } else {
                    startGameActivity();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void showPrivate() {
        Log.e("SampleSplash", "showPrivate");
        image.setBackgroundColor(Color.BLACK);
        final PrivateDescDialog descDialog = new PrivateDescDialog(SplashActivity.this);
        // hasShow reads the stored consent flag, so a user who agreed before never sees the dialog
        // again.
        if (!descDialog.hasShow()) {
            descDialog.show();
        } else {
            startGameActivity();
        }
        // Dismissal also happens on "disagree", which stores no flag; the check stops that path
        // from starting the game, and the exit dialog takes over instead.
        descDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (descDialog.hasShow()) {
                    startGameActivity();
                }
            }
        });
    }

    private void startGameActivity() {
        try {
            // The target is loaded by name, so this module compiles without it. If the class is
            // absent, the exception is printed and the splash stays open.
            Class<?> target = Class.forName("org.cocos2dx.javascript.AppActivity");
            Intent intent = new Intent(SplashActivity.this, target);
            startActivity(intent);
            // finish removes the splash from the back stack, so Back does not return to it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
