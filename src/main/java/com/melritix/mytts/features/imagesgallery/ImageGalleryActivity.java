package com.melritix.mytts.features.imagesgallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen gallery of photos (car, tyre and service-centre pages): one zoomable page per URL, swiped through,
 * with "n of count" in the toolbar.
 */
public class ImageGalleryActivity extends AppCompatActivity {

    private static final String EXTRA_IMAGES = "extra_images";

    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private List<String> mImages;

    public static void start(Context context, ArrayList<String> images) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_gallery);
        mToolbar = findViewById(R.id.toolbar);
        mViewPager = findViewById(R.id.viewPager);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        mViewPager.setAdapter(new ImageGalleryPagerAdapter(mImages));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCounter(position);
            }
        });
        setCounter(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setCounter(int position) {
        getSupportActionBar().setTitle(getString(R.string.image_gallery_counter, position + 1, mImages.size()));
    }
}
