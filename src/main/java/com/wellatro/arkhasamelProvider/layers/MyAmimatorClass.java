/*
 * Plays the R.anim.shake animation on a given view.
 */
package com.wellatro.arkhasamelProvider.layers;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wellatro.arkhasamelProvider.R;

public class MyAmimatorClass {

    /**
     * The animation is reloaded from resources on every call and starts immediately on the view.
     */
    public static void ShakeAnimator(Context c , View view){

        Animation shake = AnimationUtils.loadAnimation(c, R.anim.shake);
        view.startAnimation(shake);
    }
}
