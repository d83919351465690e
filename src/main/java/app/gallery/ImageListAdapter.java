/*
 * Feeds a RecyclerView with image rows from the static items list, which the options and action
 * listeners read directly and which each new adapter replaces. Binding sets the name, a scaled
 * size label and a full decode of the file as thumbnail, and attaches fresh listeners that capture
 * the row position: a row tap opens ImageDisplay_blur_photo_editor, the details icon opens the
 * options dialog. The public selection and size fields are working state that OptionsClickListener
 * and ActionDialogListener write and read while that dialog runs.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.shapeblur2020.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ImageListAdapter extends RecyclerView.Adapter {
    /**
     * Static, so the list is shared across instances and stays until the next adapter is built.
     */
    public static ArrayList<ImageItem> items = null;
    public Context context;
    public File infoFile;
    public File selectedFile;
    public int selectedIndex;
    public StringBuilder sizeText;
    public String unitSuffix;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeTextView;
        public ImageView thumbnail;
        public ImageView detailsButton;
        public LinearLayout selectedLayout;

        public ImageViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.songname1);
            this.sizeTextView = (TextView) view.findViewById(R.id.audio_size);
            this.thumbnail = (ImageView) view.findViewById(R.id.image_);
            this.detailsButton = (ImageView) view.findViewById(R.id.details);
            this.selectedLayout = (LinearLayout) view.findViewById(R.id.selectedsong);
        }
    }

    public ImageListAdapter(Context context, ArrayList<ImageItem> arrayList) {
        this.context = context;
        items = arrayList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        imageViewHolder.nameText.setText(items.get(i).name);
        long size = items.get(i).size;
        String readableSize;
        // Zero or negative sizes show as "0" without a unit.
        if (size <= 0) {
            readableSize = "0";
        } else {
            // Scale the byte count to the largest fitting unit
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            double bytes = size;
            // The unit index is the floor of log base 1024 of the size: 1536 bytes gives about
            // 1.06, so index 1, and 1536 / 1024 prints "1.5 KB"; 500 bytes gives index 0 and "500
            // B".
            int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0d));
            // The pattern keeps at most one decimal and adds grouping separators, so 1000 bytes
            // shows as "1,000 B" in an English locale.
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
            double pow = Math.pow(1024.0d, unitIndex);
            readableSize = decimalFormat.format(bytes / pow) + " " + units[unitIndex];
        }
        imageViewHolder.sizeTextView.setText(readableSize);
        // decodeFile loads the whole image at full size on each bind and returns null when the
        // file cannot be decoded, which leaves the thumbnail empty.
        Bitmap decodeFile = BitmapFactory.decodeFile(new File(items.get(i).path).getAbsolutePath());
        imageViewHolder.thumbnail.setImageBitmap(decodeFile);
        // New listeners are made on every bind so each holds the position of the row now shown.
        imageViewHolder.selectedLayout.setOnClickListener(new ImageClickListener(this, i));
        imageViewHolder.detailsButton.setOnClickListener(new OptionsClickListener(this, i));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.image_creation_item_blur_photo_editor, viewGroup, false));
    }

    // Removes the file's entry from the media store, trying the canonical path first
    public void deleteMediaEntry(ContentResolver contentResolver, File file) {
        // The canonical path resolves links and dot segments; if that lookup throws, the absolute
        // path is used instead.
        String str;
        try {
            str = file.getCanonicalPath();
        } catch (IOException unused) {
            str = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // Rows whose _data column equals the path are deleted from the external files table; only
        // when none match and the absolute path differs is a second delete tried with it.
        if (contentResolver.delete(contentUri, "_data=?", new String[]{str}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(str)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Maps 1 to 12 to short month names; any other value returns the fallback text.
     */
    public String monthName(int i) {
        String str = "Worng Months";
        switch (i) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "Aug";
            case 9:
                return "Sept";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
            default:
                return str;
        }

    }

    // Turns a Date.toString() value into "<month name> dd, yyyy, hh:mm a"
    public String formatModifiedDate(String str) {
        // This pattern matches the Date.toString layout and parses in the US locale so day and
        // month names are read as English.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss zzz yyyy", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM");
        // The month is left out of this pattern because monthName prepends it; with no locale
        // given, the AM/PM marker follows the default locale.
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd, yyyy, hh:mm a");
        try {

            String month = simpleDateFormat2.format(simpleDateFormat.parse(str));
            try {
                str = simpleDateFormat3.format(simpleDateFormat.parse(str));
            } catch (ParseException unused) {
            }
            return monthName(Integer.parseInt(month)) + " " + str;
        } catch (ParseException e) {
            e.printStackTrace();
            // An unreadable date keeps its text behind monthName's fallback.
            return monthName(0) + " " + str;
        }

    }
}
