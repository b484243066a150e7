/*
 * Holds three color ints: selected, unselected and text colors.
 */
package com.alleto.utilities

class CFThemeColor(var selectedColor: Int, var unSelectedColor: Int, var textColor: Int) {
}
