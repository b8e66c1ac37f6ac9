/*
 * Stand-in for the CrystalRangeSeekbar interface
 * com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
 * (com.crystal:crystalrangeseekbar is not served here). Written from the app's caller
 * (GenericFiltersItemAdapter: setOnRangeSeekbarChangeListener { min, max -> ... }); not copied from
 * the library.
 */
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the selected range whenever the user moves a thumb. */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
