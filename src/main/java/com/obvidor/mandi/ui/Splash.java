/*
 * Sets up an AwesomeSplash with a circular background reveal, a wobbling logo and a slogan title
 * that flips in. When the animations end, it opens Home if a cached user exists and Registration
 * otherwise, and closes itself.
 */
package com.obvidor.mandi.ui;

import android.content.Intent;

import com.daimajia.androidanimations.library.Techniques;
import com.obvidor.mandi.R;
import com.obvidor.mandi.communication.db.Cache;
import com.obvidor.mandi.data.UserPojo;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class Splash extends AwesomeSplash {
    @Override
    public void initSplash(ConfigSplash configSplash) {

        configSplash.setBackgroundColor(R.color.white);
        configSplash.setAnimCircularRevealDuration(1500);
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);


        configSplash.setLogoSplash(R.drawable.splash_logo);
        configSplash.setAnimLogoSplashDuration(2000);
        configSplash.setAnimLogoSplashTechnique(Techniques.Wobble);


        configSplash.setTitleSplash(getString(R.string.app_slogan));
        configSplash.setTitleTextColor(R.color.colorPrimary);
        configSplash.setTitleTextSize(25f);
        configSplash.setAnimTitleDuration(2000);
        configSplash.setAnimTitleTechnique(Techniques.FlipInX);
        configSplash.setTitleFont("fonts/Roboto-Bold.ttf");
    }

    @Override
    public void animationsFinished() {
        // The presence of a cached user decides which screen opens next.
        UserPojo userPojo = Cache.INSTANCE.getUserPojo();
        if (userPojo != null) {
            navigateUI(Home.class);
        } else {
            navigateUI(Registration.class);
        }
    }

    public void navigateUI(Class tClass) {
        Intent intent = new Intent(Splash.this, tClass);
        startActivity(intent);
        // Finishing the splash keeps Back on the next screen from returning to it.
        finish();
    }
}
