/*
 * Fills a RecyclerView with one image button per entry of the editor activity's static
 * categoryIcons array, loading each icon through Glide. Each bound button gets a
 * CategoryClickListener for its position. A button shows its categorySelectedIcons variant when
 * touchImageView.categoryIndex equals 1 minus its position, which is the same reversed mapping the
 * listener writes. The count and icons are read from the shared static fields at bind time, so a
 * notifyDataSetChanged call after those fields change moves the highlight.
 */
package app.blur.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solvetec.shapeblur2020.R;
import com.bumptech.glide.Glide;

import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.categoryIcons;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.categorySelectedIcons;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.touchImageView;

public class CategoryAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * The recycler argument is not kept; only the context is stored, for inflation and Glide
     * loads.
     */
    public CategoryAdapter(Context context, RecyclerView recycler) {
        this.context = context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.shape_blur_category_item_blur_photo_editor, parent, false);

        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        int[] catIcon = categoryIcons;
        // The plain icon is loaded on every bind, so a recycled holder that last showed a
        // highlighted icon is reset before the selection check.
        Glide.with(this.context).load(catIcon[position]).into(viewHolder.button);
        viewHolder.button.setOnClickListener(new CategoryClickListener(this, position));
        // Highlight the icon of the currently selected category
        if (touchImageView.categoryIndex == 1 - position) {
            // categorySelectedIcons is indexed by the same position, so it must be at least as
            // long as categoryIcons.
            Glide.with(this.context).load(categorySelectedIcons[position]).into(viewHolder.button);
        }
    }

    @Override
    public int getItemCount() {
        // Positions run from 0 to length minus 1, so under the 1 - position mapping position 0 is
        // category 1 and position 1 is category 0.
        return categoryIcons.length;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageButton button;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.button = itemView.findViewById(R.id.categoryItem);
        }
    }
}
