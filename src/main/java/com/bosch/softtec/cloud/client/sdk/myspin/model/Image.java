package com.bosch.softtec.cloud.client.sdk.myspin.model;

/**
 * Represents an image.
 * <p>
 * Image is identified by path.
 */
public final class Image {

    /** The path to the image file. */
    public String path;

    /** The image id, parsed from the last 8 hex digits of the path. */
    public int id;

    /**
     * Constructor.
     *
     * @param pPath
     *            path of the resource.
     * @param pId
     *            the image id
     */
    public Image(String pPath, int pId){
            path = pPath;
            id = pId;
    }

    /**
     * Takes the id from the last 8 characters of the path, read as hex. For example, a path ending
     * in "0000002a" gives id 42, and one ending in "ffffffff" gives -1 after the cast to int.
     * Throws if the path is shorter than 8 characters or those characters are not hex, and throws
     * NullPointerException on a null path.
     */
    public Image(String pPath){
        path = pPath;
        id = (int)Long.parseLong(pPath.substring(pPath.length() - 8),16);
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof Image) {
            final Image other = (Image) object;
            // Two images are equal only when both paths match, or both are null, and the ids are
            // equal.
            return path == null && other.path == null ? id == other.id
                    : (path != null && other.path != null && path.equals(other.path) && id == other.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null path hashes as 0, so the hash is then just the id.
        return (path == null ? 0 : path.hashCode()) * 31 + id;
    }

    @Override
    public String toString() {
        return "Image ["
                + "path='" + path + '\''
                + ", id=" + id
                + ']';
    }
}
