/*
 * Decodes, measures, scales, flips, crops and saves Android bitmaps through static helpers.
 * Size-aware loaders first read only the image bounds with parseJpegSize and derive an integer
 * sample size from them. They then decode through the sampleSizeOpenBitmap retry loop, which
 * raises the sample size by 2 after each failed attempt and records the last size tried in the
 * shared static lastSampleSize. The fitImage variants size the image with calculateFitImage and
 * paint it onto a white canvas of exactly the requested size. Methods given a true recycle flag
 * release their input bitmap, so callers must not use it afterwards.
 */
package cn.quarazo.android.common.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 画像操作で汎用的に使用しそうな処理.
 * bindModeの変数等を持つわけではないのでインスタンス化不要
 */
public class UtilImage {

  private UtilImage(){

  }

  /**
   * コンテントエリアから場所を示す文字列を取得
   */
  public static String getMediaPath(Uri contentUri , Activity act){
    String path = null;
    // Returns null when the query, the column lookup or reading the first row throws, because the
    // catch below swallows every Exception.
    try{
      // Uri から指定カラムの取得
      String[] projection = {MediaStore.Images.Media.DATA};
      // The Activity manages the cursor returned by managedQuery, and this method does not close
      // it.
      Cursor cursor = act.managedQuery(contentUri, projection, null, null, null);
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      // On an empty cursor moveToFirst fails and getString throws, which the catch turns into a
      // null result.
      cursor.moveToFirst();
      path = cursor.getString(column_index);
    } catch(Exception e){
      //ignore
    }
    return path;
  }

  /**
   * bitmapを指定したlayout.paramsにおさまるようにリサイズする。（出力ファイルと比率は同じ）
   */
  public static Bitmap fitImageNoMargin(Bitmap baseImage,int width, int height){
    // Scales only to the fitted size, with no padding, so the result can be smaller than
    // width×height on one axis.
    Point pt = calculateFitImage(baseImage, width, height, null);
    return Bitmap.createScaledBitmap(baseImage, pt.x, pt.y, true);
  }

  /**
   * widthに合わせたsampleSizeに従ってbitmapを取得する
   */
  public static Bitmap sampleSizeOpenBitmapByWidth(String path,int width){

    //指定領域におさまるように再度表示
    Point size = parseJpegSize(path, null);

    // Integer division: a 1000 px wide image with width 300 gives 3. An image narrower than width
    // gives 0, which is raised to 1 below. width must be nonzero.
    int rw = size.x / width;

    int sampleSize = Math.max(rw, 1);

    return sampleSizeOpenBitmap(path,sampleSize);
	}
  /**
   * 強制的にbasewidthをsampleSizeとしてbitmapを取得する
   */
  public static Bitmap sampleSizeOpenBitmapByWidth(InputStream is,int basewidth,int width){

    //指定領域におさまるように再度表示

    int sampleSize = Math.max(basewidth, 1);

    // The sample size comes from basewidth alone, clamped to at least 1.
    return sampleSizeOpenBitmap(is,sampleSize);
  }

  /**
   * 指定したlayout.paramsにおさまるようぎりぎりにリサイズする。
   * jpegの読み込み時、縮小を行う。
   */
  public static Bitmap fitImage(String path, int width,int height,Bitmap.Config config){

    //指定領域におさまるように再度表示
    Point size = parseJpegSize(path, null);

    int rw = size.x / width;
    int rh = size.y / height;

    // The smaller ratio keeps the decoded image at least as large as the target on one axis. For
    // 4000x3000 into 800x800, rw is 5, rh is 3 and the sample size is 3; fitImage then scales the
    // result to 800x600 and centers it.
    int sampleSize = Math.min(rw, rh);
    sampleSize = Math.max(sampleSize, 1);

    Bitmap bitmap =  sampleSizeOpenBitmap(path,sampleSize,config);
    // The decoded bitmap is only an intermediate, so it is recycled. If decoding returned null,
    // fitImage throws.
    return fitImage(bitmap,width,height,config,true);
  }

