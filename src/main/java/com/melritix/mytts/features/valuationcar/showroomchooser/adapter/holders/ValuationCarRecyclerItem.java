package com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders;

/**
 * One option of a valuation option group (a gearbox, a body type, ...), shown by its name.
 */
public class ValuationCarRecyclerItem {

    public String name;

    public ValuationCarRecyclerItem(String name) {
        this.name = name;
    }
}
