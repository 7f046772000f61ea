/*
 * Feeds a ViewPager from a fixed list of ImageViews, each tagged with its AdContent. Each time a
 * page is instantiated, it starts loading that ad's image into the page.
 */
package tv.brivato.android.components.ad.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.model.ad.AdContent;

public class AdPagerAdapter extends PagerAdapter {

  private Context context;
  private List<ImageView> images;
  private ImageLoader imageLoader = ImageLoader
      .getInstance();

  /**
   * The list is copied, so later changes to the caller's list do not change the page count.
   */
  public AdPagerAdapter(List<ImageView> imageViews, Context context) {
    images = new ArrayList<ImageView>();
    images.addAll(imageViews);
    this.context = context;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    // Positions beyond the list are ignored rather than throwing.
    if (position < images.size()) {
      ((ViewPager) container).removeView(images.get(position));
    }
  }

  @Override
  public int getCount() {
    return images.size();
  }

  @Override
  public Object instantiateItem(View container, int position) {
    ImageView imageView = images.get(position);
    // Each ImageView's tag must be an AdContent, or this cast fails.
    AdContent currentAd = (AdContent) imageView.getTag();
    // A new download starts every time a page is re-created after being destroyed.
    imageLoader.loadImage(currentAd.getImg(),
        new AdImageLoadListener(this, imageView));
    ((ViewPager) container).addView(images.get(position));
    return images.get(position);
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    // instantiateItem returns the ImageView itself, so an identity comparison is enough.
    return arg0 == arg1;
  }
}
