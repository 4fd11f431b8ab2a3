/*
 * Draws the chat's message counts per hour as a line chart, with one point per hour from 0 to 23.
 * The counts come from the KakaoChatAnalyzer singleton's 24-slot hour array when the view is
 * created. The host must implement ResultInteractionListener or attaching fails.
 */
package com.evvinor.kakao;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvinor.kakao.Analyzer.KakaoChatAnalyzer;
import com.evvinor.kakao.Listener.ResultInteractionListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ResultTimeslotFragment extends Fragment {
    private LineChart chartLine;
    private ResultInteractionListener mListener;

    public ResultTimeslotFragment() {
        // Required empty public constructor
    }

    public static ResultTimeslotFragment newInstance() {
        ResultTimeslotFragment fragment = new ResultTimeslotFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result_timeslot, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        KakaoChatAnalyzer kakaoChatAnalyzer = KakaoChatAnalyzer.getInstance();

        List<Entry> entries = new ArrayList<>();
        // The array needs at least 24 non-null elements; each Integer is unboxed into an Entry
        // whose x is the hour.
        Integer[] nHourValues = kakaoChatAnalyzer.getMapChatTime();
        for (int i = 0; i < 24; i++) {
            entries.add(new Entry(i, nHourValues[i]));
        }

        chartLine = view.findViewById(R.id.graph);

        LineDataSet lineDataSet = new LineDataSet(entries, "채팅 시간대");

        // Ties the series to the left Y axis and sets its line, point and highlight styling; the
        // tapped point is highlighted in red.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(Color.BLUE);
        lineDataSet.setCircleColor(Color.YELLOW);
        lineDataSet.setCircleRadius(6f);
        lineDataSet.setCircleHoleRadius(3f);
        lineDataSet.setDrawHighlightIndicators(true);
        lineDataSet.setHighLightColor(Color.RED);
        lineDataSet.setValueTextSize(12f);
        lineDataSet.setValueTextColor(Color.BLACK);

        LineData lineData = new LineData(lineDataSet);

        chartLine.getDescription().setText("채팅 시간대 분석");
        chartLine.getDescription().setTextSize(12f);
        chartLine.setDrawMarkers(true);
        chartLine.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        chartLine.animateY(1000);
        // A granularity of 1 keeps X labels on whole hours. The label count equals the entry
        // count, 24, so each hour can get a label.
        chartLine.getXAxis().setGranularityEnabled(true);
        chartLine.getXAxis().setGranularity(1f);

        chartLine.getXAxis().setLabelCount(lineDataSet.getEntryCount());
        // Data is set last, after all axis and description settings. The one-second Y animation
        // requested above plays when the chart draws.
        chartLine.setData(lineData);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails immediately with a RuntimeException if the host does not implement
        // ResultInteractionListener.
        if (context instanceof ResultInteractionListener) {
            mListener = (ResultInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so onButtonPressed does nothing while the fragment is unattached.
        mListener = null;
    }
}