  /**
   * 指定したlayout.paramsにおさまるようぎりぎりにリサイズする。
   * doRecycleBaseがtrueなら引数のbitmap自体は破棄される。
   */
  public static Bitmap fitImage(Bitmap baseImage, int width,int height,Bitmap.Config config,boolean doRecycleBase){
    if(baseImage == null){
      throw new RuntimeException("baseImage is null");
    }
    if(config == null){
      // RGB_565 has no alpha channel, and this config applies only to the padded output canvas.
      config = Bitmap.Config.RGB_565;
    }

    //指定領域におさまるようにリサイズ
    Point resizedP = calculateFitImage(baseImage, width, height, null);

    // Example: a 400x200 base into 100x100 gets 100x50 from calculateFitImage.
    Bitmap resizedBitmap = Bitmap.createScaledBitmap(baseImage, resizedP.x, resizedP.y, true);

    if(doRecycleBase){
      baseImage.recycle();
    }

    Bitmap returnBitmap = Bitmap.createBitmap(width, height, config);
    returnBitmap.eraseColor(Color.WHITE);

    Canvas canvas = new Canvas(returnBitmap);

    // Centering offsets: the 100x50 image on a 100x100 canvas goes at (0, 25). Integer division
    // drops a half pixel when a margin is odd, and the white fill shows in the margins.
    canvas.drawBitmap(resizedBitmap, (width - resizedP.x) / 2, (height - resizedP.y) / 2,null);

    // Only the padded copy is returned, so the scaled intermediate is released right after
    // drawing.
    resizedBitmap.recycle();

    return returnBitmap;
  }

  /**
   * 指定したlayout.paramsにおさまるようぎりぎりにリサイズする。
   * doRecycleBaseがtrueなら引数のbitmap自体は破棄される。
   */
  public static Bitmap fitImage(Bitmap baseImage, int width,int height,boolean bolLeft,Bitmap.Config config,boolean doRecycleBase){
    if(baseImage == null){
      throw new RuntimeException("baseImage is null");
    }
    if(config == null){
      config = Bitmap.Config.RGB_565;
    }

    //指定領域におさまるようにリサイズ
    Point resizedP = calculateFitImage(baseImage, width, height, null);

    Bitmap resizedBitmap = Bitmap.createScaledBitmap(baseImage, resizedP.x, resizedP.y, true);

    if(doRecycleBase){
      baseImage.recycle();
    }

    Bitmap returnBitmap = Bitmap.createBitmap(width, height, config);
    returnBitmap.eraseColor(Color.WHITE);

    Canvas canvas = new Canvas(returnBitmap);

    //bolLeftならleft詰め
    if(bolLeft){
        // bolLeft pins the image to x 0 but keeps vertical centering, so any horizontal margin
        // appears only on the right.
        canvas.drawBitmap(resizedBitmap, 0 , (height - resizedP.y) / 2,null);
    } else{
        canvas.drawBitmap(resizedBitmap, (width - resizedP.x) / 2, (height - resizedP.y) / 2,null);
    }
    resizedBitmap.recycle();

    return returnBitmap;
  }

  /**
   * 指定したlayout.paramsにおさまるようぎりぎりに非圧縮のリサイズ後のサイズを取得
   */
  public static Point calculateFitImage(Bitmap baseImage, int width,int height,Point receiver){
    if(baseImage == null){
      throw new RuntimeException("baseImage is null");
    }
    if(receiver == null){
      receiver = new Point();
    }

    //指定領域におさまるようにリサイズ
    int dw = width;
    int dh = height;
    // A zero width or height skips the fit and returns the requested values unchanged, so the
    // result can be 0 on an axis.
    if(dw != 0 && dh != 0){
      double waspect  = (double)dw / baseImage.getWidth();
      double haspect = (double)dh / baseImage.getHeight();
      // The smaller scale factor wins so that both sides fit. A 400x200 base into 100x100 gives
      // waspect 0.25 and haspect 0.5, so height becomes (int)(200*0.25) = 50 and width stays 100.
      // The int cast truncates and never rounds up.
      if(waspect > haspect){
        dw = (int)(baseImage.getWidth() * haspect);
      } else {
        dh = (int)(baseImage.getHeight() * waspect);
      }
    }
    receiver.x = dw;
    receiver.y = dh;
    return receiver;
  }

