/*
 * Single-method callback that lets the owner react to the oil button.
 */
package tv.brivato.android.components.oil;

public interface IStartOil {
	
	//点击加油按钮
	void clickOilBtn();

}
