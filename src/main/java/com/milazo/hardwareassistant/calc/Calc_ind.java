/*
 * An Android screen that decodes inductor colour bands into an inductance with a tolerance. The
 * user picks a colour in each of four grids; each pick stores the colour's index in one of four
 * fields, shows the colour name in a toast and recomputes the result. getResult turns the four
 * indices into a value in henries, formats it through Units, updates the four band preview images
 * and writes the text to the result view. The shared mapColor list must be filled before any grid
 * or preview reads it.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.Arith;
import com.milazo.hardwareassistant.lib.Units;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Calc_ind extends Calc_common {
	/**
	 * Holds one colour's display name and three drawable ids: res_img_id is the swatch in the
	 * pickers, res_b_img_id paints the first and tolerance previews, res_s_img_id paints the
	 * second and third previews.
	 */
	public final class ColorBlock {
		public String name;
		public Integer res_img_id;
		public Integer res_b_img_id;
		public Integer res_s_img_id;
	}
	/**
	 * Index equals the colour code: 0 to 9 are black to white, 10 is gold, 11 is silver; grid
	 * positions are used directly as indices into this list.
	 */
	private ArrayList<ColorBlock> mapColor = new ArrayList<ColorBlock>();
	/**
	 * One Toast is reused, so a new pick replaces the shown colour name instead of queuing another
	 * toast.
	 */
	private Toast toast = null;
	/**
	 * Indexed like mapColor, e.g. brown (1) gives 1, gold (10) gives 5, silver (11) gives 10 and
	 * black (0) gives 20; entries 5 to 9 cannot be picked for tolerance.
	 */
	private int[] colTolValue={20,1,2,3,4,0,0,0,0,0,5,10};//色环色点使用的容差数组
	/**
	 * Starting with brown, black, black and a black tolerance makes the first result 10 µH at
	 * ±20%.
	 */
	private int col1 = 1,col2 = 0,col3 = 0,colTol = 0;//存储第1,2,3色环和容差色环的颜色
	private String txtRis = "";//存储最终显示的结果
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//定制actionbar
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();
        
        this.setTitle("电感色环（码）计算器");
		// The layout must be set before resetCalc, because it looks up the grids and previews by
		// id.
		setContentView(R.layout.calc_ind);
		//初始化显示结果
		resetCalc();
	}
	
	/**
	 * Order matters: mapColor must be filled before the grids and previews read it, and getResult
	 * then paints the initial state.
	 */
	private void resetCalc() {
		//设置颜色环数组
		setColorBlock();
		//创建颜色环选择button的gridview
		createColorBlock();
		//获得最终结果
		getResult();
	}
	/**
	 * 创建颜色环选择button的gridview
	 */
	private void createColorBlock() {
	    // Builds four swatch grids; each click listener stores its position as that band's colour
	    // index and recomputes.
	    GridView grid_banda1 = (GridView)findViewById(R.id.grid_banda1);
	    GridView grid_banda2 = (GridView)findViewById(R.id.grid_banda2);
	    GridView grid_banda3 = (GridView)findViewById(R.id.grid_banda3);
	    GridView grid_bandaTol = (GridView)findViewById(R.id.grid_bandaTol);
	    
	    //第1环
	    List<Map<String, Object>> data_lt = new ArrayList<Map<String, Object>>();  
	    for (int i = 0 ; i < mapColor.size(); i++) {
        	Map<String, Object> item_map = new HashMap<String, Object>();  
        	// The two digit bands offer only codes 0 to 9, so the loop stops at gold.
        	if (i < 10) {
                item_map.put("colorlist_img", mapColor.get(i).res_img_id);  
                
                data_lt.add(item_map);  
        	} else {
        		break;
        	}
        }
        SimpleAdapter saImageItems1 = new SimpleAdapter(this, data_lt, R.layout.colorlist, new String[] {"colorlist_img"}, new int[] {R.id.colorlist_img});  
        
        grid_banda1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (toast!=null) {
					toast.setText(mapColor.get(position).name);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast = Toast.makeText(getApplicationContext(), mapColor.get(position).name, Toast.LENGTH_SHORT);
					toast.show();
				}
				// The grid holds only ten items, so position is always a valid digit 0 to 9.
				col1 = position;
				getResult();
			}
        	
        });
        
        grid_banda1.setAdapter(saImageItems1);
        
      //第2环
	    data_lt = new ArrayList<Map<String, Object>>();  
	    for (int i = 0 ; i < mapColor.size(); i++) {
        	Map<String, Object> item_map = new HashMap<String, Object>();  
        	if (i < 10) {
                item_map.put("colorlist_img", mapColor.get(i).res_img_id);  
                
                data_lt.add(item_map);  
        	} else {
        		break;
        	}
        }
        SimpleAdapter saImageItems2 = new SimpleAdapter(this, data_lt, R.layout.colorlist, new String[] {"colorlist_img"}, new int[] {R.id.colorlist_img});  
        
        grid_banda2.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (toast!=null) {
					toast.setText(mapColor.get(position).name);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast = Toast.makeText(getApplicationContext(), mapColor.get(position).name, Toast.LENGTH_SHORT);
					toast.show();
				}
				col2 = position;
				getResult();
			}
        });
        
        grid_banda2.setAdapter(saImageItems2);
        
      //第3环
	    data_lt = new ArrayList<Map<String, Object>>();  
	    for (int i = 0 ; i < mapColor.size(); i++) {
        	Map<String, Object> item_map = new HashMap<String, Object>();  
        	// All 12 positions are kept so that a position still equals its mapColor index; codes
        	// 5 to 9 get a placeholder image instead of being dropped.
        	if (i < 5 || i > 9) {
	            item_map.put("colorlist_img", mapColor.get(i).res_img_id); 
        	} else {
        		item_map.put("colorlist_img", R.drawable.res_cl_na);
        	}
        	data_lt.add(item_map);
        }
        SimpleAdapter saImageItems3 = new SimpleAdapter(this, data_lt, R.layout.colorlist, new String[] {"colorlist_img"}, new int[] {R.id.colorlist_img});  
        
        grid_banda3.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks on the placeholder cells are ignored, leaving col3 and the result
				// unchanged.
				if (position < 5 || position > 9) {
					if (toast!=null) {
						toast.setText(mapColor.get(position).name);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.show();
					} else {
						toast = Toast.makeText(getApplicationContext(), mapColor.get(position).name, Toast.LENGTH_SHORT);
						toast.show();
					}
					col3 = position;
					getResult();
				}
			}
        });
        
        grid_banda3.setAdapter(saImageItems3);
        
      //第4环
	    data_lt = new ArrayList<Map<String, Object>>();  
	    for (int i = 0 ; i < mapColor.size(); i++) {
        	Map<String, Object> item_map = new HashMap<String, Object>();  
        	// Same layout as the multiplier grid, so gold and silver stay at positions 10 and 11.
        	if (i < 5 || i > 9) {
	            item_map.put("colorlist_img", mapColor.get(i).res_img_id); 
        	} else {
        		item_map.put("colorlist_img", R.drawable.res_cl_na);
        	}
        	data_lt.add(item_map);
        }
        SimpleAdapter saImageItems4 = new SimpleAdapter(this, data_lt, R.layout.colorlist, new String[] {"colorlist_img"}, new int[] {R.id.colorlist_img});  
        
        grid_bandaTol.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Placeholder positions 5 to 9 are ignored, so colTol only takes values with a
				// tolerance entry.
				if (position < 5 || position > 9) {
					if (toast!=null) {
						toast.setText(mapColor.get(position).name);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.show();
					} else {
						toast = Toast.makeText(getApplicationContext(), mapColor.get(position).name, Toast.LENGTH_SHORT);
						toast.show();
					}
					colTol = position;
					getResult();
				}
			}
        });
        
        grid_bandaTol.setAdapter(saImageItems4);
	}
	
	/**
	 * 设置颜色数组
	 */
	private void setColorBlock() {
		Integer index;
		index = 0;
		ColorBlock   block = new ColorBlock();
		block.name="黑";
		block.res_img_id = R.drawable.res_cl_black;
		block.res_b_img_id = R.drawable.res_b_black;
		block.res_s_img_id = R.drawable.res_s_black;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="棕";
		block.res_img_id = R.drawable.res_cl_brown;
		block.res_b_img_id = R.drawable.res_b_brown;
		block.res_s_img_id = R.drawable.res_s_brown;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="红";
		block.res_img_id = R.drawable.res_cl_red;
		block.res_b_img_id = R.drawable.res_b_red;
		block.res_s_img_id = R.drawable.res_s_red;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="橙";
		block.res_img_id = R.drawable.res_cl_orange;
		block.res_b_img_id = R.drawable.res_b_orange;
		block.res_s_img_id = R.drawable.res_s_orange;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="黄";
		block.res_img_id = R.drawable.res_cl_yellow;
		block.res_b_img_id = R.drawable.res_b_yellow;
		block.res_s_img_id = R.drawable.res_s_yellow;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="绿";
		block.res_img_id = R.drawable.res_cl_green;
		block.res_b_img_id = R.drawable.res_b_green;
		block.res_s_img_id = R.drawable.res_s_green;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="蓝";
		block.res_img_id = R.drawable.res_cl_blue;
		block.res_b_img_id = R.drawable.res_b_blue;
		block.res_s_img_id = R.drawable.res_s_blue;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="紫罗兰";
		block.res_img_id = R.drawable.res_cl_violet;
		block.res_b_img_id = R.drawable.res_b_violet;
		block.res_s_img_id = R.drawable.res_s_violet;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="灰";
		block.res_img_id = R.drawable.res_cl_grey;
		block.res_b_img_id = R.drawable.res_b_grey;
		block.res_s_img_id = R.drawable.res_s_grey;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="白";
		block.res_img_id = R.drawable.res_cl_white;
		block.res_b_img_id = R.drawable.res_b_white;
		block.res_s_img_id = R.drawable.res_s_white;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="金";
		block.res_img_id = R.drawable.res_cl_gold;
		block.res_b_img_id = R.drawable.res_b_gold;
		block.res_s_img_id = R.drawable.res_s_gold;
		mapColor.add(index++, block);
		block = new ColorBlock();
		block.name="银";
		block.res_img_id = R.drawable.res_cl_silver;
		block.res_b_img_id = R.drawable.res_b_silver;
		block.res_s_img_id = R.drawable.res_s_silver;
		mapColor.add(index++, block);
	}
	/**
	 * Paints one of the four preview bands; modes 0 and 3 use the res_b images, modes 1 and 2 the
	 * res_s images.
	 */
	private void setTagColor(int mode,int color) {
		switch(mode){
		case 1://第二环
			ImageView banda2_img = (ImageView)findViewById(R.id.img_res_banda2);
			banda2_img.setBackgroundResource(mapColor.get(color).res_s_img_id);
			break;
		case 2://第三环
			ImageView banda3_img = (ImageView)findViewById(R.id.img_res_banda3);
			banda3_img.setBackgroundResource(mapColor.get(color).res_s_img_id);
			break;
		case 3://容差环
			ImageView bandaTol_img = (ImageView)findViewById(R.id.img_res_bandaTol);
			bandaTol_img.setBackgroundResource(mapColor.get(color).res_b_img_id);
			break;
		// Any unknown mode falls back to the first band.
		case 0://第一环
		default:
			ImageView banda1_img = (ImageView)findViewById(R.id.img_res_banda1);
			banda1_img.setBackgroundResource(mapColor.get(color).res_b_img_id);
			break;
		}
	}
	/**
	 * 获得最终结果
	 */
	private void getResult() {
		// The digits are weighted in henries as col1 × 10 µH + col2 × 1 µH; e.g. red (2) and
		// violet (7) give 0.00002 + 0.000007 = 0.000027 H.
		Double inductance = Arith.mul(0.00001, Double.valueOf(col1));
		inductance = Arith.add(inductance, Arith.mul(0.000001, Double.valueOf(col2)));
		// Codes 0 to 4 multiply by a power of ten, gold divides by 10 and silver by 100;
		// continuing the example, gold gives 0.0000027 H (2.7 µH), orange (3) gives 0.027 H.
		switch (col3) {
		case 10: //gold
			inductance = Arith.div(inductance, 10, 25);
			break;
		case 11://silver
			inductance = Arith.div(inductance, 100, 25);
			break;
		default://0-9
			inductance = Arith.mul(inductance, Math.pow(10, col3));
			break;
		}
		// Units.transValue rescales the raw henry value into a display number and a unit string.
		Units.UnitValue value = Units.transValue(inductance, "H");
		// The tolerance is looked up by colour index, e.g. silver (11) appends "±10%".
		this.txtRis = "" + Arith.doubleTrans(value.value) + " " + value.unit + " ±" + String.valueOf(colTolValue[colTol]) + "%";
		//设置四个环的色标
		setTagColor(0,col1);
		setTagColor(1,col2);
		setTagColor(2,col3);
		setTagColor(3,colTol);
		//显示计算结果
		showResult();
	}
	/**
	 * Only writes the text already built in txtRis, so getResult must run first.
	 */
	private void showResult(){
		TextView res_txtRis = (TextView)findViewById(R.id.res_txtRis);
		
		res_txtRis.setText(this.txtRis);
	}
}
