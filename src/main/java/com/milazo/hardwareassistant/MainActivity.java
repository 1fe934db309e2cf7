/*
 * Builds the home screen: four tab pages of lists, where tapping row i opens the screen class at
 * index i of a table whose order must match the row resources. The radio group shows one page and
 * hides the others. onResume reads the sign-in preferences on every return, switches the user
 * header between the sign-in prompt and the nickname, and loads the avatar only when its address
 * has changed. The loaded avatar is kept in a static field.
 */
package com.milazo.hardwareassistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.MyListAdapter;
import com.milazo.hardwareassistant.adapter.MyListAdapterH;
import com.milazo.hardwareassistant.calc.*;
import com.milazo.hardwareassistant.lib.AssetsDatabaseManager;
import com.milazo.hardwareassistant.lib.MyColor;
import com.milazo.hardwareassistant.more.More_d5;
import com.milazo.hardwareassistant.more.More_set;
import com.milazo.hardwareassistant.more.UmengFeedBack;

import java.util.ArrayList;

/**
 * Launcher and home screen: four tabs with the calculators, the offline data, the online services
 * and the user's own page.
 */
public class MainActivity extends BaseActivity {

	/** SharedPreferences file of the sign-in state (token, uid, nickname, avatar, cookie). */
	public static final String SHAREDPREFERENCES_NAME_LOGIN = "login";
	/** The avatar shown in the user header, once loaded. */
	public static Drawable head_img_drawable;

	// Screens of the calculator list, in the order of R.array.calName.
	private static final Class<?>[] CALCULATORS = { Calc_ohm.class, Calc_res.class, Calc_res_smd.class,
			Calc_ind.class, Calc_ser_par.class, Calc_rratio.class, Calc_partit.class, Calc_led.class,
			Calc_lm317.class, Calc_ne555.class, Calc_Reattanza.class, Calc_filtri.class, Calc_charge.class,
			Calc_ind_design.class, Calc_consumo.class, Calc_dissipaz.class, Calc_power.class,
			Calc_pcb_trace.class, Calc_volt_drop.class, Conv_adc.class, Conv_db.class, Conv_freq.class };
	/**
	 * Screens of the offline data list, in the order of R.array.toolName2.
	 */
	private static final Class<?>[] DATA = { DictionaryActivity.class, PinDefinitionsActivity.class,
			TechnicalDataActivity.class };
	/**
	 * Screens of the user page list, in the order of R.array.toolName4.
	 */
	private static final Class<?>[] MORE = { MyCollectedActivity.class, More_set.class, UmengFeedBack.class };

