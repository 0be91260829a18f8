/*
 * Shows a swipeable pager of images whose URLs arrive as a string array extra, opening on the
 * index passed in the intent. Each page is a zoomable PhotoView built on demand by the inner
 * adapter. A non-empty URL is fetched through the shared ImageLoader with a fallback drawable, and
 * an empty one shows that drawable directly.
 */
package com.oblerel.project.base.app.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.widget.WheelViewPager;

import net.tsz.afinal.FinalBitmap;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片显示界面
 */
public class ImageBrowserActivity extends BaseVPBActivity {

    private TextView               mImageTitle;
    private String[]               mImageUrlLists;
    private String[]               mImageTitles;
    private int                    position;
    private FinalBitmap mFB;

    private ImageBrowserAdapter    adapter;

    private ViewPager.OnPageChangeListener   mPagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };



    @Override
    protected void initComponents() {
    	// The URL array sets the page count, one page per entry, empty entries included.
    	mImageUrlLists = getIntent().getStringArrayExtra("image_browser_imgs");
        // The key must be spelled exactly as here; when it is absent the pager opens on index 0.
        position = getIntent().getIntExtra("iamge_browser_id", 0);
        
        WheelViewPager vip_picture = findViewById(R.id.vip_img_browse);
        mImageTitle = findViewById(R.id.txv_pic_title);
        adapter = new ImageBrowserAdapter();
        vip_picture.setAdapter(adapter);
        vip_picture.setOnPageChangeListener(mPagerChangeListener);

         // Called after setAdapter so the pager already knows how many pages exist when it jumps
         // to the start index.
         vip_picture.setCurrentItem(position);
    }
    
	/**
	 * Builds one FinalBitmap on the first call and returns that same instance afterwards, with a
	 * memory cache share of 0.6 and immediate bitmap recycling turned off.
	 */
	public FinalBitmap getFinalBitmap(){
		if(mFB==null){
			mFB = FinalBitmap.create(this);
			mFB.configMemoryCachePercent(0.6f);
			mFB.configRecycleImmediately(false);
		}
		return mFB;
	}

    class ImageBrowserAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrlLists.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
            // change.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView is made for each page; destroyItem takes it out of the container
            // when the pager drops that page.
            PhotoView imvItem = new PhotoView(ImageBrowserActivity.this);
           	if (!StringUtil.isEmpty(mImageUrlLists[position])) {
           		ImageLoader imageloader=ImageLoader.getInstance();
           		imageloader.setDefaultFailImage(R.drawable.banner_default);
           		imageloader.loadUrl(imvItem, mImageUrlLists[position]);
           		
            }else{
            	imvItem.setImageResource(R.drawable.banner_default);
            }
           	
            container.addView(imvItem);
            return imvItem;
        }

    }

    @Override
    protected void initData() {
      
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_image_browser;
    }
}