  /**
   * テクスチャ用画像に変換
   */
  public static Bitmap toTextureImage(Bitmap baseImage , int width , int height){
    // Keeps the base bitmap; pass true to the four-argument form to release it.
    return toTextureImage(baseImage, width, height,false);
  }

  /**
   * PNGとしてファイルに書き出す
   */
  public static boolean writeAsPng(Bitmap bitmap, String output) throws IOException{
    FileOutputStream out = new FileOutputStream(output);
    try {
      // PNG is lossless, so the quality value 1 has no effect. The returned boolean is compress's
      // own success result.
      return bitmap.compress(Bitmap.CompressFormat.PNG, 1,out);
    } finally {
      // Closing in finally releases the file even when compress throws. A failure while closing
      // propagates as IOException.
      out.close();
    }
  }

  /**
   * テクスチャ用画像に変換(上下反転)
   */
  public static Bitmap toTextureImage(Bitmap baseImage , int width , int height,boolean recycle){
    int owidth = baseImage.getWidth();
    int oheight = baseImage.getHeight();
    float scaleWidth = ((float) width) / owidth;
    float scaleHeight = ((float) height) / oheight;
    Matrix matrix = new Matrix();
    // Separate x and y factors stretch the image to exactly width×height without keeping its
    // aspect ratio. The negative y factor flips it vertically.
    matrix.postScale(scaleWidth, -scaleHeight);
    Bitmap resizedBitmap = Bitmap.createBitmap(baseImage, 0, 0, owidth,oheight, matrix, true);
    if(recycle){
      baseImage.recycle();
    }
    Log.i("myapp", "resized:"+ resizedBitmap.getWidth() + "x" +resizedBitmap.getHeight());
    return resizedBitmap;
  }

