/*
 * Parses the "model" extra with Gson into a list of strings before any view work, because the
 * pager adapter reads that list for its page count and pages. The pager opens at "startPosition",
 * or 0 when it is absent, the description comes from "detailsText", and the back icon only
 * finishes. Each page is a plain ImageView filled by PicassoClass and removed when the pager drops
 * it.
 */
package com.wellatro.arkhasamelProvider.views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.PicassoClass;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;

import java.util.List;

/**
 * Full-screen pictures: "model" is a JSON list of image paths, shown one per page from
 * "startPosition", with "detailsText" under them.
 */
public class FullscreenActivity extends AppCompatActivity {
    ViewPager viewPager;
    TextView tvDescription;
    ImageView ivBack;
    private List<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.setLocale(this, new PrefManger(this).getSettingLanguage());
        setContentView(R.layout.activity_fullscreen);
        // The TypeToken keeps the generic List<String> type so Gson builds a list of strings; the
        // extra must be present, since Gson returns null for a null string and getCount reads
        // images.size().
        images = new Gson().fromJson(getIntent().getStringExtra("model"), new TypeToken<List<String>>() {
        }.getType());
        bind();
        init();
        onClicks();
    }

    private void bind() {
        viewPager = findViewById(R.id.view_pager);
        tvDescription = findViewById(R.id.tvDescription);
        ivBack = findViewById(R.id.ivBack);
    }

    private void init() {
        // The adapter is set before setCurrentItem so the pager has pages to move to; ViewPager
        // clamps the position, e.g. with 3 images a startPosition of 5 opens page 2.
        viewPager.setAdapter(new ImagesAdapter());
        viewPager.setCurrentItem(getIntent().getIntExtra("startPosition", 0));
        tvDescription.setText(getIntent().getStringExtra("detailsText"));
    }

    private void onClicks() {
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * One ImageView per path; the page key is the view itself.
     */
    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view for each page; the pager keeps only nearby pages and calls destroyItem
            // for the rest.
            ImageView imageView = new ImageView(FullscreenActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            PicassoClass.setImageForSlider(images.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the key, so comparing identity is
            // enough.
            return view == object;
        }
    }
}
