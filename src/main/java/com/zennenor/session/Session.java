package com.zennenor.session;

/**
 * Holds, for the whole process, the index in AppConstants.Frame of the frame picked on the wall.
 */
public class Session {

    /**
     * Created once when the class loads; every caller shares this one object.
     */
    private static final Session instance = new Session();

    /**
     * Stays 0 until the wall sets it, so frame 0 is the default.
     */
    private int imageResId = 0;

    public static Session getInstance() {
        return instance;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
