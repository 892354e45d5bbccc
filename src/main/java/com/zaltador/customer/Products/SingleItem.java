/*
 * Displays the image named by the image1 Intent extra in a ViewPager through SlidingImage_Adapter,
 * with a CirclePageIndicator, and the up arrow returns to the previous screen. onCreate builds a
 * one-element urls array before calling init. init sizes NUM_PAGES from that array and wires the
 * indicator so that swipes keep currentPage in step.
 */
package com.zaltador.customer.Products;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zaltador.customer.R;
import com.viewpagerindicator.CirclePageIndicator;

public class SingleItem extends AppCompatActivity {
    String Image1,Image2,Image3,Image1s,Image2s,Image3s;

    /**
     * The static fields are shared by every instance, so a second SingleItem overwrites the page
     * state of the first.
     */
    private ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_item);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Image1=getIntent().getStringExtra("image1");
        urls= new String[]{Image1};
        init();
    }

    private void init() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(SingleItem.this,urls ));
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        // Converts dp to pixels: on a screen with density 2.0, the radius set below is 5 * 2.0 =
        // 10 px.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setRadius(5 * density);
        NUM_PAGES =urls.length;
        // Page-advance step; never scheduled
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before advancing. With NUM_PAGES 1, currentPage 0 shows page 0 and then
                // becomes 1, so the next run resets it to 0 and shows page 0 again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not just home, goes back; returning true marks the selection as handled.
        onBackPressed();
        return true;
    }
}
