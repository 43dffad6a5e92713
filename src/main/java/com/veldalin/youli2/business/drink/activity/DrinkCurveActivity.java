/*
 * Shows a drink-water history screen: a grid of cups marking which have been drunk, a line chart
 * of recent counts and a gold floor image. onCreate builds the chart palette, wires views in
 * initViews and then starts two independent GET requests in loadData. The info response fills
 * itemList, currentDrinkId and goldFontColor, which CupAdapter reads on every redraw, while the
 * report response is turned into chart points by toChartData. Tapping a chart point rewrites the
 * date and count text through the chart callback, and the history button jumps to the drink
 * screen.
 */
package com.veldalin.youli2.business.drink.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.util.glide.GlideApp;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.chart.LineChartData;
import com.dranero.view.chart.LineChartView;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.DrinkConfigVo;
import com.veldalin.youli2.Vo.DrinkItemVo;
import com.veldalin.youli2.Vo.DrinkVo;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.business.drink.report.DrinkCurvePoint;
import com.veldalin.youli2.business.drink.report.DrinkRecordData;
import com.veldalin.youli2.util.navigation.JumpUtils;
import com.veldalin.youli2.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrinkCurveActivity extends BaseBusinessActivity {
    /**
     * Null until the info request returns, so the grid shows no cups before then.
     */
    private List<DrinkItemVo> itemList;
    /**
     * Id of the current cup from the info response; items whose id is lower count as drunk.
     */
    private int currentDrinkId;
    private View reportLayout;
    private TextView dateText;
    private TextView countText;
    private LineChartView chartView;
    private CupAdapter cupAdapter;
    private View goldFloorView;
    /**
     * Parsed in loadData from the selected style config; holds 0, which is transparent, until
     * then.
     */
    private int goldFontColor;
    /**
     * Nine colors, built once in onCreate and passed to the chart with each data set.
     */
    private int[] chartColors;

    /**
     * Images loaded with these options are disk-cached in all forms, fitted into a square of
     * screenWidth, with a placeholder color while loading.
     */
    private RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(screenWidth, screenWidth).fitCenter().placeholder(R.color.default_rectangle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drink_act_curve);
        setTitleText("喝水记录");

        // Built before loadData runs, because the report callback hands chartColors to the chart.
        chartColors = new int[]{ getResources().getColor(R.color.res_chart_2), getResources().getColor(R.color.res_chart_3), getResources().getColor(R.color.res_chart_4),  getResources().getColor(R.color.res_chart_5),  getResources().getColor(R.color.res_chart_6),  getResources().getColor(R.color.res_chart_7),  getResources().getColor(R.color.res_chart_8),  getResources().getColor(R.color.res_chart_9),  getResources().getColor(R.color.res_chart_10)};

        initViews();
        loadData();
    }

    protected void initViews() {
        reportLayout = findViewById(R.id.drink_record_report);
        dateText = findViewById(R.id.drink_record_date);
        countText = findViewById(R.id.drink_record_count);
        goldFloorView = findViewById(R.id.drink_gold_taizi);

        MyGridView gridView = findViewById(R.id.grid_view);
        chartView = findViewById(R.id.report_chart_view);

        // Created before loadData so the info callback always has an adapter to notify.
        gridView.setAdapter(cupAdapter = new CupAdapter());

        findViewById(R.id.drink_curve_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drink route with an empty Bundle of extras.
                JumpUtils.jumpWithExtras(DrinkCurveActivity.this, "zouluyouli://drink?Login=1", new Bundle());
            }
        });

        chartView.setOnCallBack(new LineChartView.OnCallBack() {
            @Override
            public void callBack(int index, LineChartData data) {
                // Null data is ignored; otherwise the tapped point's date and current count
                // replace the header text, each view checked for null first.
                if(data == null) return;
                if(dateText != null) {
                    dateText.setText(data.getDate());
                }

                if(countText != null) {
                    countText.setText(String.valueOf(data.getCurCount()));
                }
            }
        });
    }

    /**
     * Draws one cell per entry of itemList; getItem and getItemId return null and 0 for every
     * position.
     */
    private class CupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only called for positions below getCount, so itemList is non-null here.
            DrinkItemVo item = itemList.get(position);

            View view =  LayoutInflater.from(DrinkCurveActivity.this).inflate(R.layout.drink_act_curve_gridview_item, null);

            ImageView cupImage = view.findViewById(R.id.drink_item_cup_img);
            TextView cupNum = view.findViewById(R.id.drink_item_cup_num);
            TextView cupText = view.findViewById(R.id.drink_item_cup_text);

            // Labels are 1-based: position 0 shows 第1杯, position 4 shows 第5杯.
            cupText.setText(String.format("第%s杯", (position + 1)));

            // Example: with currentDrinkId 3, items with ids 1 and 2 take this drunk branch and id
            // 3 onward the pending branch; in both branches the last position gets a full-cup
            // image and no gold number.
            if(item.getId() < currentDrinkId) {
                //已完成

                if (position == itemList.size() - 1) {
                    cupImage.setImageResource(R.mipmap.drink_cup_full_success);
                } else {
                    cupNum.setText(String.valueOf(item.getRewardGold()));
                    cupImage.setImageResource(R.mipmap.drink_cup_success);
                    cupNum.setTextColor(Color.parseColor("#B7B7B7"));
                }

                // Drunk labels are a fixed grey, while pending labels below use the style's gold
                // font color.
                cupText.setTextColor(Color.parseColor("#B7B7B7"));
            } else {
                //未完成

                if (position == itemList.size() - 1) {
                    cupImage.setImageResource(R.mipmap.drink_cup_full_fail);
                } else {
                    cupNum.setText(String.valueOf(item.getRewardGold()));
                    cupImage.setImageResource(R.mipmap.drink_cup_fail);
                    cupNum.setTextColor(Color.WHITE);
                }

                cupText.setTextColor(goldFontColor);
            }
            return view;
        }
    }

    protected void loadData() {
        RetrofitRequest requestApi = RetrofitRequest.INSTANCE;
        requestApi.sendGetRequest("/drinkWater/select/info", new HashMap<String, Object>(), new Subscriber<DrinkVo>() {
            @Override
            public void onResult(DrinkVo vo) {
                // A response without a list is ignored, leaving grid, color and floor image as
                // they were.
                if (vo != null && vo.getList() != null) {
                    // Drops the result if the activity is already closing when the response
                    // arrives.
                    if(isFinishing()) return;
                    itemList = vo.getList();
                    currentDrinkId = vo.getId();

                    // The style's selectNum picks which entry of its config list supplies the
                    // floor color and image.
                    DrinkConfigVo drinkConfig = vo.getStyle().getConfigList().get(vo.getStyle().getSelectNum());

                    goldFontColor = Color.parseColor(drinkConfig.getGoldFloorFontColor());

                    // The list, id and color are all set before this so the redraw sees consistent
                    // values.
                    cupAdapter.notifyDataSetChanged();

                    // Checked again just before handing this activity to Glide.
                    if (isFinishing()) return;
                    GlideApp.with(DrinkCurveActivity.this).applyDefaultRequestOptions(glideOptions).load(drinkConfig.getGoldFloorUrl()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The floor image arrives asynchronously and is set as the view's
                            // background, not its content.
                            if (goldFloorView != null) {
                                goldFloorView.setBackgroundDrawable(resource);
                            }
                        }
                    });
                }
            }
        });

        requestApi.sendGetRequest("/drinkWater/select/report", new HashMap<String, Object>(), new Subscriber<DrinkRecordData>() {
            @Override
            public void onResult(DrinkRecordData result) {
                // A null or empty report hides the whole report block instead of drawing an empty
                // chart.
                List<DrinkCurvePoint> list = result.getReportList();
                if (list != null && list.size() > 0) {
                    if(reportLayout != null) {
                        reportLayout.setVisibility(View.VISIBLE);
                    }

                    // Only the first seven points are charted: with ten points, indices 0 to 6 are
                    // kept.
                    if (list.size() > 7) {
                        list = list.subList(0, 7);
                    }

                    List<LineChartData> dataList = toChartData(list);
                    if (chartView != null) {
                        chartView.setData(dataList, chartColors);
                    }
                } else {
                    if(reportLayout != null) {
                        reportLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAfterFailure(int code, String errMsg) {
                // A failed request hides the report block as well, after the base failure
                // handling.
                super.onAfterFailure(code, errMsg);
                if(reportLayout != null) {
                    reportLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Maps each point in order to a LineChartData built from its date, its drink count and the
     * constant 8; a null or empty list gives an empty result.
     */
    private List<LineChartData> toChartData(List<DrinkCurvePoint> list) {
        List<LineChartData> dataList = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return dataList;
        }

        LineChartData vo;
        for (DrinkCurvePoint p : list) {
            vo = new LineChartData(p.getDate(), p.getDrinkNum(), 8);
            dataList.add(vo);
        }

        return dataList;
    }
}
