/*
 * Runs the choice picked in the per-image options dialog built by OptionsClickListener, whose list
 * order makes index 0 delete, 1 share and 2 info. Delete asks for confirmation and, when the file
 * exists, removes it and its media store row, then recreates the activity held in
 * MyCretion_blur_photo_editor.instance. Share hands a FileProvider URI to a chooser, and info
 * fills a details layout and shows it in a dialog. The item is read from the static
 * ImageListAdapter.items, and the info branch writes its size text into the adapter's shared
 * fields.
 */
package app.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import app.text.TextHelper;

import com.solvetec.shapeblur2020.MyCretion_blur_photo_editor;
import com.solvetec.shapeblur2020.R;

import java.io.File;
import java.util.Date;

public class ActionDialogListener implements DialogInterface.OnClickListener {
    public final ImageListAdapter adapter;
    public final int position;

    public ActionDialogListener(ImageListAdapter imageListAdapter, int i) {
        this.adapter = imageListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // selectedFile is set before the branch, for every option, so it tracks the last item
        // acted on even when sharing or showing info.
        this.adapter.selectedFile = new File(ImageListAdapter.items.get(this.position).path);
        String path = ImageListAdapter.items.get(this.position).path;
        // The delete branch rebuilds the File from this URI's path; for a plain absolute path with
        // no scheme, getPath gives the same path back.
        final Uri parse = Uri.parse(path);
        if (i == 0) {
            // Ask for confirmation before deleting the file
            final AlertDialog alertDialog = new AlertDialog.Builder(this.adapter.context).create();
            alertDialog.setTitle(this.adapter.context.getResources().getString(R.string.delete));
            alertDialog.setMessage(this.adapter.context.getResources().getString(R.string.delete_message));
            alertDialog.setButton(this.adapter.context.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActionDialogListener.this.adapter.notifyDataSetChanged();
                    File file = new File(parse.getPath());
                    // Nothing happens when the file is already gone, so neither the media store
                    // nor the screen is touched in that case.
                    if (file.exists()) {
                        file.delete();
                        ImageListAdapter imageListAdapter = ActionDialogListener.this.adapter;
                        // The matching media store row is removed by path as well, through
                        // deleteMediaEntry.
                        imageListAdapter.deleteMediaEntry(imageListAdapter.context.getContentResolver(), new File(parse.getPath()));
                        ImageListAdapter.items.remove(file);
                        // Recreating the activity in the static
                        // MyCretion_blur_photo_editor.instance rebuilds that screen after the
                        // delete, so that field must be set whenever this dialog can be shown.
                        MyCretion_blur_photo_editor.instance.recreate();
                        System.out.println(TextHelper.newBuilder("file Deleted :").append(parse.getPath()).toString());
                    }
                }
            });
            alertDialog.setButton2(this.adapter.context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The buttons exist only once the dialog is shown, so this runs in onShow.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                }
            });
            alertDialog.show();
        } else if (i == 1) {
            String filePath = ImageListAdapter.items.get(this.position).path;
            String packageName = this.adapter.context.getApplicationContext().getPackageName();
            Context context = this.adapter.context;
            // The authority is the app's package name plus ".provider"; getUriForFile turns the
            // file into a content URI under it and throws IllegalArgumentException unless a
            // FileProvider with that authority covers the file's directory.
            String authority = packageName + ".provider";
            File file = new File(filePath);
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", uri);
            // FLAG_ACTIVITY_NEW_TASK lets the share activity start from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.context.startActivity(Intent.createChooser(intent, "Share Image"));
        } else if (i == 2) {
            // The info branch reads selectedIndex rather than position; OptionsClickListener sets
            // both to the same index before this dialog opens.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.adapter.context);
            View inflate = View.inflate(this.adapter.context, R.layout.filemanager_item_file_details_blur_photo_editor, null);
            builder.setView(inflate);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_info_title);
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_info_full_name);
            TextView textView3 = (TextView) inflate.findViewById(R.id.tv_info_path);
            TextView textView4 = (TextView) inflate.findViewById(R.id.tv_info_date);
            TextView textView5 = (TextView) inflate.findViewById(R.id.tv_info_size);
            textView.setText(ImageListAdapter.items.get(this.adapter.selectedIndex).name);
            textView2.setText(ImageListAdapter.items.get(this.adapter.selectedIndex).name);
            textView3.setText(ImageListAdapter.items.get(this.adapter.selectedIndex).path);
            this.adapter.infoFile = new File(ImageListAdapter.items.get(this.adapter.selectedIndex).path);
            // The date is passed as Date.toString text because formatModifiedDate parses that
            // exact layout; lastModified is 0 for a missing file, so the epoch is shown then.
            Date modified = new Date(this.adapter.infoFile.lastModified());
            textView4.setText(this.adapter.formatModifiedDate("" + modified.toString()));
            // Sizes of 1024 bytes or more show in whole kilobytes by long division, so 5000 bytes
            // gives " 4 kb" and 800 gives " 800 bytes"; the leading space comes from the first
            // append.
            if (ImageListAdapter.items.get(this.adapter.selectedIndex).size >= 1024.0f) {
                this.adapter.sizeText = new StringBuilder();
                this.adapter.sizeText.append(" ");
                this.adapter.sizeText.append(ImageListAdapter.items.get(this.adapter.selectedIndex).size / 1024);
                this.adapter.unitSuffix = " kb";
            } else {
                this.adapter.sizeText = new StringBuilder();
                this.adapter.sizeText.append(" ");
                this.adapter.sizeText.append(ImageListAdapter.items.get(this.adapter.selectedIndex).size);
                this.adapter.unitSuffix = " bytes";
            }
            // unitSuffix is appended only here, after either branch has set it.
            this.adapter.sizeText.append(this.adapter.unitSuffix);
            textView5.setText(this.adapter.sizeText.toString());
            builder.create().show();
        }
    }
}
