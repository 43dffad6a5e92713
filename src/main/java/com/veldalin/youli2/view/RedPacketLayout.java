/*
 * Panel that shows red packet entries as items in up to two rows: with six or fewer all go in the
 * first row and the second is hidden, otherwise the first six fill the first row and the rest the
 * second. setPackets stores the list and listener, then populate rebuilds both rows, inflating one
 * item view per entry and setting its image, countdown and reward text from the entry's status. A
 * running countdown that stops writes status 3 back into the list and switches its item to the
 * open image. Clicking an item reports its index in the list.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.RedPacketVo;

import java.util.List;

public class RedPacketLayout extends RelativeLayout {
    /**
     * Held by reference, so the status 3 written when a countdown stops changes the caller's list
     * entries.
     */
    private List<RedPacketVo> packets;
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private OnPacketClickListener clickListener;

    public RedPacketLayout(Context context) {
        super(context);
        inflateViews();
    }

    /**
     * Shrinks the text size 1 px at a time until the sample text fits allowedWidth minus the
     * view's horizontal padding and 5 px, then applies it to the view. Example: with no padding
     * and allowedWidth 45, the text must fit in 40 px. With no room left or empty text it returns
     * the current size and changes nothing.
     */
    private static float fitTextSize(TextView txv, int allowedWidth, String text) {
        final int p = txv.getPaddingLeft() + txv.getPaddingRight() + 5;
        allowedWidth -= p;
        if (allowedWidth <= 0 || TextUtils.isEmpty(text)) {
            return txv.getPaint().getTextSize();
        }
        // Measuring is done on a copy of the view's paint so the view's own size changes only
        // once, at the end.
        final TextPaint tp = new TextPaint(txv.getPaint());
        float size = tp.getTextSize();
        while (tp.measureText(text) > allowedWidth) {
            size -= 1;
            tp.setTextSize(size);
        }
        // The value is a pixel size from the paint, so it is applied in pixels.
        txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return size;
    }

    private void populate() {
        // Rows are cleared first so calling setPackets again replaces the items instead of adding
        // to them.
        if (firstRow.getChildCount() > 0) {
            firstRow.removeAllViews();
        }
        if (secondRow.getChildCount() > 0) {
            secondRow.removeAllViews();
        }

        // For a null or empty list both rows end empty; the second row's visibility is left as it
        // was.
        if (packets == null || packets.size() == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // One params object is shared by every added item, each getting the same left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Spacing for six 50 dp items across the screen width less 30 dp, split into seven gaps;
        // e.g. if the screen is 1080 px and the dp conversions give 90 and 150 px, the gap is
        // (1080 - 90 - 900) / 7 = 12 px after integer division.
        int gap = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 30) - ScreenUtils.dip2px(getContext(), 50) * 6) / 7;
        params.leftMargin = gap;

        if (packets.size() <= 6) {
            secondRow.setVisibility(GONE);
            for (int i = 0; i < packets.size(); i++) {
                final RedPacketVo packet = packets.get(i);
                final View view = inflater.inflate(R.layout.view_red_packet, null);
                final ImageView im = view.findViewById(R.id.headImg);
                final TimeRunTextView timer = view.findViewById(R.id.timer);
                final TextView numer = view.findViewById(R.id.txtRed);
                int status = packet.getStatus();
                // Status 1 shows the countdown and reward, 2 the done image, 0 and 3 the open
                // image; any other value leaves the item as inflated.
                switch (status) {
                    case 1:
                        im.setImageResource(R.drawable.openg);
                        timer.setVisibility(View.VISIBLE);
                        numer.setText(String.valueOf(packet.getRewardGold()));
                        numer.setVisibility(View.VISIBLE);
                        // The timer is started from the entry, then its text size is fitted so the
                        // sample "00:00:00" fits a 45 px width.
                        timer.start(packet);
                        fitTextSize(timer, 45, "00:00:00");
                        final int k = i;
                        timer.setTimeViewListener(new TimeRunTextView.TimeListener() {
                            @Override
                            public void onStop() {
                                // The listener reads the packets field when the countdown stops
                                // and marks entry k as status 3, which populate also draws with
                                // the open image.
                                packets.get(k).setStatus(3);
                                im.setImageResource(R.drawable.open_red);
                                timer.setVisibility(GONE);
                                numer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                        break;
                    case 2:
                        im.setImageResource(R.drawable.okay);
                        timer.setVisibility(View.GONE);
                        numer.setVisibility(View.GONE);
                        timer.stop();
                        break;
                    case 0:
                    case 3:
                        im.setImageResource(R.drawable.open_red);
                        timer.setVisibility(View.GONE);
                        numer.setVisibility(View.GONE);
                        timer.stop();
                        break;
                }

                final int real_i = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // real_i is the index in packets, so the listener gets list positions, not
                        // positions within a row.
                        clickListener.onPacketClick(real_i);
                    }
                });
                firstRow.addView(view, params);
            }
        } else {
            secondRow.setVisibility(VISIBLE);
            // Same item setup as above for the first six entries, which go to the first row.
            for (int i = 0; i < 6; i++) {
                final RedPacketVo packet = packets.get(i);
                final View view = inflater.inflate(R.layout.view_red_packet, null);
                final ImageView im = view.findViewById(R.id.headImg);
                final TimeRunTextView timer = view.findViewById(R.id.timer);
                final TextView numer = view.findViewById(R.id.txtRed);
                int status = packet.getStatus();
                switch (status) {
                    case 1:
                        im.setImageResource(R.drawable.openg);
                        timer.setVisibility(View.VISIBLE);
                        numer.setText(String.valueOf(packet.getRewardGold()));
                        numer.setVisibility(View.VISIBLE);
                        timer.start(packet);
                        fitTextSize(timer, 45, "00:00:00");
                        final int k = i;
                        TimeRunTextView.TimeListener timeListener = new TimeRunTextView.TimeListener() {
                            @Override
                            public void onStop() {
                                packets.get(k).setStatus(3);
                                im.setImageResource(R.drawable.open_red);
                                timer.setVisibility(GONE);
                                numer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart() {

                            }
                        };
                        timer.setTimeViewListener(timeListener);
                        break;
                    case 2:
                        im.setImageResource(R.drawable.okay);
                        timer.setVisibility(View.GONE);
                        numer.setVisibility(View.GONE);
                        timer.stop();
                        break;
                    case 0:
                    case 3:
                        im.setImageResource(R.drawable.open_red);
                        timer.setVisibility(View.GONE);
                        numer.setVisibility(View.GONE);
                        timer.stop();
                        break;
                }

                final int real_i = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPacketClick(real_i);
                    }
                });
                firstRow.addView(view, params);
            }

            // Entries from index 6 on go to the second row, with the same setup.
            for (int i = 6; i < packets.size(); i++) {
                final RedPacketVo packet = packets.get(i);
                final View view = inflater.inflate(R.layout.view_red_packet, null);
                final ImageView im = view.findViewById(R.id.headImg);
                final TimeRunTextView timer = view.findViewById(R.id.timer);
                final TextView numer = view.findViewById(R.id.txtRed);
                int status = packet.getStatus();
                switch (status) {
                    case 1:
                        im.setImageResource(R.drawable.openg);
                        timer.setVisibility(View.VISIBLE);
                        numer.setText(String.valueOf(packet.getRewardGold()));
                        numer.setVisibility(View.VISIBLE);
                        timer.start(packet);
                        fitTextSize(timer, 45, "00:00:00");
                        final int k = i;
                        timer.setTimeViewListener(new TimeRunTextView.TimeListener() {
                            @Override
                            public void onStop() {
                                packets.get(k).setStatus(3);
                                im.setImageResource(R.drawable.open_red);
                                timer.setVisibility(GONE);
                                numer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                        break;
                    case 2:
                        im.setImageResource(R.drawable.okay);
                        timer.setVisibility(View.GONE);
                        numer.setVisibility(View.GONE);
                        timer.stop();
                        break;
                    case 0:
                    case 3:
                        im.setImageResource(R.drawable.open_red);
                        timer.setVisibility(View.GONE);
                        numer.setVisibility(View.GONE);
                        timer.stop();
                        break;
                }

                final int real_i = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPacketClick(real_i);
                    }
                });
                secondRow.addView(view, params);
            }
        }
    }

    public interface OnPacketClickListener {
        void onPacketClick(int position);
    }

    private void inflateViews() {
        // The panel layout is attached to this view, so the rows are found among its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packet_panel, this, true);
        firstRow = findViewById(R.id.firstRow);
        secondRow = findViewById(R.id.secondRow);
        LinearLayout target = findViewById(R.id.root);
    }

    /**
     * Both rows are rebuilt at once; the listener is called on every item click.
     */
    public void setPackets(List<RedPacketVo> packets, OnPacketClickListener listener) {
        this.packets = packets;
        this.clickListener = listener;
        populate();
    }

    public RedPacketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public RedPacketLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }
}
