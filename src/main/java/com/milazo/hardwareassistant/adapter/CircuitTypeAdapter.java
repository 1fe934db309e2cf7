package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.os.Handler;

import com.milazo.hardwareassistant.parse.CircuitTypeStruct;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Circuit category grid, in the news channel cells. Each cell shows the category name; tapping it
 * sends an empty message whose what is the cell's position to the given handler.
 */
public class CircuitTypeAdapter extends NewsTypeAdapter {

	public CircuitTypeAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext, Handler handler) {
		super(infoList, mContext, handler, CircuitTypeStruct.getInstance().name);
	}
}
