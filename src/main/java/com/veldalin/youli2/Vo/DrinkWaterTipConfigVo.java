/*
 * Has no fields or methods; it only names a type.
 */
package com.veldalin.youli2.Vo;

public class DrinkWaterTipConfigVo {
}
