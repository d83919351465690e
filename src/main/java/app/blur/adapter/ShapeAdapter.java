/*
 * Lists the shapes of the currently selected category as image buttons. It reads the activity's
 * static selectedCategory on every count and bind, so the list follows category changes once
 * notifyDataSetChanged is called. Thumbnails come from shapeThumbIds through Glide, and each
 * button gets a ShapeClickListener for its position. When touchImageView has drawn a shape and its
 * overlayIndex matches a row, that row instead shows the thumbnail with the hover1 drawable
 * layered on top.
 */
package app.blur.adapter;

import android.support.v4.content.res.ResourcesCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solvetec.shapeblur2020.R;
import com.bumptech.glide.Glide;

import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.selectedCategory;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapeRawIds;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapeThumbIds;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.touchImageView;

public class ShapeAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * The recycler argument is not kept; only the context is stored, for inflation, resources and
     * Glide.
     */
    public ShapeAdapter(Context context, RecyclerView recycler) {
        this.context = context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.shape_blur_shape_item_blur_photo_editor, parent, false);

        ShapeViewHolder viewHolder = new ShapeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShapeViewHolder viewHolder = (ShapeViewHolder) holder;
        // shapeThumbIds[selectedCategory] must hold at least as many entries as
        // shapeRawIds[selectedCategory], which sets the item count.
        Glide.with(this.context).load(shapeThumbIds[selectedCategory][position]).fitCenter().into(viewHolder.button);
        viewHolder.button.setOnClickListener(new ShapeClickListener(this, position));

        // Overlay the hover frame on the currently selected shape
        if(touchImageView.shapeDrawn && touchImageView.overlayIndex == position) {
            // shapeDrawn stays false until the first shape tap, and an overlayIndex of -1 matches
            // nothing, so either condition suppresses the frame.
            Resources resources = context.getResources();
            // LayerDrawable draws index 0 first, so the hover frame at index 1 sits on top of the
            // thumbnail.
            Drawable[] layers = new Drawable[2];
            layers[0] = ResourcesCompat.getDrawable(resources, shapeThumbIds[selectedCategory][position], null);
            layers[1] = ResourcesCompat.getDrawable(resources, R.drawable.hover1, null);

            // Cancels the thumbnail load above, which would otherwise replace the frame when it ends.
            Glide.clear(viewHolder.button);
            viewHolder.button.setImageDrawable(new LayerDrawable(layers));
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the raw shape ids, not from the thumbnails, so an empty
        // category gives zero rows.
        return shapeRawIds[selectedCategory].length;
    }

    public class ShapeViewHolder extends RecyclerView.ViewHolder {
        public ImageButton button;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            this.button = itemView.findViewById(R.id.shapeItem);
        }
    }
}