  /**
   * テクスチャ用画像に変換(90度回転)
   */
  public static Bitmap toRotateTextureImage(Bitmap baseImage , int width , int height,boolean rotateRight){
    int owidth = baseImage.getWidth();
    int oheight = baseImage.getHeight();
    float scaleWidth = ((float) width) / owidth;
    float scaleHeight = ((float) height) / oheight;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, -scaleHeight);
    // The rotation comes after scaling, so width and height end up swapped. A 100x50 base with
    // width 200 and height 100 is scaled to 200x100, then rotated to 100x200.
    if(rotateRight){
      matrix.postRotate(90);
    } else {
      matrix.postRotate(-90);
    }
    // Unlike toTextureImage, this method never recycles the base bitmap.
    Bitmap resizedBitmap = Bitmap.createBitmap(baseImage, 0, 0, owidth,oheight, matrix, true);
    Log.i("myapp", "resized:"+ resizedBitmap.getWidth() + "x" +resizedBitmap.getHeight());
    return resizedBitmap;
  }

  /**
   * sampleSizeに従って
   * openする。失敗したら2つずつずらす。
   * BitmapFactoryによるOOM kill回避用
   */
  public static Bitmap sampleSizeOpenBitmap(String path,int startSize, Bitmap.Config config){
    BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
    // A null config leaves the choice of pixel format to the decoder's default.
    bitmapOption.inPreferredConfig = config;
    return sampleSizeOpenBitmap(path, startSize, bitmapOption);
  }
  public static Bitmap sampleSizeOpenBitmap(String path,int startSize, BitmapFactory.Options bitmapOption){
    int inSampleSize = startSize;
    Bitmap bitmap = null;
    // Makes at most 10 attempts, with sizes start, start+2 and so on. Starting at 1, it tries 1,
    // 3, 5 up to 19, then returns null if all of them failed.
    for (int i = 0; i < 10; i++) {
      try{
        bitmapOption.inSampleSize = inSampleSize;
        bitmap = BitmapFactory.decodeFile(path,
                        bitmapOption);
        // Set after every attempt that returns without throwing, including attempts that yield
        // null. The field is static, so concurrent loads overwrite each other's value.
        lastSampleSize = inSampleSize;
        if(bitmap == null){
          // A null result triggers a garbage collection before the next, more reduced attempt.
          System.gc();
        }
      } catch(Error e){
        // Reached on OutOfMemoryError or any other Error. The failure is logged and the loop
        // continues with a larger sample size.
        Log.i("imageutils", "faild load:"+ inSampleSize+ " " + path);
      }
      // mCancel lets another thread end the loop by calling requestCancelDecode on the same
      // Options object.
      if(bitmap != null || bitmapOption.mCancel){
        break;
      }
      inSampleSize += 2;
    }
    return bitmap;
  }

  /***
   * 最後に使用したsampleSize
   */
  public static int lastSampleSize = 1;

  /**
   * sampleSizeに従ってopenする。失敗したら2つずつずらす。
   * BitmapFactoryによるOOM kill回避用
   */
  public static Bitmap sampleSizeOpenBitmap(InputStream is,int startSize, Bitmap.Config config){
    BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
    bitmapOption.inPreferredConfig = config;
    return sampleSizeOpenBitmap(is, startSize, bitmapOption);
  }

  public static Bitmap sampleSizeOpenBitmap(InputStream is,int startSize, BitmapFactory.Options bitmapOption){
    // Same loop as the path version; only the decode source and the log message differ.
    int inSampleSize = startSize;
    Bitmap bitmap = null;
    for (int i = 0; i < 10; i++) {
      try{
        bitmapOption.inSampleSize = inSampleSize;
        bitmap = BitmapFactory.decodeStream(is,null,bitmapOption);
        lastSampleSize = inSampleSize;
        if(bitmap == null){
          System.gc();
        }
      } catch(Error e){
        Log.i("imageutils", "faild load:"+ inSampleSize + " " );
      }
      if(bitmap != null || bitmapOption.mCancel){
        break;
      }
      inSampleSize += 2;
    }
    return bitmap;
  }

  /**
   * sampleSizeに従ってbitmapを取得する
   */
  public static Bitmap sampleSizeOpenBitmap(String path,int width,int height,Bitmap.Config config){
    //指定領域におさまるように再度表示
    Point size = parseJpegSize(path, null);

    int rw = size.x / width;
    int rh = size.y / height;

    // Same ratio logic as fitImage(String, …), but the decoded bitmap is returned without scaling
    // or padding.
    int sampleSize = Math.min(rw, rh);
    sampleSize = Math.max(sampleSize, 1);

    return sampleSizeOpenBitmap(path,sampleSize,config);
  }

  /**
   * sampleSizeに従ってbitmapを取得する
   */
  public static Bitmap sampleSizeOpenBitmap(String path,int startSize){
    // The cast selects the Bitmap.Config overload over the Options one, since a bare null would
    // match both.
    return sampleSizeOpenBitmap(path, startSize, (Bitmap.Config)null);
  }
  public static Bitmap sampleSizeOpenBitmap(InputStream is,int startSize){
    return sampleSizeOpenBitmap(is, startSize, (Bitmap.Config)null);
  }

  /**
   * @return 画像対応の拡張子かチェック
   */
  public static boolean isImageFile(String name){
    // Lowercasing first makes the check case-insensitive: photo.JPG matches, while a name that is
    // just jpg, with no dot, does not.
    for(int i = 0 ; i < imageExtensions.length; i++){
      if(name.toLowerCase().endsWith("." + imageExtensions[i])){
        return true;
      }
    }
    return false;
  }

  /**
   * 対応拡張子
   */
  public static final String[] imageExtensions = new String[] { "jpg", "png", "jpeg", "gif" };

  public static Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
    // Width and height come straight from the rect. The rect is not clipped to the source, so any
    // part outside it keeps the new bitmap's initial empty pixels.
    int w = rect.right - rect.left;
    int h = rect.bottom - rect.top;
    Bitmap ret = Bitmap.createBitmap(w, h, bitmap.getConfig());
    Canvas canvas = new Canvas(ret);
    // Drawing at the negated origin moves the rect's top-left corner to (0, 0), so only the rect's
    // area lands inside the new bitmap.
    canvas.drawBitmap(bitmap, -rect.left, -rect.top, null);
    return ret;
  }

  /**
   * 画像を読み込まずにサイズのみ取得
   */
  public static Point parseJpegSize(String path, Point receiver) {

    if(receiver == null){
      receiver = new Point();
    }


    BitmapFactory.Options option = new BitmapFactory.Options();
    // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating pixels.
    // This works for any format the decoder supports, not only JPEG.
    option.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, option);

    receiver.x = option.outWidth;
    receiver.y = option.outHeight;

    return receiver;
  }
}
