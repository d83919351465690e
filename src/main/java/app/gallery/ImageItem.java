/*
 * Plain record for one listed image; size and dateAdded default to zero.
 */
package app.gallery;

public class ImageItem {
    public String name;
    public String path;
    public long size = 0;
    public long dateAdded = 0;
}
