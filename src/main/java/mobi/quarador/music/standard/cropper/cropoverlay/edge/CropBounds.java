package mobi.quarador.music.standard.cropper.cropoverlay.edge;

/**
 * The four edges of the crop frame, in the coordinates of the view showing the photo.
 */
public enum CropBounds {
    LEFT, TOP, RIGHT, BOTTOM;

    public float coordinate;

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
