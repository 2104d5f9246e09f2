/*
 * Loads server-relative image paths into ImageViews with Picasso, using a shared placeholder.
 */
package com.wellatro.arkhasamelProvider.layers;

import android.widget.ImageView;

import com.wellatro.arkhasamelProvider.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class PicassoClass {



    public static void setImage(String uri , ImageView target){

        String finalUrl = "https://images.example"+uri;
        // fit() waits until the target has been measured, then centerCrop fills the view and crops
        // the overflow; both callbacks only log.
        Picasso.get()
                .load(finalUrl)

                .placeholder(R.drawable.placeholder_new)
                .fit()
                .centerCrop()
                .into(target, new Callback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.log("Picasso" , "onSuccess");
                    }

                    @Override
                    public void onError(Exception e) {
                        AppLogger.log("Picasso" , "onError "+e.getMessage());

                    }
                });
    }

    /**
     * Slider images use centerInside, so the whole picture stays visible and is letterboxed rather
     * than cropped.
     */
    public static void setImageForSlider(String uri , ImageView target){

        final String finalUrl = "https://images.example"+uri;

        AppLogger.log("finalUrl" , finalUrl);
        // Try the cache first, fall back to the network on failure.
        Picasso.get().load(finalUrl).networkPolicy(NetworkPolicy.OFFLINE).
                fit().centerInside().placeholder(R.drawable.placeholder_new).into(target, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                // Runs when the image is not in Picasso's cache; this second request goes to the
                // network, and its result is not reported.
                Picasso.get().load(finalUrl).placeholder(R.drawable.placeholder_new).fit().centerInside().into(target);


            }
        });

    }

}
