/*
 * Shows a full-window dialog with one ad image loaded through Glide, a close control and, only
 * when a click listener is given, a visible action view wired to that listener. Both constructors
 * work out the image bounds and the two Glide request option sets up front through initSizes.
 * onCreate then inflates the layout, stretches the window, chooses the GIF or still-image request
 * from the URL suffix and installs the click handlers.
 */
package com.veldalin.youli2.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.business.highreward.model.TaskAdItem;

public class AdDialog extends AlertDialog {
    private String imageUrl;
    private View.OnClickListener clickListener;

    /**
     * The image URL comes from the ad item, and the listener passed here is what makes the action
     * view appear in onCreate.
     */
    public AdDialog(Context context, TaskAdItem adItem, View.OnClickListener adClickListener) {
        super(context, R.style.AlertDialog);
        initSizes(context);
        imageUrl = adItem.getImgUrl();
        this.clickListener = adClickListener;
    }

    /**
     * No listener is set here, so clickListener stays null and the action view keeps the
     * visibility the layout gives it.
     */
    public AdDialog(Context context, String url) {
        super(context, R.style.AlertDialog);
        initSizes(context);
        imageUrl = url;
    }

    ImageView adImage;
    TextView actionView;
    private int imageWidth;
    int imageHeight;
    private RequestOptions imageOptions;

    private RequestOptions gifOptions;

    /**
     * Both option sets share the same bounds and the same placeholder for loading and for errors.
     * Only the still-image set adds dontAnimate, so GIFs keep their animation.
     */
    private void initSizes(Context context) {
        imageWidth = ScreenUtils.dip2px(context, 175f);
        imageHeight = ScreenUtils.dip2px(context, 500f);
        imageOptions = new RequestOptions().override(imageWidth, imageHeight).fitCenter().placeholder(R.drawable.pic_placeholder).error(R.drawable.pic_placeholder).dontAnimate();
        gifOptions = new RequestOptions().override(imageWidth, imageHeight).fitCenter().placeholder(R.drawable.pic_placeholder).error(R.drawable.pic_placeholder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ad, null);
        setContentView(inflate);
        adImage = inflate.findViewById(R.id.image);
        actionView = inflate.findViewById(R.id.action);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gravity is set on the attributes object directly, and setAttributes then applies width,
        // height and gravity to the window together.
        window.getAttributes().gravity = Gravity.CENTER;
        window.setAttributes(params);
        if (clickListener != null) {
            actionView.setOnClickListener(clickListener);
            actionView.setVisibility(View.VISIBLE);
        }
        adImage.setMaxHeight(imageHeight);
        // Only a lowercase ".gif" ending takes the asGif path. A URL such as "a.GIF", or one with
        // a query string after the extension, goes through the plain load.
        if(imageUrl.endsWith(".gif")){
            Glide.with(this.getContext()).asGif().load(imageUrl).apply(gifOptions).into(adImage);
        }else{
            Glide.with(this.getContext()).load(imageUrl).apply(imageOptions).into(adImage);
        }
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDialog.this.dismiss();
            }
        });
    }
}