	/**
	 * Tab pages in the order of tab1 to tab4; the checked-change listener uses this index.
	 */
	private View[] contents;
	private View login_warrning_lay;
	private View userinfo_lay;
	private ImageView user_head_img;
	private TextView username_text;
	private ImageLoader imageLoader;
	/**
	 * Address of the avatar that is loaded or loading; it stops onResume from requesting the same
	 * image on every return.
	 */
	private String avatarShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Initialised with the application context so the manager does not hold on to this screen.
		AssetsDatabaseManager.initManager(getApplicationContext());
		// The cache never returns a bitmap and stores nothing, so every get goes through the
		// request queue.
		imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return null;
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
			}
		});

		// Must be filled before tabs.check below, because checking fires the listener, which reads
		// this array.
		contents = new View[] { findViewById(R.id.content1), findViewById(R.id.content2),
				findViewById(R.id.content3), findViewById(R.id.content4) };
		RadioGroup tabs = (RadioGroup) findViewById(R.id.tab_radiogroup);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The page whose tab id matches becomes visible and the other three are removed
				// from layout; for example, tab3 shows contents[2] only.
				int[] tabIds = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
				for (int i = 0; i < tabIds.length; i++) {
					contents[i].setVisibility(tabIds[i] == checkedId ? View.VISIBLE : View.GONE);
				}
			}
		});
		// Set after the listener is attached so the first page is shown and the rest hidden from
		// the start.
		tabs.check(R.id.tab1);

		MyColor colors = MyColor.getInstance();
		// Each colour list is cut to the number of screens. The colour list must hold at least
		// that many entries, or subList throws.
		setList(R.id.content1_listview, new MyListAdapter(getResources().getStringArray(R.array.calName), drawables(R.array.calImgID),
				firstColors(colors.getcalBgColor(), CALCULATORS.length), this), CALCULATORS);
		setList(R.id.content2, new MyListAdapter(getResources().getStringArray(R.array.toolName2),
				drawables(R.array.toolImgID2), firstColors(colors.gettoolBgColor2(), DATA.length), this), DATA);
		// The find list has no class table; its five rows are routed by findScreen, so five
		// colours are taken.
		setList(R.id.content3, new MyListAdapterH(getResources().getStringArray(R.array.toolName3),
				getResources().getStringArray(R.array.toolNameUrl3), drawables(R.array.toolImgID3),
				firstColors(colors.gettoolBgColor3(), 5), this), null);
		setList(R.id.content4_listview, new MyListAdapter(getResources().getStringArray(R.array.toolName4),
				drawables(R.array.toolImgID4), firstColors(colors.gettoolBgColor4(), MORE.length), this), MORE);

		login_warrning_lay = findViewById(R.id.login_warrning_lay);
		userinfo_lay = findViewById(R.id.userinfo_lay);
		user_head_img = (ImageView) findViewById(R.id.user_head_img);
		username_text = (TextView) findViewById(R.id.username_text);
		findViewById(R.id.please_login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
			}
		});
		userinfo_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences(SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
		// Signed in means a non-empty stored token; this check is repeated on every return, so
		// signing in or out elsewhere shows up here.
		boolean signedIn = !prefs.getString("token", "").equals("");
		login_warrning_lay.setVisibility(signedIn ? View.GONE : View.VISIBLE);
		userinfo_lay.setVisibility(signedIn ? View.VISIBLE : View.GONE);
		if (!signedIn) {
			// Clearing both lets a later sign-in load the avatar again even if its address is
			// unchanged.
			head_img_drawable = null;
			avatarShown = null;
			return;
		}
		username_text.setText(prefs.getString("nickname", ""));
		final String avatar = prefs.getString("avatar", "");
		// A new or changed address is recorded before the request, so later resumes do not request
		// it again while it loads.
		if (!avatar.equals("") && !avatar.equals(avatarShown)) {
			avatarShown = avatar;
			// Volley first calls onResponse at once with a null bitmap when the image is not
			// cached, which here is always, and calls it again with the bitmap once it arrives.
			imageLoader.get(avatar, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					// Skips the immediate empty callback; only a real bitmap is stored in the
					// static drawable and shown.
					if (response.getBitmap() != null) {
						head_img_drawable = new BitmapDrawable(getResources(), response.getBitmap());
						user_head_img.setImageDrawable(head_img_drawable);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					// Forgetting the address lets the next onResume try the load again.
					avatarShown = null;
				}
			});
		}
	}

	/** Sets a list's adapter; a tap opens screens[position], or the find-list target when screens is null. */
	private void setList(int id, android.widget.BaseAdapter adapter, final Class<?>[] screens) {
		ListView list = (ListView) findViewById(id);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A table's index must match the adapter's row; for example, tapping row 2 of the
				// calculator list opens Calc_res_smd.
				startActivity(new Intent(MainActivity.this, screens != null ? screens[position] : findScreen(position)));
			}
		});
	}

	/** Screens of the find list, in the order of R.array.toolName3; the course area needs a session. */
	private Class<?> findScreen(int position) {
		switch (position) {
		case 0:
			return DismantlingDvaluationActivity.class;
		case 1:
			return ReferenceCircuitActivity.class;
		case 2:
			return More_d5.class;
		case 3:
			return IndustryInfoActivity.class;
		default:
			// Position 4 and any higher position open the course area: its sign-in screen when no
			// session cookie is stored, and the course screen otherwise.
			String cookie = getSharedPreferences(SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE).getString("cookie", "");
			return cookie.equals("") ? Moore8LoginActivity.class : Moore8Activity.class;
		}
	}

	/**
	 * Turns an array resource of drawable references into their ids, with 0 for an entry that is
	 * not a resource.
	 */
	private int[] drawables(int arrayId) {
		TypedArray array = getResources().obtainTypedArray(arrayId);
		int[] ids = new int[array.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = array.getResourceId(i, 0);
		}
		// TypedArray must be recycled after use; the ids were already copied into a plain array.
		array.recycle();
		return ids;
	}

	/** A copy of the first n colours, so a list shows one row per screen that exists. */
	private static ArrayList<Integer> firstColors(ArrayList<Integer> colors, int n) {
		// For example, 22 calculators take colours 0 to 21. The copy decouples the list from the
		// colour source, whose subList view would otherwise back it.
		return new ArrayList<Integer>(colors.subList(0, n));
	}
}
