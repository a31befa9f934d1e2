package mobi.quarador.music.standard.cropper.photoview.gesture;

/**
 * Callback for when events occur with the {@link GestureDetector2} interface
 */
public interface OnGestureListener {

	/**
	 * In CupcakeGestureDetector, dx and dy are the change since the previous drag callback.
	 */
	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
