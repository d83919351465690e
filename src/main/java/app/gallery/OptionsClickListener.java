/*
 * Opens the per-image options dialog when a row's details icon is tapped. It first records the
 * position as the adapter's selectedIndex, which ActionDialogListener's info branch reads, then
 * shows the image, decoded from its file, as the icon and its name as the title.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.solvetec.shapeblur2020.R;

import java.io.File;

public class OptionsClickListener implements View.OnClickListener {
    public final ImageListAdapter adapter;
    public final int position;

    public OptionsClickListener(ImageListAdapter imageListAdapter, int i) {
        this.adapter = imageListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        ImageListAdapter imageListAdapter = this.adapter;
        imageListAdapter.selectedIndex = this.position;
        AlertDialog.Builder builder = new AlertDialog.Builder(imageListAdapter.context);
        File file = new File(ImageListAdapter.items.get(this.position).path);
        Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
        BitmapDrawable bitmapDrawable = new BitmapDrawable(decodeFile);
        builder.setIcon(bitmapDrawable);
        String str = ImageListAdapter.items.get(this.position).name;
        builder.setTitle(str);
        // The entries are added in the order delete, share, info because ActionDialogListener
        // picks its action by index 0, 1 and 2; reordering them changes what each tap does.
        ArrayAdapter arrayAdapter = new ArrayAdapter(imageListAdapter.context, android.R.layout.select_dialog_item);
        arrayAdapter.add(imageListAdapter.context.getResources().getString(R.string.delete));
        arrayAdapter.add(imageListAdapter.context.getResources().getString(R.string.share));
        arrayAdapter.add(imageListAdapter.context.getResources().getString(R.string.info));
        builder.setAdapter(arrayAdapter, new ActionDialogListener(imageListAdapter, this.position));
        builder.create().show();
    }
}
