/*
 * Holds one quantity for the calculators: its value in the base unit normalUnit, plus a rounded
 * showValue, display unit and unit index derived from that value. Every setValue overload ends in
 * setValue(Double), which recomputes the display fields, so they stay in step with value.
 */
package com.milazo.hardwareassistant.lib;

/**
 * 用于设置计算器和转换器输出项对象
 */
public class MyBtn {
	public String title;
	public Integer viewId;
	public Double value;
	public String normalUnit;
	public String unit; //显示单位
	public Integer unitPostion; //单位列表所在位置
	public Double showValue; //显示值
	
	public MyBtn(String title,Integer viewId,
			String normalUnit,Double value){
		this.title = title;
    	this.viewId =viewId;
    	this.normalUnit = normalUnit;
    	setValue(value);
	}
    
	//设置输出单位和输出内容
	public void setUnitByValue(){
		
    	Units.UnitValue unitValue = Units.transValue(this.value,this.normalUnit);
    	
    	String[] aryUnits = Units.getUnits(normalUnit);
    	
    	this.showValue = Arith.round(unitValue.value,3);
    	// Small results keep more digits. For example, 0.0004567 rounds to 0.0 at 3 places, so it
    	// is rounded again to 0.000457.
    	if(showValue < 0.001){
    		this.showValue=Arith.round(unitValue.value,6); //小于0.001时需要保留6位
    	}
    	// Rounding can carry a value up to 1000, as when 999.9996 becomes 1000.0. The rounded
    	// figure is mapped back to the base unit and converted again, so the unit is chosen from
    	// the rounded number.
    	if(showValue >= 1000){
    		unitValue = Units.transValue(Units.getValueOfNormal(showValue,unitValue.unit, this.normalUnit),this.normalUnit);
    		this.showValue=Arith.round(unitValue.value,3); //换算单位后再保留3位小数
    	}
    	
    	this.unit = unitValue.unit;
    	// If the display unit is not in the list, unitPostion keeps its previous value, which is
    	// null on first use.
    	for(int i = 0;i < aryUnits.length;i++){
    		if(aryUnits[i].equals(unitValue.unit)){
    			this.unitPostion=i; //具体的单位列表所在位置
    			break;
    		}
    	}
	}
	
	//仅设置基本单位
	public void setUnit(String unit){
		// Only the base unit changes; the display fields are not recomputed until the next
		// setValue.
		this.normalUnit=unit;
	}
	
	//根据基本单位的值来设置当前值
	public void setValue(Double value){
		this.value = value;
		setUnitByValue();
	}

	//根据输入单位的值来设置当前输出值
	public void setValue(Double inputValue,String inputUnit){
		setValue(Units.getValueOfNormal(inputValue, inputUnit, this.normalUnit));
	}
	
	//根据输入单位的值来设置当前输出值
	public void setValue(Double inputValue,Integer inputUnitPosition){
		// Units are looked up from the current display unit. Any exception is swallowed, which
		// leaves the value unchanged.
		String[] units = Units.getUnits(this.unit);
		try {
			setValue(inputValue, units[inputUnitPosition]);
		}
		catch (Exception e) {
		}
	}
}
