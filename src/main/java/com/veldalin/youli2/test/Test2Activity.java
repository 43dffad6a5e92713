/*
 * Renders a TextView into a bitmap, rotates it by 90 degrees into a new bitmap with width and
 * height swapped, and shows the result in three places: an ImageView, the background of a second
 * text view, and the background of the original text view once its text is cleared. Data flows
 * from captureView to rotateBitmap to createDrawable, and a VerticalText gets its text set at the
 * end.
 */
package com.veldalin.youli2.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranero.view.VerticalText;
import com.veldalin.youli2.R;

public class Test2Activity extends AppCompatActivity {

    private ImageView imageView;

    private TextView textView;
    private TextView backgroundView;


    /**
     * Rotates about the bitmap's centre, then shifts the result so that it fills a canvas of
     * height by width. Only 90 picks the first placement; every other value gets the -90
     * placement.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix m = new Matrix();
        m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        float targetX, targetY;
        if (degrees == 90) {//绕右下角(targetX,0)投影到x轴,绕右下角(bitmap.getHeight(),targetY)投影到y轴
            targetX = bitmap.getHeight();
            targetY = 0;
        } else {//-90//绕左上角(0,bitmap.getWidth())投影到x轴,绕左上角(bitmap.getHeight(),0)投影到y轴
            targetX = 0;
            targetY = bitmap.getWidth();
        }
        final float[] values = new float[9];
        m.getValues(values);
        // MTRANS_X/Y are where the rotation sends the origin, and postTranslate moves that point
        // to the target corner. For a 200×100 bitmap at 90, the origin goes to (150,-50), is
        // shifted by (-50,50) and ends at (100,0), so the corners land inside the 100×200 canvas.
        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];
        m.postTranslate(targetX - x1, targetY - y1);
        // Width and height are swapped here because a quarter turn swaps them.
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmap, m, paint);
        // The source is recycled, so a caller must not draw the bitmap it passed in after this
        // returns.
        bitmap.recycle();
        return canvasBitmap;
    }

    public BitmapDrawable createDrawable(Bitmap bitmap) {
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Measuring with UNSPECIFIED lets the view report its content size without a window, and
     * layout must follow measure or the measured sizes would not be applied before the drawing
     * cache is built.
     */
    public Bitmap captureView(View v) {
        // 以不限制的大小测量并布局，得到视图自身的大小
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        //创建Bitmap
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        imageView = findViewById(R.id.image_view);
        textView = findViewById(R.id.text_view_1);
        backgroundView = findViewById(R.id.text_view_2);
        Bitmap bitmap = captureView(textView);
        Bitmap rotateBitmap = rotateBitmap(bitmap, 90);
        imageView.setImageBitmap(rotateBitmap);
        backgroundView.setBackground(createDrawable(rotateBitmap));
        // The text is cleared after the capture, so the view now shows only the rotated image of
        // its former text.
        textView.setText("");
        textView.setBackground(createDrawable(rotateBitmap));
        VerticalText verticalText = findViewById(R.id.text_1);
        verticalText.setText("2020.4.22");
    }
}
