/*
 * Runs a three-page swipeable intro with a row of bullet dots under it and a skip button that
 * leads to login. onCreate applies the saved language, inflates the layout, hides the system bars
 * and then runs bind, init and onClicks in that order. bind looks up the views and builds the
 * adapter from the page layouts, and init needs those fields. Each page change redraws every dot
 * through addBottomDots.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.SlidingAdapter;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;

public class SlidingActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private SlidingAdapter myViewPagerAdapter;
    private TextView[] dots;
    private int[] layouts;
    private Button btnSkip;
    private TextView tvSkip;
    PrefManger prefManger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_sliding);
        prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());
        Common.hidebars(this);
        bind();
        init();
        onClicks();
    }

    private void bind() {
        prefManger = new PrefManger(this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setClipToPadding(false);
        dotsLayout = findViewById(R.id.layoutDots);
        tvSkip =findViewById(R.id.tvSkip);
        btnSkip =findViewById(R.id.btnSkip);
        layouts = new int[] {
                R.layout.splash_one,
                R.layout.splash_two,
                R.layout.splash_three
        };
        // A limit equal to the page count keeps all three pages alive, so swiping back and forth
        // does not re-inflate them.
        viewPager.setOffscreenPageLimit(layouts.length);
        myViewPagerAdapter = new SlidingAdapter(this, layouts);

    }

    private void init() {
        // Page 0's dot is lit before the adapter is attached, so the indicator is correct on first
        // display.
        addBottomDots(0);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    // Rebuilds the page indicator dots and highlights the current page
    private void addBottomDots(int currentPage) {
        // Each call drops the old dot views and creates new ones, one per page, so the row always
        // matches layouts.length.
        dots = new TextView[layouts.length];
        int activeColor = getResources().getColor(R.color.colorAccent);
        int inactiveColor = getResources().getColor(R.color.sliding_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML bullet entity makes each TextView render as a dot.
            dots[i].setText(Html.fromHtml("&#8226"));
            dots[i].setTextSize(55);
            dots[i].setTextColor(inactiveColor);
            dotsLayout.addView(dots[i]);
        }
        // With no pages the array is empty and indexing it would throw. Otherwise currentPage must
        // be below layouts.length, which ViewPager positions 0 to 2 satisfy.
        if (dots.length > 0)
            dots[currentPage].setTextColor(activeColor);
    }
    /**
     * Only page selection matters here. For example, landing on page 1 rebuilds three grey dots
     * and colours index 1 with the accent.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    private void onClicks() {
        // Marking the language as chosen makes SplashActivity send later launches to login or main
        // instead of the language screen.
        btnSkip.setOnClickListener(view -> {
            Intent send= new  Intent(this ,LoginActivity.class);
            prefManger.setHasSelectLanguage(true);
            // Calling finish before startActivity removes the intro from the back stack.
            send.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(send);
            prefManger.setHasSelectLanguage(true);
        });
    }
}
