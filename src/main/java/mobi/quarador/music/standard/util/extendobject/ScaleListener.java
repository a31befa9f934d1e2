package mobi.quarador.music.standard.util.extendobject;

import android.view.ScaleGestureDetector;

/**
 * Pinch listener bound to one ZoomableImageView. It writes the owner's fields directly, so matrix,
 * scale and scroll limits only agree once each callback returns.
 */
final class ScaleListener
    extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    final ZoomableImageView owner;

    ScaleListener(ZoomableImageView zoomableImageView)
    {
        super();
        owner = zoomableImageView;
    }


    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {

        // 2 tells the owner's touch handling that a pinch is running. Returning true keeps the
        // detector delivering onScale for this gesture.
        owner.zoomState = 2;
        return true;
    }

    public final boolean onScale(ScaleGestureDetector detector)
    {
        //the scale inside the current zoom level
        float tempScale = detector.getScaleFactor();
        float fixedScale = tempScale;

        // Needed to derive the partial factor when clamping. At 3.5 with factor 1.2 the scale
        // would be 4.2, so it is set to 4 and fixedScale = 4 / 3.5 ≈ 1.143.
        float origScale = owner.currentScale;

        //update the scale
        owner.currentScale *= tempScale;

        if(owner.currentScale > owner.maxScale)
        {
            owner.currentScale = owner.maxScale;
            //fixedScale = current scale / old
            fixedScale = owner.maxScale / origScale;
        } else if(owner.currentScale < owner.minScale)
        {
            owner.currentScale = owner.minScale;
            //fixedScale = current scale / old
            fixedScale = owner.minScale / origScale;
        }


        //re-calculate max scroll
        owner.maxScrollX = owner.viewWidth * owner.currentScale - owner.viewWidth - (owner.offsetX*2) * owner.currentScale;
        owner.maxScrollY = owner.viewHeight * owner.currentScale - owner.viewHeight - (owner.offsetY*2) * owner.currentScale;


        //if we are zoomed out too far or we can fit in the view then dont try to scroll
        if(owner.fitWidth * owner.currentScale <= owner.viewWidth
                || owner.fitHeight * owner.currentScale <= owner.viewHeight) {

            //scale around the center of the view
            owner.matrix.postScale(fixedScale, fixedScale, owner.viewWidth / 2, owner.viewHeight / 2);

            // Only shrinking can open a gap at an edge, so translation is corrected only when
            // fixedScale < 1.
            if(fixedScale < 1)	{
                //get the matrix values and store them in matrixValues[]
                owner.matrix.getValues(owner.matrixValues);

                //get the x and y offsets
                float x = owner.matrixValues[2];
                // Indices 2 and 5 are the matrix X and Y translation.
                float y = owner.matrixValues[5];

                    //image narrower than the view: only clamp vertically
                    if(Math.round(owner.fitWidth * owner.currentScale) < owner.viewWidth)	{

                        // Keeps the translation within [-maxScrollY, 0] by pushing it back to the
                        // nearest bound.
                        if(y < -owner.maxScrollY)	{
                            owner.matrix.postTranslate(0, -(owner.maxScrollY + y));
                        } else if(y > 0)	{
                            owner.matrix.postTranslate(0, -y);
                        }

                    } else {

                        // Same bounds on X, [-maxScrollX, 0].
                        if(x < -owner.maxScrollX)	{
                            owner.matrix.postTranslate(-(x + owner.maxScrollX), 0);
                        } else if(x > 0)	{
                            owner.matrix.postTranslate(-x, 0);
                        }

                    }
            }
        }
        else {
            //set new scale
            owner.matrix.postScale(fixedScale, fixedScale, detector.getFocusX(), detector.getFocusY());
            //get the matrix values and store it
            owner.matrix.getValues(owner.matrixValues);

            //get the x and y offsets
            float scrollX = owner.matrixValues[2];
            // Translation after zooming about the pinch focus.
            float scrollY = owner.matrixValues[5];

            //limit scrolling
            if(fixedScale < 1)	{
                    //check if we are scrolling off any of the 4 sides
                    if(scrollX < -owner.maxScrollX)	{
                        owner.matrix.postTranslate(-(scrollX + owner.maxScrollX), 0);
                    } else if(scrollX > 0)	{
                        owner.matrix.postTranslate(-scrollX, 0);
                    }

                    if(scrollY < -owner.maxScrollY)	{
                        owner.matrix.postTranslate(0, -(owner.maxScrollY + scrollY));
                    } else if(scrollY > 0)	{
                        owner.matrix.postTranslate(0, -scrollY);
                    }
            }
        }

        // True marks the factor as used, so the next getScaleFactor is relative to this event.
        return true;
    }
}
