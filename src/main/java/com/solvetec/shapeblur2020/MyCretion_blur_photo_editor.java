package com.solvetec.shapeblur2020;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.gallery.ImageItem;
import app.gallery.ImageListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the pictures in the editor's save folder. A delete recreates the running screen, which
 * reads the folder again.
 */
public class MyCretion_blur_photo_editor extends Activity {
    public static MyCretion_blur_photo_editor instance;
    public static ArrayList<ImageItem> creations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_creation_activity_blur_photo_editor);
        instance = this;
        creations = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/Blur Image").listFiles();
        if (files != null) {
            // Saves are named by their time, so name order is the order they were made in.
            Arrays.sort(files);
            for (File file : files) {
                ImageItem item = new ImageItem();
                item.name = file.getName();
                item.path = file.getPath();
                item.size = file.length();
                item.dateAdded = file.lastModified();
                creations.add(item);
            }
        }
        RecyclerView creationList = findViewById(R.id.creationList);
        creationList.setLayoutManager(new LinearLayoutManager(this));
        creationList.setAdapter(new ImageListAdapter(this, creations));
    }
}
