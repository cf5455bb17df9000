/*
 * Shows an animated GIF, or a still bitmap, decoded on a worker thread from a file path or a raw
 * resource. setGif stores the source and calls decode, which clears the old image and starts the
 * worker. The worker fills decoder or bitmap plus width and height, resizes the view through
 * handler and requests a redraw. onDraw keeps invalidating itself while loading or animating, and
 * picks the frame from a wall-clock timer.
 */
package cn.quarazo.android.common.apis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Plays a GIF frame by frame through GifDecoder, or shows a single static bitmap when the data
 * cannot be read as a GIF. Decoding runs on a background thread.
 */
public class GifView extends View {

  /**
   * Set by the worker only for a GIF that decoded with a non-zero size.
   */
  private GifDecoder decoder;

  /**
   * Set by the worker when GIF decoding gives no size, and onDraw prefers it over decoder.
   */
  private Bitmap bitmap;

  /**
   * Frame that onDraw shows; only onDraw advances it.
   */
  private int index;

  /**
   * True from decode until the worker finishes; onDraw shows the loading text meanwhile.
   */
  private boolean decoding = false;

  /**
   * Pixel size of the decoded image, written on the worker thread and used for the layout params.
   */
  private int width;

  private int height;

  /**
   * Created on the constructing thread, so runnables posted to it run there.
   */
  private Handler handler = new Handler();

  public GifView(Context context) {
    super(context);
  }

  public GifView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private String filePath;
  /**
   * A set file path takes precedence over resId; setGif(int) clears it. A missing file falls
   * through to the raw resource, and the result is null when neither source is usable.
   */
  private InputStream getInputStream(){
    if(filePath != null){
      try {
        return new FileInputStream(filePath);
      } catch (FileNotFoundException e) { }
    }
    return resId > 0 ? getContext().getResources().openRawResource(resId) : null;
  }
  private int resId;

  /**
   * resId is left as it was, so a missing file falls back to the last resource set.
   */
  public void setGif(String filePath) {
    this.filePath = filePath;
    decode();
  }

  public void setGif(int resId) {
    // The resource replaces a file path set before.
    this.filePath = null;
    this.resId = resId;
    decode();
  }

  /**
   * Clears the previous image and restarts the frame clock at frame 0 before decoding starts, so
   * onDraw shows the loading text instead of a stale frame.
   */
  private void decode() {
    release();
    decoding = true;
    time = System.currentTimeMillis();
    index = 0;
    new Thread(){
      public void run() {
        try{
          GifDecoder decoder = new GifDecoder();
          // GifDecoder.read consumes the stream to its end and closes it.
          decoder.read(getInputStream());
          width = decoder.width;
          height =
            decoder.height;
          // A zero dimension is treated as a failed GIF decode, so the stream is reopened and read
          // as a plain bitmap.
          if (width == 0 || height == 0) {
            throw new Exception();
          }
          GifView.this.decoder = decoder;
        } catch (Throwable e) {
          try{
            // A second stream is opened because the decoder consumed the first.
            InputStream in = getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            GifView.this.bitmap = bitmap;
          } catch (Exception ex) {}
        } finally {
          // Layout params are changed through the handler so the change runs on the thread that
          // created the view.
          handler.post(new Runnable(){
            public void run() {
              setLayoutParams(new LinearLayout.LayoutParams(
                                width, height));
            }
          });
          // postInvalidate may be called from this worker thread, unlike invalidate.
          postInvalidate();
          decoding = false;
        }
      }
    }.start();
  }

  /**
   * Drops the current image, so onDraw draws nothing until a new one is set.
   */
  public void release() {
    decoder = null;
    bitmap = null;
  }

  /**
   * Start time of the current frame; decode resets it to now.
   */
  private long time;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Invalidating while decoding keeps onDraw repeating until the worker clears the flag.
    if (decoding) {
      Paint paint = new Paint();
      paint.setColor(Color.rgb(180, 150, 150));
      canvas.drawText("Loading ...", 20, 30, paint);
      invalidate();
    } else if (bitmap != null) {
      // A still bitmap is drawn without another invalidate, so it is not redrawn in a loop.
      canvas.drawBitmap(bitmap, 0, 0, null);
    } else if (decoder != null) {
      long now = System.currentTimeMillis();
      // At most one frame advances per draw. The clock moves by the frame delay rather than to
      // now, e.g. time 1000, delay 100, now 1150 gives time 1100 and the next index.
      if (time + decoder.getDelay(index) < now) {
        time += decoder.getDelay(index);
        index++;
        // Wraps to the first frame so the animation loops.
        if (index >= decoder.getFrameCount())
          index = 0;
      }
      // getFrame gives null only when no frame exists, and nothing is drawn then.
      Bitmap bitmap = decoder.getFrame(index);
      if (bitmap != null) {
        canvas.drawBitmap(bitmap, 0, 0, null);
      }
      invalidate();
    }
  }

}
