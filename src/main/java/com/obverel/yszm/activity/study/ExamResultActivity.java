/*
 * Shows an exam's outcome: the library name, time used, score and full mark from the "result"
 * extra, plus a line chart of per-question-type values from the "count_list" extra. getData reads
 * the intent extras, fills the text views and then calls setLineChart. That method either updates
 * the chart's existing data sets in place or, when the chart has none, builds a single styled data
 * set. setOnClickListener attaches the marker view the chart uses for highlighted points.
 */
package com.obverel.yszm.activity.study;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.response.study.ExamResultResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.view.linechart.MyMarkerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试结果
 */
public class ExamResultActivity extends BaseActivity {
    private LineChart lineChart;
    private TextView tv_total_score;
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_score;
    private List<QuestionResponse> questionList;
    private ArrayList<Entry> pointXY;
    private ArrayList<Entry> pointXY1;
    private ArrayList<Double> yList;
    private ArrayList<String> xListData;
    private ArrayList<String> yListData;
    private LineDataSet lineDataSet;
    private LineDataSet lineDataSet1;
    private ArrayList<LineDataSet> lineDataSets;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue11));
    }

    @Override
    protected void findViewById() {
        lineChart = (LineChart) findViewById(R.id.lineChart);
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_score = (TextView) findViewById(R.id.tv_score);
    }

    @Override
    protected void getData() {
        questionList = new ArrayList<>();
        Intent intent = getIntent();
        // This local questionList shadows the field, and addAll throws a NullPointerException if
        // the "questionList" extra is absent.
        List<QuestionResponse> questionList = (List<QuestionResponse>)
                intent.getSerializableExtra("questionList");
        this.questionList.addAll(questionList);
        ExamResultResponse result = (ExamResultResponse)
                intent.getSerializableExtra("result");
        tv_name.setText(TextUtils.isEmpty(result.getLibraryName()) ? "" : result.getLibraryName());
        //考试时长
        int time = result.getExamUseTime()/60;
        time = time < 1 ? 1 : time;
        tv_time.setText("考试时长:" + time + "分钟");
        //得分
        tv_score.setText(result.getScore() + "");
        //总分
        tv_total_score.setText("总分:" + result.getFullMark());
        // count_list must hold at least five values; indexes 0 to 4 become the points for the five
        // type labels set below.
        ArrayList<Integer> count_list = intent.getIntegerArrayListExtra("count_list");
        setLineChart(count_list);
    }

    private void setLineChart(ArrayList<Integer> count_list) {
        yList = new ArrayList<>();
        xListData = new ArrayList<>();
        yListData = new ArrayList<>();
        lineDataSets = new ArrayList<>();
        pointXY = new ArrayList<>();
        pointXY1 = new ArrayList<>();
        //点
        pointXY.add(new Entry(0, count_list.get(0)));
        pointXY.add(new Entry(1, count_list.get(1)));
        pointXY.add(new Entry(2, count_list.get(2)));
        pointXY.add(new Entry(3, count_list.get(3)));
        pointXY.add(new Entry(4, count_list.get(4)));

        // pointXY1 is only applied when the chart already has a second data set; the first-time
        // branch builds just the one set from pointXY.
        pointXY1.add(new Entry(0, 7));
        pointXY1.add(new Entry(1, 7));
        pointXY1.add(new Entry(2, 8));
        pointXY1.add(new Entry(3, 6));
        pointXY1.add(new Entry(4, 5));

        xListData.add("单选题");
        xListData.add("多选题");
        xListData.add("判断题");
        xListData.add("简答题");
        xListData.add("案例题");
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        lineChart.setDescription(description);
        lineChart.setNoDataText("没有数据");
        lineChart.setNoDataTextColor(Color.BLUE);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps axis labels on whole indexes, and the formatter casts each x value
        // to an index into xListData, so x from 0 to 4 maps to the five labels.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return xListData.get((int) value);
            }
        });

        // A chart that already holds data is updated in place, and this expects data sets at both
        // index 0 and index 1; otherwise a new LineData is made with the single score set.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawCircleHole(true);
            lineDataSet.setDrawValues(true);
            lineDataSet.setValues(pointXY);

            lineDataSet1 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            lineDataSet1.setValues(pointXY1);

            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            // Both notifications are needed so the data recomputes its ranges and the chart
            // rebuilds its axes before redrawing.
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();

        } else {
            lineDataSet = new LineDataSet(pointXY, "考试分数");
            lineDataSet.setColor(Color.BLACK);
            lineDataSet.setCircleColor(Color.BLACK);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet.setHighlightLineWidth(2f);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setHighLightColor(Color.RED);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setDrawFilled(true);

            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            // Values print as whole numbers with grouping, for example 1234.0 becomes "1,234".
            final DecimalFormat mFormat = new DecimalFormat("###,###,##0");

            lineDataSet.setValueFormatter(new IndexAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return mFormat.format(value);
                }
            });

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_g_blue8);
                lineDataSet.setFillDrawable(drawable);
            } else {
                // Below API 18 the area under the line gets a solid black fill instead of the
                // drawable.
                lineDataSet.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }

    @Override
    protected void setData() {
        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText(R.string.exam_result);
    }

    @Override
    protected void setOnClickListener() {
        // The marker is bound to lineChart so it can draw within the chart's bounds when a point
        // is highlighted.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

    }
}
