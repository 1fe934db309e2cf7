/*
 * Implements an Android screen that turns resistor color bands into a resistance text.
 * setColorBlock fills a twelve-entry color list. createColorBlock builds one picker grid per band
 * over that list, and each grid click stores the chosen list index in a band field and calls
 * getResult. getResult uses mode to pick two or three significant digits, applies the multiplier,
 * formats the value, tolerance and, in mode 3, ppm/K into txtRis, repaints the resistor sample
 * through setTagColor and displays the text. The options menu changes mode through changeMode,
 * which hides unused grids and recomputes.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class Calc_res extends Calc_common {
	
	/**
	 * A color's position in mapColor, not any field here, is what the band fields store and what
	 * the digit, multiplier and table lookups use.
	 */
	public final class ColorBlock {
		public String name;
		public Integer res_img_id; //列表用小图
		public Integer res_b_img_id; //首环和温度系数环用
		public Integer res_s_img_id; //样本用
	}
	/**
	 * Filled by setColorBlock: indices 0 to 9 are black through white and act as digit values, 10
	 * is gold and 11 is silver, going by the drawable ids.
	 */
	private ArrayList<ColorBlock> mapColor= new ArrayList<ColorBlock>();
	
	/**
	 * One Toast shared by every grid, so a new tap replaces the shown color name instead of
	 * queueing another toast.
	 */
	private Toast toast = null;
	
	/**
	 * Tolerance in percent, indexed by color position. The tolerance grid blocks positions 0, 3, 4
	 * and 9. Index 0 (20%) is read only as the fixed tolerance of mode 0.
	 */
	private Double colTolValue[]= {
			20.0, 1.0, 2.0, 0.0, 0.0, 0.5, 0.25, 0.1, 0.05, 0.0, 5.0, 10.0
	};

	/**
	 * Temperature coefficient in ppm/K, indexed by color position. The coefficient grid blocks
	 * positions 9 to 11, so their 0.0 entries are never chosen.
	 */
	private Double colPrecValue[]= {
			250.0, 100.0, 50.0, 15.0, 25.0, 20.0, 10.0, 5.0, 1.0, 0.0, 0.0, 0.0
	};
	
	/**
	 * Band selections as mapColor indices. The defaults give brown, black and a black multiplier:
	 * 10 Ω in the two-digit modes and 100 Ω in the three-digit ones, with a silver tolerance (10%)
	 * and a blue coefficient (10 ppm/K). col1 starts at 1 because the first-band grid ignores
	 * position 0.
	 */
	private int col1 = 1;
	private int col2 = 0;
	private int col3 = 0;
	private int colMolt = 0;
	private int colTol = 11;
	private int colPrec = 6;
	/**
	 * Last formatted result, written by getResult and put on screen by showResult.
	 */
	private String txtRis = "";
	/**
	 * 0: two digits and a multiplier with a fixed ±20%. 1: adds a tolerance band. 2: three digits,
	 * multiplier and tolerance. 3: like 2 plus a temperature-coefficient band.
	 */
	private int mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.show();
	    this.setTitle("电阻色环（码）计算器");
	    // The layout must be set before resetCalc, because every later step looks views up with
	    // findViewById.
	    setContentView(R.layout.calc_res);
		this.resetCalc();
	}
	
	/**
	 * setColorBlock must run first, because the grid adapters and click handlers read mapColor.
	 * changeMode then sets grid visibility from the current mode and recomputes.
	 */
	private void resetCalc() {
		// setColorBlock appends to mapColor, so a second call would add twelve more entries. It is
		// reached only from onCreate.
		this.setColorBlock();
		this.createColorBlock();
		this.changeMode();
		this.getResult();
	}
	
	/**
	 * Each grid keeps one cell per mapColor entry, except the second-digit grid, so a clicked
	 * position equals the color index. Colors a band cannot take are drawn as res_cl_na, and that
	 * grid's click handler ignores them.
	 */
	private void createColorBlock() {
		int i;
		GridView grid_banda1 = (GridView) findViewById(R.id.grid_banda1);
		GridView grid_banda2 = (GridView) findViewById(R.id.grid_banda2);
		GridView grid_banda3 = (GridView) findViewById(R.id.grid_banda3);
		GridView grid_bandaMolt = (GridView) findViewById(R.id.grid_bandaMolt);
		GridView grid_bandaTol = (GridView) findViewById(R.id.grid_bandaTol);
		GridView grid_bandaPrec = (GridView) findViewById(R.id.grid_bandaPrec);
		
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		for (i=0;i<this.mapColor.size();i++) {
			Map<String, Object> list_item = new HashMap<String, Object>();
			// The first digit cannot be black, gold or silver.
			if (i==0||i>=10) {
				list_item.put("colorlist_img", R.drawable.res_cl_na);
			} else {
				list_item.put("colorlist_img", this.mapColor.get(i).res_img_id);
			}
			data_list.add(list_item);
		}
		SimpleAdapter simple_adapter = new SimpleAdapter(this, data_list,
				R.layout.colorlist, new String[] { "colorlist_img" },
				new int[] { R.id.colorlist_img });
		grid_banda1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This filter must match the blocked cells drawn above, or a res_cl_na cell would
				// set a band.
				if (position!=0&&position<10) {
					// The toast is reused once created. Otherwise a new one is made and kept for
					// later clicks.
					if (toast!=null) {
						toast.setText(mapColor.get(position).name);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.show();
					} else {
						toast = Toast.makeText(getApplicationContext(), mapColor.get(position).name, Toast.LENGTH_SHORT);
						toast.show();
					}
					// Store the band and recompute, so the text and the sample update on every
					// valid tap.
					col1 = position;
					getResult();
				}
			}
		});
		grid_banda1.setAdapter(simple_adapter);
		
		data_list = new ArrayList<Map<String, Object>>();
		// The second digit allows black. Building stops at index 10, so this grid has only ten
		// cells and the position < 10 check below always passes.
		for (i=0;i<this.mapColor.size();i++) {
			Map<String, Object> list_item = new HashMap<String, Object>();
			if (i<10) {
				list_item.put("colorlist_img", this.mapColor.get(i).res_img_id);
				data_list.add(list_item);
			} else {
				break;
			}
		}
		simple_adapter = new SimpleAdapter(this, data_list,
				R.layout.colorlist, new String[] { "colorlist_img" },
				new int[] { R.id.colorlist_img });
		grid_banda2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position<10) {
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
			}
		});
		grid_banda2.setAdapter(simple_adapter);
		
		data_list = new ArrayList<Map<String, Object>>();
		for (i=0;i<this.mapColor.size();i++) {
			Map<String, Object> list_item = new HashMap<String, Object>();
			// The third digit follows the second digit's rule but keeps all twelve cells, with
			// gold and silver blocked.
			if (i>=10) {
				list_item.put("colorlist_img", R.drawable.res_cl_na);
			} else {
				list_item.put("colorlist_img", this.mapColor.get(i).res_img_id);
			}
			data_list.add(list_item);
		}
		simple_adapter = new SimpleAdapter(this, data_list,
				R.layout.colorlist, new String[] { "colorlist_img" },
				new int[] { R.id.colorlist_img });
		grid_banda3.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position<10) {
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
		grid_banda3.setAdapter(simple_adapter);
		
		data_list = new ArrayList<Map<String, Object>>();
		// Every color is a valid multiplier: 0 to 9 are powers of ten, and 10 and 11 are divisors
		// handled in getResult.
		for (i=0;i<this.mapColor.size();i++) {
			Map<String, Object> list_item = new HashMap<String, Object>();
			list_item.put("colorlist_img", this.mapColor.get(i).res_img_id);
			data_list.add(list_item);
		}
		simple_adapter = new SimpleAdapter(this, data_list,
				R.layout.colorlist, new String[] { "colorlist_img" },
				new int[] { R.id.colorlist_img });
		grid_bandaMolt.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (toast!=null) {
					toast.setText(mapColor.get(position).name);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast = Toast.makeText(getApplicationContext(), mapColor.get(position).name, Toast.LENGTH_SHORT);
					toast.show();
				}
				colMolt = position;
				getResult();
			}
		});
		grid_bandaMolt.setAdapter(simple_adapter);
		
		data_list = new ArrayList<Map<String, Object>>();
		for (i=0;i<this.mapColor.size();i++) {
			Map<String, Object> list_item = new HashMap<String, Object>();
			// Black, orange, yellow and white are blocked as tolerance colors. The handler below
			// checks the same four positions.
			if (i==0||i==3||i==4||i==9) {
				list_item.put("colorlist_img", R.drawable.res_cl_na);
			} else {
				list_item.put("colorlist_img", this.mapColor.get(i).res_img_id);
			}
			data_list.add(list_item);
		}
		simple_adapter = new SimpleAdapter(this, data_list,
				R.layout.colorlist, new String[] { "colorlist_img" },
				new int[] { R.id.colorlist_img });
		grid_bandaTol.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position!=0&&position!=3&&position!=4&&position!=9) {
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
		grid_bandaTol.setAdapter(simple_adapter);
		
		data_list = new ArrayList<Map<String, Object>>();
		for (i=0;i<this.mapColor.size();i++) {
			Map<String, Object> list_item = new HashMap<String, Object>();
			// Only positions 0 to 8 are offered as temperature coefficients, matching
			// colPrecValue.
			if (i>=9) {
				list_item.put("colorlist_img", R.drawable.res_cl_na);
			} else {
				list_item.put("colorlist_img", this.mapColor.get(i).res_img_id);
			}
			data_list.add(list_item);
		}
		simple_adapter = new SimpleAdapter(this, data_list,
				R.layout.colorlist, new String[] { "colorlist_img" },
				new int[] { R.id.colorlist_img });
		grid_bandaPrec.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position<9) {
					if (toast!=null) {
						toast.setText(mapColor.get(position).name);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.show();
					} else {
						toast = Toast.makeText(getApplicationContext(), mapColor.get(position).name, Toast.LENGTH_SHORT);
						toast.show();
					}
					colPrec = position;
					getResult();
				}
			}
		});
		grid_bandaPrec.setAdapter(simple_adapter);
	}

	
	/**
	 * 建立颜色链表
	 */
	private void setColorBlock() {
		// c runs from 0 to 11, so each add appends. This order fixes the digit value and table
		// index of every color.
		Integer c = 0;
		ColorBlock cb = new ColorBlock();
		cb.name = "黑";
		cb.res_img_id = R.drawable.res_cl_black;
		cb.res_b_img_id = R.drawable.res_b_black;
		cb.res_s_img_id = R.drawable.res_s_black;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "棕";
		cb.res_img_id = R.drawable.res_cl_brown;
		cb.res_b_img_id = R.drawable.res_b_brown;
		cb.res_s_img_id = R.drawable.res_s_brown;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "红";
		cb.res_img_id = R.drawable.res_cl_red;
		cb.res_b_img_id = R.drawable.res_b_red;
		cb.res_s_img_id = R.drawable.res_s_red;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "橙";
		cb.res_img_id = R.drawable.res_cl_orange;
		cb.res_b_img_id = R.drawable.res_b_orange;
		cb.res_s_img_id = R.drawable.res_s_orange;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "黄";
		cb.res_img_id = R.drawable.res_cl_yellow;
		cb.res_b_img_id = R.drawable.res_b_yellow;
		cb.res_s_img_id = R.drawable.res_s_yellow;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "绿";
		cb.res_img_id = R.drawable.res_cl_green;
		cb.res_b_img_id = R.drawable.res_b_green;
		cb.res_s_img_id = R.drawable.res_s_green;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "蓝";
		cb.res_img_id = R.drawable.res_cl_blue;
		cb.res_b_img_id = R.drawable.res_b_blue;
		cb.res_s_img_id = R.drawable.res_s_blue;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "紫罗兰";
		cb.res_img_id = R.drawable.res_cl_violet;
		cb.res_b_img_id = R.drawable.res_b_violet;
		cb.res_s_img_id = R.drawable.res_s_violet;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "灰";
		cb.res_img_id = R.drawable.res_cl_grey;
		cb.res_b_img_id = R.drawable.res_b_grey;
		cb.res_s_img_id = R.drawable.res_s_grey;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "白";
		cb.res_img_id = R.drawable.res_cl_white;
		cb.res_b_img_id = R.drawable.res_b_white;
		cb.res_s_img_id = R.drawable.res_s_white;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "金";
		cb.res_img_id = R.drawable.res_cl_gold;
		cb.res_b_img_id = R.drawable.res_b_gold;
		cb.res_s_img_id = R.drawable.res_s_gold;
		this.mapColor.add(c, cb); c++;
		cb = new ColorBlock();
		cb.name = "银";
		cb.res_img_id = R.drawable.res_cl_silver;
		cb.res_b_img_id = R.drawable.res_b_silver;
		cb.res_s_img_id = R.drawable.res_s_silver;
		this.mapColor.add(c, cb); c++;
	}
	
	/**
	 * tagPosition selects a band on the sample image: 0 the first slot, 1 and 2 the digit slots, 3
	 * the multiplier, 4 the tolerance and 5 the temperature coefficient. A negative colorPosition
	 * blanks that slot.
	 */
	private void setTagColor(int tagPosition, int colorPosition) {
		switch (tagPosition) {
		case 1:
			ImageView img_bandaB = (ImageView)findViewById(R.id.res_img_bandaB);
			// A negative colorPosition blanks this slot with res_3 instead of indexing mapColor,
			// which would fail on -1.
			if (colorPosition>=0) {
				img_bandaB.setBackgroundResource(this.mapColor.get(colorPosition).res_s_img_id);
			} else {
				img_bandaB.setBackgroundResource(R.drawable.res_3);
			}
			break;
		case 2:
			ImageView img_bandaC = (ImageView)findViewById(R.id.res_img_bandaC);
			if (colorPosition>=0) {
				img_bandaC.setBackgroundResource(this.mapColor.get(colorPosition).res_s_img_id);
			} else {
				img_bandaC.setBackgroundResource(R.drawable.res_3);
			}
			break;
		case 3:
			ImageView img_mt = (ImageView)findViewById(R.id.res_img_bandaMolt);
			if (colorPosition>=0) {
				img_mt.setBackgroundResource(this.mapColor.get(colorPosition).res_s_img_id);
			} else {
				img_mt.setBackgroundResource(R.drawable.res_3);
			}
			break;
		case 4:
			ImageView img_to = (ImageView)findViewById(R.id.res_img_bandaTol);
			if (colorPosition>=0) {
				img_to.setBackgroundResource(this.mapColor.get(colorPosition).res_s_img_id);
			} else {
				img_to.setBackgroundResource(R.drawable.res_3);
			}
			break;
		case 5:
			ImageView img_pr = (ImageView)findViewById(R.id.res_img_bandaPrec);
			if (colorPosition>=0) {
				// The coefficient slot and the first slot use the res_b images and res_b_clear.
				// The inner slots use the res_s images and res_3.
				img_pr.setBackgroundResource(this.mapColor.get(colorPosition).res_b_img_id);
			} else {
				img_pr.setBackgroundResource(R.drawable.res_b_clear);
			}
			break;
		case 0:
		default:
			ImageView img_bandaA = (ImageView)findViewById(R.id.res_img_bandaA);
			if (colorPosition>=0) {
				img_bandaA.setBackgroundResource(this.mapColor.get(colorPosition).res_b_img_id);
			} else {
				img_bandaA.setBackgroundResource(R.drawable.res_b_clear);
			}
			break;
		}
	}
	
	/**
	 * Every mode computes digits × multiplier, converts the result with Units.transValue, builds
	 * txtRis and repaints all six sample slots, so no slot keeps a color from an earlier mode.
	 */
	private void getResult() {
		Double resistance = 0.0;
		Units.UnitValue unitValue = null;
		switch (this.mode) {
			case 1:
				// Two significant digits. For example, col1 = 4 and col2 = 7 give 47.
				resistance = Arith.add(Arith.mul(10d, this.col1),Arith.mul(1.0, this.col2));
				// Multiplier index 10 divides by 10 and 11 divides by 100; any other index n
				// multiplies by 10^n. With 47 this gives 4.7 for index 10, 0.47 for index 11 and
				// 4700 for index 2.
				switch (this.colMolt) {
				case 10:
					resistance = Arith.div(resistance, 10d, 25);
					break;
				case 11:
					resistance = Arith.div(resistance, 100d, 25);
					break;
				default:
					resistance = Arith.mul(resistance, Math.pow(10d, this.colMolt) );
					break;
				}
				// transValue returns a value and a unit. Both are formatted with the tolerance
				// looked up by colTol.
				unitValue = Units.transValue(resistance, "Ω");
				this.txtRis = Arith.doubleTrans(unitValue.value) + " " + unitValue.unit + " ±" + Arith.doubleTrans(this.colTolValue[this.colTol]) + "%";
				// In the two-digit modes the first slot is blanked and the digits are drawn from
				// the second slot onward, so the multiplier and tolerance slots stay in the same
				// place as in the three-digit modes.
				this.setTagColor(0, -1);
				this.setTagColor(1, this.col1);
				this.setTagColor(2, this.col2);
				this.setTagColor(3, this.colMolt);
				this.setTagColor(4, this.colTol);
				this.setTagColor(5, -1);
				break;
			case 2:
				// Three significant digits. For example, 4, 7 and 0 give 470, and multiplier index
				// 1 turns that into 4700.
				resistance = Arith.add(Arith.add(Arith.mul(100d, this.col1), Arith.mul(10d, this.col2)),Arith.mul(1.0, this.col3));
				switch (this.colMolt) {
				case 10:
					resistance = Arith.div(resistance, 10d, 25);
					break;
				case 11:
					resistance = Arith.div(resistance, 100d, 25);
					break;
				default:
					resistance = Arith.mul(resistance, Math.pow(10d, this.colMolt) );
					break;
				}
				unitValue = Units.transValue(resistance, "Ω");
				this.txtRis = Arith.doubleTrans(unitValue.value) + " " + unitValue.unit + " ±" + Arith.doubleTrans(this.colTolValue[this.colTol]) + "%";
				this.setTagColor(0, this.col1);
				this.setTagColor(1, this.col2);
				this.setTagColor(2, this.col3);
				this.setTagColor(3, this.colMolt);
				this.setTagColor(4, this.colTol);
				this.setTagColor(5, -1);
				break;
			case 3:
				resistance = Arith.add(Arith.add(Arith.mul(100d, this.col1), Arith.mul(10d, this.col2)),Arith.mul(1.0, this.col3));
				switch (this.colMolt) {
				case 10:
					resistance = Arith.div(resistance, 10d, 25);
					break;
				case 11:
					resistance = Arith.div(resistance, 100d, 25);
					break;
				default:
					resistance = Arith.mul(resistance, Math.pow(10d, this.colMolt) );
					break;
				}
				unitValue = Units.transValue(resistance, "Ω");
				// Only mode 3 appends the temperature coefficient. For example, colPrec = 6
				// appends 10 ppm/K.
				this.txtRis = Arith.doubleTrans(unitValue.value) + " " + unitValue.unit + " ±" + Arith.doubleTrans(this.colTolValue[this.colTol]) + "% " + Arith.doubleTrans(this.colPrecValue[this.colPrec]) + " ppm/K";
				this.setTagColor(0, this.col1);
				this.setTagColor(1, this.col2);
				this.setTagColor(2, this.col3);
				this.setTagColor(3, this.colMolt);
				this.setTagColor(4, this.colTol);
				this.setTagColor(5, this.colPrec);
				break;
			case 0:
			default:
				resistance = Arith.add(Arith.mul(10d, this.col1),Arith.mul(1.0, this.col2));
				switch (this.colMolt) {
				case 10:
					resistance = Arith.div(resistance, 10d, 25);
					break;
				case 11:
					resistance = Arith.div(resistance, 100d, 25);
					break;
				default:
					resistance = Arith.mul(resistance, Math.pow(10d, this.colMolt) );
					break;
				}
				unitValue = Units.transValue(resistance, "Ω");
				// Mode 0 ignores colTol and always shows colTolValue[0], which is 20%. The
				// tolerance and coefficient slots are blanked, but colTol keeps its value for the
				// other modes.
				this.txtRis = Arith.doubleTrans(unitValue.value) + " " + unitValue.unit + " ±" + Arith.doubleTrans(this.colTolValue[0]) + "%";
				this.setTagColor(0, -1);
				this.setTagColor(1, this.col1);
				this.setTagColor(2, this.col2);
				this.setTagColor(3, this.colMolt);
				this.setTagColor(4, -1);
				this.setTagColor(5, -1);
				break;
		}
		// txtRis is shown only after the switch has set it, so the text and the sample image
		// always come from the same computation.
		this.showResult();
	}
	
	/**
	 * Writes the last computed txtRis into the result view. It does no calculation of its own.
	 */
	private void showResult() {
		TextView res_txtRis = (TextView)findViewById(R.id.res_txtRis);
		res_txtRis.setText(this.txtRis);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calc_res, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
		// Each menu item sets a mode and calls changeMode, which also recomputes the result.
		switch (id) {
		case R.id.calc_res_menu_1: 
			this.mode = 1;
			this.changeMode();
			break;
		case R.id.calc_res_menu_2: 
			this.mode = 2;
			this.changeMode();
			break;
		case R.id.calc_res_menu_3: 
			this.mode = 3;
			this.changeMode();
			break;
		// Any other id, including the action bar's home/up item, falls back to mode 0.
		default:
			this.mode = 0;
			this.changeMode();
			break;
		};
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only changes grid visibility. The band fields keep their values, so a third digit chosen in
	 * mode 2 is unused in modes 0 and 1 but takes effect again on return to mode 2.
	 */
	private void changeMode() {
		GridView grid_banda1 = (GridView) findViewById(R.id.grid_banda1);
		GridView grid_banda2 = (GridView) findViewById(R.id.grid_banda2);
		GridView grid_banda3 = (GridView) findViewById(R.id.grid_banda3);
		GridView grid_bandaMolt = (GridView) findViewById(R.id.grid_bandaMolt);
		GridView grid_bandaTol = (GridView) findViewById(R.id.grid_bandaTol);
		GridView grid_bandaPrec = (GridView) findViewById(R.id.grid_bandaPrec);
		switch (this.mode) {
			case 1:
				grid_banda1.setVisibility(View.VISIBLE);
				grid_banda2.setVisibility(View.VISIBLE);
				grid_banda3.setVisibility(View.GONE);
				grid_bandaMolt.setVisibility(View.VISIBLE);
				grid_bandaTol.setVisibility(View.VISIBLE);
				grid_bandaPrec.setVisibility(View.GONE);
				break;
			case 2:
				grid_banda1.setVisibility(View.VISIBLE);
				grid_banda2.setVisibility(View.VISIBLE);
				grid_banda3.setVisibility(View.VISIBLE);
				grid_bandaMolt.setVisibility(View.VISIBLE);
				grid_bandaTol.setVisibility(View.VISIBLE);
				grid_bandaPrec.setVisibility(View.GONE);
				break;
			case 3:
				grid_banda1.setVisibility(View.VISIBLE);
				grid_banda2.setVisibility(View.VISIBLE);
				grid_banda3.setVisibility(View.VISIBLE);
				grid_bandaMolt.setVisibility(View.VISIBLE);
				grid_bandaTol.setVisibility(View.VISIBLE);
				grid_bandaPrec.setVisibility(View.VISIBLE);
				break;
			case 0:
			default:
				grid_banda1.setVisibility(View.VISIBLE);
				grid_banda2.setVisibility(View.VISIBLE);
				grid_banda3.setVisibility(View.GONE);
				grid_bandaMolt.setVisibility(View.VISIBLE);
				grid_bandaTol.setVisibility(View.GONE);
				grid_bandaPrec.setVisibility(View.GONE);
				break;
		}
		// The recompute follows every visibility change, because the result formula and the sample
		// slots depend on the mode.
		this.getResult();
	}

}
