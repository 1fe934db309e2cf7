package com.milazo.hardwareassistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab switcher: radio button i shows fragments.get(i) in the container fragmentContentId. The first
 * fragment is shown at once. Switching replaces the fragment, so the new one runs onResume again
 * (the course fragments set the action-bar title there). Buttons not in the list are ignored.
 */
public class FragmentTabAdapter {

	private List<Fragment> fragments;
	private ArrayList<RadioButton> radioButtons;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	private PopupWindow menuWindow;
	private int currentTab = 0;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
			ArrayList<RadioButton> radioButtons, PopupWindow menuWindow) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.radioButtons = radioButtons;
		this.menuWindow = menuWindow;

		fragmentActivity.getSupportFragmentManager().beginTransaction().add(fragmentContentId, fragments.get(0)).commit();
		for (int i = 0; i < radioButtons.size(); i++) {
			radioButtons.get(i).setChecked(i == 0);
			radioButtons.get(i).setOnClickListener(clickListener);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = radioButtons.indexOf(v);
			if (index < 0) {
				return;
			}
			for (int i = 0; i < radioButtons.size(); i++) {
				radioButtons.get(i).setChecked(i == index);
			}
			if (index != currentTab) {
				fragmentActivity.getSupportFragmentManager().beginTransaction()
						.replace(fragmentContentId, fragments.get(index)).commit();
				currentTab = index;
			}
			if (menuWindow != null && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			if (onRgsExtraCheckedChangedListener != null) {
				RadioGroup group = v.getParent() instanceof RadioGroup ? (RadioGroup) v.getParent() : null;
				onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, v.getId(), index);
			}
		}
	};

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * Called after a tab was chosen, with the buttons' RadioGroup (null when they have none).
	 */
	public static interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
