/*
 * Callback for taps and long presses on a treatment row.
 */
package com.selretra.spawellness.clasesothello;

public interface ItemTratamientoInterface {

    interface OnItemTratamientoClickListener {
        void onItemTratamientoClick(ItemTratamiento Item);
        void onLongItemTratamientoClick(ItemTratamiento Item);
    }
}
