/*
 * Supplies ViewPager pages from an array of image URLs. Each page is a new ImageView whose bitmap
 * Glide loads; it is added to the container in instantiateItem, removed in destroyItem, and the
 * view itself is used as the page key.
 */
package com.zaltador.customer.Products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaltador.customer.R;

/**
 * Pages of SingleItem's pager: one ImageView a URL.
 */
public class SlidingImage_Adapter extends PagerAdapter {
    private Context context;
    private String[] urls;

    public SlidingImage_Adapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // One page per URL, so an empty array gives a pager with no pages.
        return urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_noimage)
                .error(R.drawable.ic_noimage);
        Glide.with(context).asBitmap().load(urls[position]).apply(options).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the very ImageView it added, so the key and
        // the view are one object.
        return view == object;
    }
}
