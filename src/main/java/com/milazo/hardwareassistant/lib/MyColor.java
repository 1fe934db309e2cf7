/*
 * Holds six lazily filled lists of colour ints built with Color.rgb, shared through one
 * process-wide instance. Callers get the instance from getInstance and then ask for a list. Each
 * getter fills its list the first time it finds it empty, and afterwards returns that same list
 * object. Because of this, any change a caller makes to a returned list is seen by every later
 * caller, and a list that a caller empties is refilled on the next call.
 */
package com.milazo.hardwareassistant.lib;

import android.graphics.Color;

import java.util.ArrayList;

public class MyColor {
	/********************************************************************/
	/*********************** 	ColorBar Data    ************************/
	/********************************************************************/
	private ArrayList<Integer> calBgColor = new ArrayList<Integer>();
	/**
	 * Like calBgColor above, each list starts empty, and an empty list is the only signal its
	 * getter uses to fill it.
	 */
	private ArrayList<Integer> pinBgColor = new ArrayList<Integer>();
	private ArrayList<Integer> dataBgColor = new ArrayList<Integer>();
	private ArrayList<Integer> toolBgColor2 = new ArrayList<Integer>();
	private ArrayList<Integer> toolBgColor3 = new ArrayList<Integer>();
	private ArrayList<Integer> toolBgColor4 = new ArrayList<Integer>();
	
	
	
	/**
	 * Only getInstance assigns this in the class, so the palettes built on it stay alive for as
	 * long as the class stays loaded.
	 */
	protected static MyColor sInstance;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards. Since the
	 * constructor is private, this is the only way the class hands out an instance.
	 */
	public static MyColor getInstance(){
		if(sInstance==null){
			sInstance=new MyColor();
		}
		return sInstance;
	}
	
	private MyColor(){
	}
	
	/**
	 * Fills 23 colours on first use. Index 0 and index 22 hold the same value, so both give the
	 * same colour.
	 */
	public ArrayList<Integer> getcalBgColor(){
		if (calBgColor.size() == 0) {
			calBgColor.add(Color.rgb(23, 98, 136));
			calBgColor.add(Color.rgb(192, 208, 220));
			calBgColor.add(Color.rgb(156, 215, 238));
			calBgColor.add(Color.rgb(86, 190, 228));
			calBgColor.add(Color.rgb(102, 201, 237));
			calBgColor.add(Color.rgb(100, 218, 219));
			calBgColor.add(Color.rgb(90, 212, 220));
			calBgColor.add(Color.rgb(100, 201, 219));
			calBgColor.add(Color.rgb(52, 176, 194));
			calBgColor.add(Color.rgb(132, 185, 203));
			calBgColor.add(Color.rgb(125, 175, 210));
			calBgColor.add(Color.rgb(137, 195, 235));
			calBgColor.add(Color.rgb(168, 181, 219));
			calBgColor.add(Color.rgb(187, 203, 228));
			calBgColor.add(Color.rgb(168, 191, 228));
			calBgColor.add(Color.rgb(128, 179, 223));
			calBgColor.add(Color.rgb(141, 187, 221));
			calBgColor.add(Color.rgb(121, 168, 215));
			calBgColor.add(Color.rgb(70, 128, 194));
			calBgColor.add(Color.rgb(55, 114, 194));
			calBgColor.add(Color.rgb(76, 123, 208));
			calBgColor.add(Color.rgb(65, 130, 171));
			calBgColor.add(Color.rgb(23, 98, 136));
		}
		return calBgColor;
	}
	
