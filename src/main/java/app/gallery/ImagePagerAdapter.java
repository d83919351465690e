/*
 * Shows one image per ViewPager page, each an ImageView that Glide loads from the item's path with
 * center cropping. The constructor stores the list into the static
 * MyCretion_blur_photo_editor.creations, and both the count and each page read that static list;
 * the int argument is ignored.
 */
package app.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvetec.shapeblur2020.MyCretion_blur_photo_editor;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    public Context context;

    public ImagePagerAdapter(Context context, ArrayList<ImageItem> arrayList, int i) {
        this.context = context;
        MyCretion_blur_photo_editor.creations = arrayList;
    }

    @Override
    public int getCount() {
        return MyCretion_blur_photo_editor.creations.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this.context).load(MyCretion_blur_photo_editor.creations.get(i).path).into(imageView);
        ((ViewPager) viewGroup).addView(imageView, 0);
        // The ImageView itself is the page key, so isViewFromObject is an identity check and
        // destroyItem removes that same view.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView((ImageView) obj);
    }
}
