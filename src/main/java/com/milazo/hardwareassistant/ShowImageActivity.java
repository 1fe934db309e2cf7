/*
 * Shows remote images in a swipeable pager. onCreate reads a URL list and a starting index from
 * the launching intent's extras. init() finds the views, and initViewPager() builds one
 * NetworkImageView per URL, all sharing one Volley ImageLoader backed by a small in-memory cache.
 * A single click listener drives the download flow: the download icon opens a confirm prompt, and
 * confirming starts a DownloadTask and opens a dialog whose button cancels it. The request queue
 * created in onCreate must exist before initViewPager runs, and onDestroy stops it.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.lib.DownloadTask;

import java.util.ArrayList;

public class ShowImageActivity extends BaseActivity {
    private ViewPager viewpager;
    private ArrayList<String> imgUrlList;
    private ArrayList<View> imgList;
    private int index = 0;
    private RequestQueue requestQueue;
    private ImageView downimg;
    private DownloadTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_showimg);
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.show();

        Bundle bundle = getIntent().getExtras();
        // The "list" extra must be present; its order sets the page order, and the download path
        // looks up this same list by the pager's current item.
        imgUrlList = bundle.getStringArrayList("list");
        index = bundle.getInt("index", 0);

        requestQueue = Volley.newRequestQueue(this);

        // init() has to run first so that viewpager is set when initViewPager gives it an adapter.
        init();
        initViewPager(imgUrlList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends processing of any image requests still waiting once the activity
        // is gone.
        requestQueue.stop();
    }

    public void init() {
        viewpager = (ViewPager) findViewById(R.id.showimg_viewpager);
        downimg = (ImageView) findViewById(R.id.showimg_down);
        downimg.setOnClickListener(clickListener);
    }

    /**
     * One listener serves the download icon and every dialog button, telling them apart by view
     * identity. That is why each dialog's buttons are registered with it again each time the
     * dialog is shown.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(downimg)) {
                showNoticeDialog();
                noticeDialog_title.setText(R.string.jpg_notice);
                noticeDialog_confirm.setOnClickListener(clickListener);
                noticeDialog_cancel.setOnClickListener(clickListener);
            }
            else if (v.equals(noticeDialog_confirm)) {
                String title = noticeDialog_title.getText().toString();
                // The title check ties this confirm branch to the download prompt; a confirm under
                // any other title just closes the dialog.
                if (title.equals(ShowImageActivity.this.getResources().getString(R.string.jpg_notice))) {
                    showNoticeDialogSingle();
                    noticeDialogSingle_btn.setOnClickListener(clickListener);

                    String url = imgUrlList.get(viewpager.getCurrentItem());
                    // the extension comes from the last path segment only
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    task = new DownloadTask(ShowImageActivity.this);
                    // The saved name is the current time in milliseconds plus the original
                    // extension. A URL ending in photo.png gives the name "photo.png" and a file
                    // such as <millis>.png, while a name with no dot gets no extension.
                    task.execute(url, String.valueOf(System.currentTimeMillis()) + (name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."))));
                }

                // This also runs after a matching confirm, so the prompt always closes while the
                // single-button dialog stays up during the download.
                cancelNoticeDialog();
            }
            else if (v.equals(noticeDialog_cancel)) {
                cancelNoticeDialog();
            }
            else if (v.equals(noticeDialogSingle_btn)) {
                if (task != null && !task.isCancelled()) {
                    // Passing true lets cancel interrupt the running worker; the dialog closes
                    // whether or not a task was active.
                    task.cancel(true);
                }
                cancelNoticeDialogSingle();
            }
        }
    };

    public void initViewPager(ArrayList<String> urlList) {
        imgList = new ArrayList<View>();
        // With the default size rule each bitmap counts as 1, so the cache holds at most 20
        // decoded images and evicts the least recently used first.
        LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);

        ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
            @Override
            public void putBitmap(String key, Bitmap value) {
                lruCache.put(key, value);
            }

            @Override
            public Bitmap getBitmap(String key) {
                return lruCache.get(key);
            }
        };

        ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
        // Every page's view is created here, one per URL, so the adapter only attaches and
        // detaches these fixed instances.
        for (int i = 0; i < urlList.size(); i++) {
            NetworkImageView image = new NetworkImageView(this);
            image.setImageUrl(urlList.get(i), imageLoader);
            imgList.add(image);
        }

        viewpager.setAdapter(pagerAdapter);
        // This is set after the adapter exists so the pager has items to select; an index of 2
        // opens on the third image.
        viewpager.setCurrentItem(index);
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imgList.size();
        }

        // Removes the page's view but keeps it in imgList, so scrolling back reattaches the same
        // instance.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imgList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imgList.get(position), 0);
            return imgList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    };
}