	/**
	 * Builds 27 entries in three groups of 12, 12 and 3. The value at index 4 appears again at
	 * index 11, so the list has repeats, and a colour's index rather than its value identifies a
	 * slot.
	 */
	public ArrayList<Integer> getpinBgColor(){
		if (pinBgColor.size() == 0) {
			pinBgColor.add(Color.rgb(23, 136, 84));
			pinBgColor.add(Color.rgb(192, 220, 201));
			pinBgColor.add(Color.rgb(106, 207, 182));
			pinBgColor.add(Color.rgb(88, 197, 142));
			pinBgColor.add(Color.rgb(155, 224, 161));
			pinBgColor.add(Color.rgb(135, 219, 184));
			pinBgColor.add(Color.rgb(178, 222, 211));
			pinBgColor.add(Color.rgb(185, 235, 212));
			pinBgColor.add(Color.rgb(141, 213, 185));
			pinBgColor.add(Color.rgb(174, 223, 191));
			pinBgColor.add(Color.rgb(175, 222, 165));
			pinBgColor.add(Color.rgb(155, 224, 161));
			
			pinBgColor.add(Color.rgb(164, 213, 145));
			pinBgColor.add(Color.rgb(161, 197, 148));
			pinBgColor.add(Color.rgb(146, 190, 128));
			pinBgColor.add(Color.rgb(143, 200, 105));
			pinBgColor.add(Color.rgb(153, 215, 138));
			pinBgColor.add(Color.rgb(112, 188, 104));
			pinBgColor.add(Color.rgb(88, 214, 96));
			pinBgColor.add(Color.rgb(127, 221, 133));
			pinBgColor.add(Color.rgb(159, 214, 162));
			pinBgColor.add(Color.rgb(97, 212, 149));
			pinBgColor.add(Color.rgb(116, 191, 141));
			pinBgColor.add(Color.rgb(88, 180, 137));
			
			pinBgColor.add(Color.rgb(63, 173, 130));
			pinBgColor.add(Color.rgb(95, 176, 122));
			pinBgColor.add(Color.rgb(82, 132, 125));
		}
		return pinBgColor;
	}
	
	/**
	 * Builds 19 entries on first use. Like the other getters it tests size() == 0 rather than a
	 * flag, so a list that a caller has only partly removed is returned as it is, not refilled.
	 */
	public ArrayList<Integer> getdataBgColor(){
		if (dataBgColor.size() == 0) {
			dataBgColor.add(Color.rgb(242, 146, 21));
			dataBgColor.add(Color.rgb(219, 211, 166));
			dataBgColor.add(Color.rgb(242, 176, 85));
			dataBgColor.add(Color.rgb(236, 204, 125));
			dataBgColor.add(Color.rgb(213, 196, 117));
			dataBgColor.add(Color.rgb(223, 188, 103));
			dataBgColor.add(Color.rgb(242, 207, 115));
			dataBgColor.add(Color.rgb(209, 185, 92));
			dataBgColor.add(Color.rgb(255, 212, 83));
			dataBgColor.add(Color.rgb(245, 198, 37));
			dataBgColor.add(Color.rgb(222, 177, 69));
			dataBgColor.add(Color.rgb(254, 181, 67));
			dataBgColor.add(Color.rgb(243, 206, 113));
			dataBgColor.add(Color.rgb(239, 167, 54));
			dataBgColor.add(Color.rgb(231, 166, 109));
			dataBgColor.add(Color.rgb(255, 167, 84));
			dataBgColor.add(Color.rgb(241, 147, 77));
			dataBgColor.add(Color.rgb(249, 137, 54));
			dataBgColor.add(Color.rgb(227, 143, 33));
		}
		return dataBgColor;
	}
	
	/**
	 * Holds three entries, the shortest palette here, so an index past 2 throws
	 * IndexOutOfBoundsException.
	 */
	public ArrayList<Integer> gettoolBgColor2(){
		if (toolBgColor2.size() == 0) {
			toolBgColor2.add(Color.rgb(241, 176, 84));
			toolBgColor2.add(Color.rgb(88, 197, 142));
			toolBgColor2.add(Color.rgb(71, 131, 191));
		}
		return toolBgColor2;
	}
	
	/**
	 * Holds five entries. Index 2 holds the same value as index 2 of gettoolBgColor4, and the
	 * values at indices 0 and 4 appear swapped there.
	 */
	public ArrayList<Integer> gettoolBgColor3(){
		if (toolBgColor3.size() == 0) {
			toolBgColor3.add(Color.rgb(229, 88, 70));
			toolBgColor3.add(Color.rgb(119, 117, 157));
			toolBgColor3.add(Color.rgb(23, 98, 137));
			toolBgColor3.add(Color.rgb(9, 148, 160));
			toolBgColor3.add(Color.rgb(23, 136, 97));
		}
		return toolBgColor3;
	}
	
	public ArrayList<Integer> gettoolBgColor4(){
		if (toolBgColor4.size() == 0) {
			toolBgColor4.add(Color.rgb(23, 136, 97));
			toolBgColor4.add(Color.rgb(225, 150, 95));
			toolBgColor4.add(Color.rgb(23, 98, 137));
			// Color.TRANSPARENT is 0, so anything drawn with index 3 shows nothing, yet it still
			// counts as one of the five entries.
			toolBgColor4.add(Color.TRANSPARENT);
			toolBgColor4.add(Color.rgb(229, 88, 70));
		}
		return toolBgColor4;
	}
	
}
