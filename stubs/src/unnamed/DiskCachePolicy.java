/* Stand-in for Glide's DiskCacheStrategy (renamed in the app): whether a loaded image is kept on disk. */
package unnamed;

public enum DiskCachePolicy {
    /**
     * Only two choices; Glide's DiskCacheStrategy also has DATA, RESOURCE and AUTOMATIC.
     */
    ALL, NONE
}
